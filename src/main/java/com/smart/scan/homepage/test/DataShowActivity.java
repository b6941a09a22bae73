/*
 * Debug screen that reads two cached JSON strings straight from preferences and shows them
 * unparsed in one TextView.
 */
package com.smart.scan.homepage.test;

import android.os.Bundle;
import android.widget.TextView;

import com.smart.scan.R;
import com.smart.scan.base.ImmersiveActivity;
import com.smart.scan.library.util.PreferenceUtil;
import com.smart.scan.widget.TitleBar;

/**
 * Debug page: the data last fetched from the server and cached on the device (home config, tool
 * config), as stored.
 */
public class DataShowActivity extends ImmersiveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_show);
        ((TitleBar) findView(R.id.title)).setTitle("远程数据");
        // A missing key falls back to "", so a config never fetched shows its heading with nothing
        // under it. The file and key names have to match the ones the configs are written under,
        // or the page shows only the defaults.
        String text = "首页配置:\n" + PreferenceUtil.getString("home", "key_home_info_entity", "")
                + "\n\n工具配置:\n" + PreferenceUtil.getString("tool", "key_tool_info", "");
        ((TextView) findView(R.id.tv_data)).setText(text);
    }
}
