/*
 * Screen that toggles a long, repeating vibration pattern and a Lottie animation from one button.
 * The button's selected state is the only on/off flag. toggleVibration reads it to choose start or
 * stop, and startVibration and stopVibration set it and the button label. onPause calls
 * stopVibration, so vibration is cancelled whenever the page is paused.
 */
package com.smart.scan.tools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.smart.scan.R;
import com.smart.scan.base.ImmersiveActivity;
import com.smart.scan.library.util.StatusBarUtil;
import com.smart.scan.os.AppContext;
import com.smart.scan.utils.VibratorUtils;
import com.smart.scan.widget.TitleBar;

/**
 * The route path equals ArConstant.Activity.VIBRATION_PAGE, so ARouter deeplinks can open this
 * screen.
 */
@Route(path = "/ar/activity/vibration")
public class VibrationDedustActivity extends ImmersiveActivity {

    private LottieAnimationView lottieView;
    private TextView startButton;

    /**
     * 开始震动功能
     */
    private void startVibration() {
        // 设置震动参数
        long[] pattern = {100, 15000, 100, 15000}; // 等待0.1秒 + 震动15秒，循环
        int repeat = 0;                           // 从下标0开始重复（无限循环）

        // 执行震动
        VibratorUtils.vibratePattern(getApplicationContext(), pattern, repeat);

        // 更新按钮状态
        startButton.setSelected(true);
        startButton.setText(R.string.click_to_stop);
    }

    /**
     * 停止震动功能
     */
    private void stopVibration() {
        // VibratorUtils.cancel only acts on the Vibrator kept from the last vibrate call, and does
        // nothing if no vibration was started.
        VibratorUtils.cancel();
        startButton.setSelected(false);
        startButton.setText(R.string.click_to_start);
    }

    /**
     * 切换震动状态
     */
    private void toggleVibration() {
        // Not selected means idle, so this tap starts vibration. The animation is started and
        // cancelled here, not inside startVibration or stopVibration.
        if (!startButton.isSelected()) {
            startVibration();
            lottieView.playAnimation();
        } else {
            stopVibration();
            lottieView.cancelAnimation();
        }
    }

    public static void launch() {
        Intent intent = new Intent(AppContext.getContext(), VibrationDedustActivity.class);
        // The intent is started from the application context rather than an Activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK in that case.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        foregroundOnly = false;
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightStatusBarFont(this, true);
        setContentView(R.layout.activity_vibration_dedust);
        initViews();
    }

    private void initViews() {
        StatusBarUtil.fitStatusBar((TitleBar) findView(R.id.title_bar));

        lottieView = (LottieAnimationView) findView(R.id.lottie);
        startButton = (TextView) findViewAndSetClick(R.id.tv_start, view -> toggleVibration());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 离开页面时自动停止震动
        stopVibration();
    }
}
