/*
 * Debug screen that opens an entered address either in the app's bridge web activity or through
 * the system. The go button reads the URL field, falling back to its hint when empty. An address
 * starting with "http" is opened in BridgeWebActivity with a WebConfig built from the form's radio
 * groups and text fields. Any other non-empty input is sent as an ACTION_VIEW intent.
 */
package com.smart.scan.jsbridge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.smart.scan.R;
import com.smart.scan.base.ImmersiveActivity;
import com.smart.scan.os.AppContext;

public class DebugWebActivity extends ImmersiveActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_web);
        final EditText input = (EditText) findView(R.id.et_input);
        final EditText title = (EditText) findView(R.id.et_title);
        final EditText statusBarColor = (EditText) findView(R.id.et_status_bar_color);
        final RadioGroup rgImmersiveMode = (RadioGroup) findView(R.id.rg_immersive_mode);
        final RadioGroup rgStatusBar = (RadioGroup) findView(R.id.rg_status_bar_font);
        final RadioGroup rgTitleBar = (RadioGroup) findView(R.id.rg_title_bar);
        findViewAndSetClick(R.id.btn_go, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputUrl = input.getText().toString();
                if (TextUtils.isEmpty(inputUrl)) {
                    inputUrl = input.getHint().toString();
                }
                if (!TextUtils.isEmpty(inputUrl)) {
                    // The prefix test also covers "https"; other schemes go to the system.
                    if (inputUrl.startsWith("http")) {
                        WebConfig webConfig = new WebConfig();
                        webConfig.immersiveStatusBar = rgImmersiveMode.getCheckedRadioButtonId() == R.id.rb_immersive;
                        webConfig.statusBarColor = statusBarColor.getText().toString();
                        webConfig.statusBarFontDark = rgStatusBar.getCheckedRadioButtonId() == R.id.rb_font_dark;
                        webConfig.showTitleBar = rgTitleBar.getCheckedRadioButtonId() == R.id.rb_has_title_bar;
                        webConfig.title = title.getText().toString();
                        BridgeWebActivity.start(inputUrl, webConfig);
                    } else {
                        // The new-task flag is needed because the intent is started from the
                        // application context, not from this activity.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(inputUrl));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            AppContext.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
