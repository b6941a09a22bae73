/*
 * Debug menu page. initViews registers this activity as the click listener for seven rows, and
 * onClick routes each click by view id. The targets are the environment switcher, the web or RN
 * debug pages, the response-encryption toggle and the data screens. The device-data and app-info
 * rows both open DeviceDataActivity, with different showType extras. The encryption label follows
 * ResponseConverter's debug flag and is refreshed after each toggle.
 */
package com.smart.scan.homepage.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdetix.env.EnvSwitcher;
import com.smart.scan.R;
import com.smart.scan.base.ImmersiveActivity;
import com.smart.scan.jsbridge.DebugWebActivity;
import com.smart.scan.library.http.ResponseConverter;
import com.smart.scan.library.util.ClickUtils;
import com.smart.scan.os.AppConfig;
import com.smart.scan.rn.DebugRNActivity;

/**
 * 辅助功能：调试相关的帮助页面
 */
public class TestHelperActivity extends ImmersiveActivity implements View.OnClickListener {
   private TextView aesStatusView;
   private void initViews() {
       aesStatusView = findViewById(R.id.tv_use_aes_status);
       // The flag lives in ResponseConverter, so the label shows its current state each time the
       // page opens.
       aesStatusView.setText(ResponseConverter.isDebugMode() ? "返回数据加密（点击切换）" : "返回数据不加密（点击切换）");
       findViewById(R.id.rl_env_switch).setOnClickListener(this);
       findViewById(R.id.rl_web_debug).setOnClickListener(this);
       findViewById(R.id.rl_rn_debug).setOnClickListener(this);
       findViewById(R.id.rl_use_aes).setOnClickListener(this);
       findViewById(R.id.rl_remote_data).setOnClickListener(this);
       findViewById(R.id.rl_device_data).setOnClickListener(this);
       findViewById(R.id.rl_app_info).setOnClickListener(this);
   }

    public static void launch(Activity activity) {
       // A null activity is ignored instead of throwing.
       if (activity == null) {
           return;
       }
       activity.startActivity(new Intent(activity, TestHelperActivity.class));
    }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_test_helper);
       initViews();
   }

    @Override
    public void onClick(View v) {
       if (v == null) {
           return;
       }
       // Rapid repeat taps are dropped, so a double tap cannot open two pages or flip the flag
       // twice.
       if (ClickUtils.isFastClick()) {
           return;
       }
       switch (v.getId()) {
           case R.id.rl_env_switch:
               // 环境切换
               EnvSwitcher.register(AppConfig.appName, "scan");
               EnvSwitcher.openEnvSettings();
               break;
           case R.id.rl_web_debug:
               startActivity(new Intent(this, DebugWebActivity.class));
               break;
           case R.id.rl_rn_debug:
               DebugRNActivity.launch();
               break;
           case R.id.rl_use_aes:
               // Flips the shared flag, then reads it back for the label, so the text matches the
               // actual state.
               ResponseConverter.setDebugMode(!ResponseConverter.isDebugMode());
               aesStatusView.setText(ResponseConverter.isDebugMode() ? "返回数据加密（点击切换）" : "返回数据不加密（点击切换）");
               break;
           case R.id.rl_remote_data:
               startActivity(new Intent(this, DataShowActivity.class));
               break;
           case R.id.rl_device_data:
               Intent deviceData = new Intent(this, DeviceDataActivity.class);
               deviceData.putExtra(DeviceDataActivity.SHOW_TYPE_KEY, DeviceDataActivity.DEVICE_INFO_TYPE);
               startActivity(deviceData);
               break;
           case R.id.rl_app_info:
               Intent appInfo = new Intent(this, DeviceDataActivity.class);
               appInfo.putExtra(DeviceDataActivity.SHOW_TYPE_KEY, DeviceDataActivity.APP_INFO_TYPE);
               startActivity(appInfo);
               break;
       }
    }
}
