/*
 * Gives each screen a see-through or coloured status bar with the content drawn beneath it.
 * Subclasses set the three flags before calling super.onCreate. onCreate then applies the window
 * flags, and onContentChanged applies fitSystemWindow to the root view each time a layout is set.
 * It also offers small helpers for finding views, wiring clicks and swapping fragments.
 */
package com.smart.scan.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base activity that draws its content under a transparent status bar.
 */
public class ImmersiveActivity extends AppCompatActivity {

    /**
     * Set before super.onCreate. When false, onCreate leaves the status bar alone and the subclass
     * calls enableImmersive() itself.
     */
    protected boolean immersiveEnabled = true;

    /**
     * Set before super.onCreate. Whether the content view keeps clear of the status bar.
     */
    protected boolean fitSystemWindow = true;

    /**
     * Set before super.onCreate by screens that keep working only while in the foreground.
     */
    protected boolean foregroundOnly = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is ready only after super.onCreate, so the flags are applied here and not
        // earlier.
        if (immersiveEnabled) {
            enableImmersive();
        }
    }

    /**
     * Makes the status bar transparent and lays the content out behind it.
     */
    protected void enableImmersive() {
        // The translucent flag would override setStatusBarColor, and drawing the system bar
        // background is required for the colour to show.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // A page that keeps clear of the status bar shows its own colour there.
        getWindow().setStatusBarColor(fitSystemWindow ? getStatusBarColor() : Color.TRANSPARENT);
        View decorView = getWindow().getDecorView();
        // OR-ing keeps the flags already set. LAYOUT_FULLSCREEN puts the content under the status
        // bar, and LAYOUT_STABLE keeps the insets from changing as bars show and hide.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ViewGroup content = findViewById(android.R.id.content);
        // Runs after every setContentView, so only the layout's root, the first child of the
        // content frame, gets the fit setting.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitSystemWindow);
        }
    }

    /**
     * Status bar colour of a page that keeps clear of the status bar; transparent by default.
     */
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    protected View findView(@IdRes int id) {
        return findViewById(id);
    }

    /**
     * Puts the fragment into the container, replacing what it held.
     */
    protected void addFragment(@IdRes int containerId, Fragment fragment, String tag) {
        // Runs immediately rather than later, and does not throw if the state was already saved,
        // at the cost of the change being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commitNowAllowingStateLoss();
    }

    protected View findViewAndSetClick(@IdRes int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        // Null when the id is not in the layout, in which case no listener is set.
        return view;
    }
}
