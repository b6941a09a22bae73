/*
 * Container activity that hosts a BridgeWebFragment for one URL. The static start methods put the
 * URL, an optional WebConfig and optional animation ids into an Intent started from the
 * application context. onCreate reads them back, chooses between an immersive and a fitted status
 * bar from the config, then places a new fragment in fl_web_container. System back is handed to
 * the fragment as BACK_FROM_SYSTEM, and the same animation pair is applied when the page opens and
 * when it finishes.
 */
package com.smart.scan.jsbridge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.smart.scan.R;
import com.smart.scan.base.ImmersiveActivity;
import com.smart.scan.library.log.Logger;
import com.smart.scan.library.util.StatusBarUtil;
import com.smart.scan.os.AppContext;

/**
 * H5页面容器
 */
public class BridgeWebActivity extends ImmersiveActivity {

    public static final String EXTRA_URL = "param_url";
    public static final String EXTRA_WEB_CONFIG = "param_web_config";
    public static final String EXTRA_ENTER_ANIM_ID = "param_enter_anim_id";
    public static final String EXTRA_EXIT_ANIM_ID = "param_exit_anim_id";

    private static final String TAG = "BridgeWebActivity";

    @Nullable
    private BridgeWebFragment fragment;

    @Nullable
    private WebConfig webConfig;

    /**
     * Set by applyTransitionAnim during onCreate and reused by finish.
     */
    private int enterAnimId;
    private int exitAnimId;

    public static void start(String url) {
        start(url, null);
    }

    public static void start(String url, WebConfig webConfig) {
        // Passing -1 for both animations keeps the default fades in applyTransitionAnim.
        startWithAnim(url, webConfig, -1, -1);
    }

    public static void startWithAnim(String url, WebConfig webConfig, int enterAnim, int exitAnim) {
        Intent intent = new Intent();
        intent.setClass(AppContext.getContext(), BridgeWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (webConfig != null) {
            intent.putExtra(EXTRA_WEB_CONFIG, webConfig);
        }
        intent.putExtra(EXTRA_ENTER_ANIM_ID, enterAnim);
        intent.putExtra(EXTRA_EXIT_ANIM_ID, exitAnim);

        // The intent is started from the application context rather than an activity, and Android
        // requires this flag in that case or it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Activity 转场动画，进画面动画和出画面动画
     */
    private void applyTransitionAnim(Intent intent) {
        // enter/exit anim
        enterAnimId = R.anim.fade_in;
        exitAnimId = R.anim.fade_out;
        if (intent != null) {
            int tempEnterAnim = intent.getIntExtra(EXTRA_ENTER_ANIM_ID, -1);
            // Only non-negative ids replace the defaults; a missing extra reads as -1, which keeps
            // fade_in and fade_out.
            if (tempEnterAnim >= 0) {
                enterAnimId = tempEnterAnim;
            }
            int tempExitAnim = intent.getIntExtra(EXTRA_EXIT_ANIM_ID, -1);
            if (tempExitAnim >= 0) {
                exitAnimId = tempExitAnim;
            }
        }
        overridePendingTransition(enterAnimId, exitAnimId);
    }

    @Override
    protected int getStatusBarColor() {
        // webConfig is null when start(url) passed no config, which makes this line throw; an
        // unparsable colour string throws too. Both exceptions are caught, and the base class's
        // colour is used instead.
        try {
            return Color.parseColor(webConfig.statusBarColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getStatusBarColor();
    }

    @Override
    public void finish() {
        super.finish();
        // The same pair as on opening, applied after super.finish.
        overridePendingTransition(enterAnimId, exitAnimId);
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            fragment.closePage(BridgeConstant.BACK_FROM_SYSTEM);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        String pageUrl = "";

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, which replaces the empty default
        // passed on to the fragment.
        if (intent != null) {
            // Param
            pageUrl = intent.getStringExtra(EXTRA_URL);
            // WebConfig
            webConfig = intent.getParcelableExtra(EXTRA_WEB_CONFIG);
        }

        // Decided before super.onCreate so that fitSystemWindow already holds its value when the
        // base class's onCreate runs.
        boolean isImmersiveStatusBar = WebConfig.isImmersiveStatusBar(webConfig);
        // 如果不是沉浸状态栏，则需要顺延
        fitSystemWindow = !isImmersiveStatusBar;
        Logger.d(TAG, "onCreate: " + pageUrl + ", " + webConfig);

        super.onCreate(savedInstanceState);

        // 只有是沉浸状态栏的时候，才需要延长到全屏幕
        if (isImmersiveStatusBar) {
            enableImmersive();
            // The light font is chosen when the config does not ask for a dark font.
            StatusBarUtil.setLightStatusBarFont(this, !WebConfig.isStatusBarFontDark(webConfig));
        }

        setContentView(R.layout.activity_common_web);

        applyTransitionAnim(intent);

        // commitNowAllowingStateLoss runs the transaction synchronously rather than posting it, so
        // the fragment is in the container by the time onCreate returns.
        fragment = BridgeWebFragment.newInstance(pageUrl, webConfig);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_web_container, fragment)
                .commitNowAllowingStateLoss();
    }
}
