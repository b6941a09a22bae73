/*
 * Profile tab in which a UserPresenter fills the user header (name, photo, info tile) and menu
 * visibility by calling back the IUserView methods implemented here, while the fragment handles
 * clicks itself. The presenter is created and attached in onCreate and detached in onDestroy. The
 * binding is inflated and EventBus registered in onCreateView, and EventBus is unregistered in
 * onDestroyView. Once the view exists, onViewCreated asks the presenter to load user info and menu
 * items, and sign-in or sign-out events repeat that load on the main thread, so the header follows
 * account changes.
 */
package com.smart.scan.homepage.user.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.smart.scan.R;
import com.smart.scan.account.event.SignInResultEvent;
import com.smart.scan.account.event.SignOutResultEvent;
import com.smart.scan.databinding.FragmentUserBinding;
import com.smart.scan.homepage.test.TestHelperActivity;
import com.smart.scan.homepage.user.ui.IUserView;
import com.smart.scan.homepage.user.ui.activity.SettingActivity;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.jsbridge.WebConfig;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.log.wlb.StatisticReporter;
import com.smart.scan.permission.PermissionUtil;
import com.smart.scan.utils.ArConstant;
import com.smart.scan.utils.DebounceUtils;
import com.smart.scan.utils.PassIdHelper;
import com.smart.scan.widget.OneButtonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import presenter.UserPresenter;

public class UserFragment extends Fragment implements IUserView, View.OnClickListener {

    private FragmentUserBinding binding;

    /**
     * Created in onCreate and detached in onDestroy, so it outlives each view; its view callbacks
     * write to binding.
     */
    private UserPresenter presenter;

    /**
     * Static, and takes the clicked view only to fit View.OnClickListener as a method reference.
     * It reports a click statistic for position "vip" on page "mine" when the builder returns an
     * event, then opens the VIP H5 page in BridgeWebActivity with the dark status-bar font option
     * turned off.
     */
    private static void openVipPage(View view) {
        StatisticEvent event = new StatisticEvent.Builder()
                .setAction("click")
                .setPosition("vip")
                .setPageName("mine")
                .build();
        if (event != null) {
            StatisticReporter.report(event);
        }
        String url = ArConstant.buildUrl("/h5/vip");
        BridgeWebActivity.start(url, WebConfig.create().setStatusBarFontDark(false));
    }

    private void bindClickListeners() {
        binding.userNameText.setOnClickListener(this);
        binding.userPhoto.setOnClickListener(this);
        // 承领VIP功能入口
        binding.middlePrimaryVipLayout.setOnClickListener(UserFragment::openVipPage);

        binding.feedbackLayout.setOnClickListener(this);
        binding.agreementLayout.setOnClickListener(this);
        binding.privacyLayout.setOnClickListener(this);
        binding.customerServiceLayout.setOnClickListener(this);
        binding.settingLayout.setOnClickListener(this);
        // The tools entrance is hidden here but still gets the listener, so setting it visible is
        // enough to enable its TestHelperActivity route in onClick.
        binding.toolsEntranceLayout.setVisibility(View.GONE);
        binding.toolsEntranceLayout.setOnClickListener(this);
    }

    /**
     * Presenter 来执行刷新的操作
     */
    private void refreshUserState() {
        // Both loads start before bindClickListeners runs in onViewCreated. Feedback visibility is
        // set here directly from PassIdHelper; a later showFeedbackItem call from the presenter
        // can change it, but it stays hidden while isFeedbackHidden is true.
        presenter.loadUserInfo();
        presenter.loadMenuItems();

        //意见反馈UI刷新
        if (PassIdHelper.isFeedbackHidden()) {
            binding.feedbackLayout.setVisibility(View.GONE);
        } else {
            binding.feedbackLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // 防抖动规则
        if (!DebounceUtils.isNotFastClick()) {
            // Reached when isNotFastClick() returns false, so a tap in quick succession is
            // dropped.
            return;
        }

        // Each case block ends with a break. The user-name and user-photo ids share one case that
        // hands the tap to the presenter.
        switch (v.getId()) {
            case R.id.rl_setting: { // 设置
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.rl_feedback: { // 意见反馈
                PassIdHelper.openFeedback();
            }
            break;
            case R.id.rl_tools_entrance:
                TestHelperActivity.launch(getActivity());
                break;
            case R.id.rl_privacy: { // 隐私政策
                PermissionUtil.openPrivacyPolicy();
            }
            break;
            case R.id.rl_agreement: {// 用户协议
                PermissionUtil.openUserProtocol();
            }
            break;
            case R.id.rl_customer_service: { // 客服
                // Customer service only shows a centred one-button dialog with a fixed message and
                // an OK button.
                OneButtonDialog.create(getActivity())
                        .setContentRes(R.string.tip_customer_service)
                        .setCentered(true)
                        .setButtonTextRes(R.string.ok)
                        .show();
            }
            break;
            case R.id.tv_user_name:
            case R.id.iv_user_photo: {
                presenter.onUserInfoClick();
            }
            break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new UserPresenter();
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user, container, false);
        View rootView = binding.getRoot();
        // Paired with the unregister in onDestroyView, so subscriptions follow the view's
        // lifetime; registering again without that unregister would make EventBus throw.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detach the view so no callback reaches this fragment after it is destroyed.
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, where the presenter's view callbacks must touch
     * views. Sign-in and sign-out reload the same two things.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSignInEvent(SignInResultEvent event) {
        // 重新更新用户信息
        presenter.loadUserInfo();
        presenter.loadMenuItems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveSignOutEvent(SignOutResultEvent event) {
        // 重新更新用户信息
        presenter.loadUserInfo();
        presenter.loadMenuItems();
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refreshUserState runs before bindClickListeners, so the first loads are already
        // requested before any click can reach onClick.
        refreshUserState();
        bindClickListeners();
    }

    @Override
    public void showDefaultPhoto() {
        binding.userPhoto.setImageResource(R.drawable.user_photo_default);
    }

    @Override
    public void showFeedbackItem(boolean isShow) {
        // PassIdHelper takes priority over the presenter: when it reports the feedback item
        // hidden, the item stays gone whatever isShow is.
        if (PassIdHelper.isFeedbackHidden()) {
            binding.feedbackLayout.setVisibility(View.GONE);
        } else {
            binding.feedbackLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showSettingItem(boolean isShow) {
        binding.settingLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUserInfo(int infoIcon, String infoText, int buttonIcon) {
        binding.infoTileIcon.setImageResource(infoIcon);
        binding.infoTimeText.setText(infoText);
        binding.infoButtonIcon.setImageResource(buttonIcon);
    }

    @Override
    public void showUserName(String name) {
        binding.userNameText.setText(name);
    }

    @Override
    public void showUserPhoto(String photoUrl) {
        // Glide is bound to the fragment's context, and the default avatar shows until the image
        // loads.
        Glide.with(this.getContext())
                .load(photoUrl)
                .placeholder(R.drawable.user_photo_default)
                .into(binding.userPhoto);
    }
}
