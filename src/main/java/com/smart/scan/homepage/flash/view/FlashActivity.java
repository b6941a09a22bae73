/*
 * Splash screen that shows the privacy and permission dialog once, then either displays the
 * first-run guide or waits for the splash timer before opening MainActivity. It creates a
 * FlashPresenter in onCreate and detaches it in onDestroy, so timer callbacks that arrive later
 * are dropped. Once permission is granted, it starts loading the remote configs, shows the guide
 * if it has not been shown before, and triggers automatic login.
 */
package com.smart.scan.homepage.flash.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.account.AccountManager;
import com.smart.scan.base.ImmersiveActivity;
import com.smart.scan.databinding.ActivityFlashBinding;
import com.smart.scan.homepage.flash.presenter.FlashPresenter;
import com.smart.scan.library.util.PreferenceUtil;
import com.smart.scan.library.util.StatusBarUtil;
import com.smart.scan.library.util.ViewUtil;
import com.smart.scan.permission.PermissionUtil;

import java.util.List;

import permission.PermissionCallback;

public class FlashActivity extends ImmersiveActivity implements IFlashView {

    /**
     * Guards onResume so the dialog is requested only once per activity instance, even though
     * onResume runs again whenever the screen returns to the foreground.
     */
    private boolean permissionRequested =false;

    private ActivityFlashBinding binding;
    private FlashPresenter presenter;

    /**
     * Preference key under which FlashModel stores the time of the last home-config response.
     */
    public static final String REMOTE_CONFIG_KEY = "key_fetch_remote_config_time";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        immersiveEnabled = false;
        super.onCreate(savedInstanceState);
        enableImmersive();
        StatusBarUtil.setLightStatusBarFont(this, false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_flash);
        initPresenter();
    }

    private void initPresenter() {
        presenter = new FlashPresenter();
        presenter.attachView(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.detachView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!permissionRequested){
            permissionRequested = true;
            PermissionUtil.showPrivacyDialogSafely(this, new PermissionCallback() {
                @Override
                public void onGranted(List<String> granted) {
                    presenter.loadConfigs();
                    // The timer starts only when no guide was added; while the guide is shown, the
                    // user leaves through the guide's enter button instead.
                    if (!addSampleGuide()){
                        presenter.startSplashTimer();
                    }
                    AccountManager.getInstance().autoLogin();
                }

                @Override
                public void onDenied(List<String> denied, List<String> permanentlyDenied) {

                }
            });
        }

    }

    @Override
    public void gotoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so pressing Back in the main screen does
        // not return here.
        finish();
    }

    @Override
    public boolean addSampleGuide() {
        // The flag is written before the guide is built, so the guide counts as shown even if the
        // user leaves without pressing enter.
        boolean isFirst = !PreferenceUtil.getBoolean("key_guide_show", false);
        if(isFirst){
            PreferenceUtil.putBoolean("key_guide_show", true);
            SampleGuideView guideView = new SampleGuideView(this);
            guideView.setData(presenter.getGuideItems());
            guideView.setClickListener(this::gotoMainActivity);
            // Existing children are cleared first, so the guide becomes the only content of the
            // container.
            ViewUtil.clearChildren(binding.flContainer);
            binding.flContainer.addView(guideView);
        }
        return isFirst;
    }
}
