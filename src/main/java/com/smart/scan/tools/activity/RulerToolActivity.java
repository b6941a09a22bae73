/*
 * Shows a full-screen ruler screen. On create it inflates the layout, binds the back button, the
 * ruler view and two labels, then registers a listener so the ruler view sends its centimetre and
 * millimetre readings as text. Each reading gets its unit appended before it is shown.
 */
package com.smart.scan.tools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.smart.scan.R;
import com.smart.scan.base.ImmersiveActivity;
import com.smart.scan.os.AppContext;
import com.smart.scan.tools.view.RulerToolView;

@Route(path = "/ar/activity/ruler")
public class RulerToolActivity extends ImmersiveActivity {
    /**
     * Starts from the application context, not an activity, so FLAG_ACTIVITY_NEW_TASK is needed;
     * Android refuses such a start without it.
     */
    public static void start() {
        Intent intent = new Intent(AppContext.getContext(), RulerToolActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    private Button backButton;
    private RulerToolView rulerView;
    private TextView mmText;
    private TextView cmText;

    /**
     * Must run after setContentView, or findViewById returns null and the listener wiring in
     * onCreate fails.
     */
    private void bindViews() {
        backButton = this.findViewById(R.id.btn_ruler_back);
        rulerView = this.findViewById(R.id.rtv_ruler);
        cmText = this.findViewById(R.id.tv_ruler_cm);
        mmText = this.findViewById(R.id.tv_ruler_mm);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_tool_ruler);

        bindViews();

        backButton.setOnClickListener(v -> onBackClick(v));

        // Each callback appends its unit to the reading it receives, so content "3.5" in displayCm
        // shows as "3.5cm".
        rulerView.setDisplayListener(new RulerToolView.OnDisplayListener() {
            @Override
            public void displayCm(String content) {
                content += "cm";
                cmText.setText(content);
            }

            @Override
            public void displayMm(String content) {
                content += "mm";
                mmText.setText(content);
            }
        });
    }
}
