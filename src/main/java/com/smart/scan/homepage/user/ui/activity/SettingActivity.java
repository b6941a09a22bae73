/*
 * Settings screen that shows the signed-in user's avatar, nickname and VIP badge from
 * AccountPrefs, and offers logout and account cancellation through AccountManager, each followed
 * by finish(). onCreate sets up the immersive window, inflates the data-binding layout, wires the
 * listeners and fills the user section once. Ten taps on the title bar within two seconds open
 * TestHelperActivity.
 */
package com.smart.scan.homepage.user.ui.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.smart.scan.R;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.account.AccountManager;
import com.smart.scan.base.ImmersiveActivity;
import com.smart.scan.databinding.ActivitySettingBinding;
import com.smart.scan.homepage.test.TestHelperActivity;
import com.smart.scan.library.util.ClickUtils;
import com.smart.scan.library.util.StatusBarUtil;

public class SettingActivity extends ImmersiveActivity implements View.OnClickListener {

    private ActivitySettingBinding binding;

    /**
     * Sliding window holding the uptime of the last ten title taps, oldest first. It starts as all
     * zeros and is replaced by a fresh zero array after each launch, so another full ten taps are
     * needed.
     */
    private long[] clickTimes = new long[10];

    /**
     * Shifts the window left by one and stores the current uptime in the last slot. Example: taps
     * at uptime 5000, 5150, ..., 6350 leave 5000 in the first slot, and 5000 >= 6350 - 2000 =
     * 4350, so the helper screen opens. With fewer than ten taps since a reset, the first slot is
     * still 0, which passes only while uptime is under 2000 ms.
     */
    private void onTitleTapped(View view) {
        // 最多10个元素，超了之后，删除第一个元素，将其它元素往前移。
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        // 最后一个元素赋值为当前时刻
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        // 如果第一个元素>=2秒前的开机启动时间，说明2秒之内点击了10次
        if (clickTimes[0] >= SystemClock.uptimeMillis() - 2000) {
            TestHelperActivity.launch(SettingActivity.this);
            clickTimes = new long[10];
        }
    }

    /**
     * 绑定点击事件
     */
    public void bindClickListeners() {
        binding.llLoginOut.setOnClickListener(this);
        binding.llAccountCancel.setOnClickListener(this);
        // The title tap goes straight to onTitleTapped rather than through onClick, so the
        // fast-click guard there does not filter it.
        binding.topTitleBar.setOnTitleClickListener(v -> SettingActivity.this.onTitleTapped(v));
    }

    /**
     * 更新数据
     */
    public void refreshUserInfo() {
        // 更新用户信息
        if (AccountPrefs.isUserLoggedIn()) {
            // Only the logged-in branch loads the avatar with Glide and fills the name row; the
            // default drawable shows while the image loads.
            String photoUrl = AccountPrefs.getString("useravatar2345");
            Glide.with(this)
                    .load(photoUrl)
                    .placeholder(R.drawable.user_photo_default)
                    .into(binding.ivUserPhoto);
            binding.rlNameContainer.setVisibility(View.VISIBLE);

            String nickname = AccountPrefs.getString("usernickname2345");
            // A missing nickname is shown as an empty string instead of passing null to setText.
            if (nickname == null) {
                nickname = "";
            }
            binding.tvUserName.setText(nickname);
            if (AccountPrefs.isVipActive()) {
                binding.ivVipLogo.setVisibility(View.VISIBLE);
            } else {
                binding.ivVipLogo.setVisibility(View.GONE);
            }

        } else {
            // In the logged-out state only the avatar and the name container are changed; the
            // nickname text and VIP badge keep whatever state the layout gives them.
            binding.ivUserPhoto.setImageResource(R.drawable.user_photo_default);
            binding.rlNameContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils judges too fast are dropped, so a quick double tap cannot run
        // logout or cancellation twice; each action then closes the screen.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_account_cancel) {
            AccountManager.getInstance().cancelAccount();
            finish();
        } else if (id == R.id.ll_login_out) {
            AccountManager.getInstance().logout();
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place when the base class's
        // onCreate runs.
        fitSystemWindow = false;
        super.onCreate(savedInstanceState);
        enableImmersive();
        StatusBarUtil.setLightStatusBarFont(this, false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        binding.topTitleBar.setTitle("设置");
        bindClickListeners();
        refreshUserInfo();
    }
}
