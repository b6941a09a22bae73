/*
 * Gives the feedback screens shared behaviour. On create, each screen registers a receiver for
 * ACTION_FINISH_ALL and finishes itself when that broadcast arrives. On destroy, it unregisters
 * the receiver and drops pending handler work. Subclasses get main-thread messages by overriding
 * handleMessage, and they schedule work with runDelayed. Because the receiver is registered in
 * onCreate and unregistered in onDestroy, subclasses must call super in both.
 */
package com.welvalor.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the feedback module's screens: immersive status bar, toasts, a handler for delayed work
 * and messages, and closing together when a submitted problem goes on (broadcast
 * "action_finish_all_feedback_activity").
 */
public class BaseActivity extends FragmentActivity {
    public static final String ACTION_FINISH_ALL = "action_finish_all_feedback_activity";

    /**
     * Bound to the main looper, so delayed runnables and messages run on the UI thread; every
     * message is forwarded to the overridable handleMessage.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };

    /**
     * Finishes this screen whenever the finish-all broadcast arrives. The broadcast's extras are
     * ignored.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(ACTION_FINISH_ALL);
        // From API 33, a runtime receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears all pending runnables and messages, so nothing delayed runs against a destroyed
        // screen.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    /** Draws under a transparent status bar. */
    protected void enableImmersive() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lays content out under the status bar, which is why
        // the title bar then needs setClipPaddingView.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** Pads the view (the title bar) by the status bar height, so it stays below the bar. */
    protected void setClipPaddingView(View view) {
        if (view == null) {
            return;
        }
        // Looks up the platform's status bar height dimension. If it can't be found, the height is
        // 0 and the padding stays unchanged.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // Adds to the existing top padding. For example, a title bar with 10px top padding and a
        // 72px status bar ends with 82px; a second call would add the height again.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    protected void applyStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    public void showMessage(String message) {
        // Null or empty text shows no toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(String message) {
        showMessage(message);
    }

    /**
     * Runs on the main thread after the delay, unless the screen is destroyed first.
     */
    protected void runDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    protected void handleMessage(Message msg) {
    }
}
