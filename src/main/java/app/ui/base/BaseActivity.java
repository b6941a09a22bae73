/*
 * Base activity with a fixed start order in onCreate: theme, super call, status bar, layout,
 * extras, then initViews. It also offers fragment replacement into a container and main-thread
 * posting through a handler that lives until onDestroy.
 */
package app.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import config.AppConfig;
import utils.StatusBarUtils;

/**
 * Base activity. It applies the configured theme and status bar, inflates the layout, passes
 * intent extras to readExtras, then calls initViews.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Runs posts on the main thread. It is set to null in onDestroy, so post and postDelayed do
     * nothing after that.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Read up to twice in onCreate, so it should return the same id each time.
     */
    public abstract @LayoutRes
    int getLayoutId();

    public abstract void initViews();

    /**
     * Called only when the intent carries extras, and always before initViews.
     */
    public void readExtras(@NonNull Bundle extras) {
    }

    /**
     * Adds no back stack entry, so Back leaves the activity instead of undoing the replace.
     */
    public void showFragment(Fragment fragment, @IdRes int layoutRes) {
        replaceFragment(fragment, layoutRes, false);
    }

    /**
     * commitAllowingStateLoss lets the replace go through after state is saved, but such a change
     * can be lost when the activity is restored.
     */
    public void replaceFragment(Fragment fragment, @IdRes int layoutRes, boolean addToBackStack) {
        // Any exception, for example one thrown once the activity is destroyed, is printed and the
        // replace is dropped without telling the caller.
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(layoutRes, fragment);
            if (addToBackStack) {
                // An unnamed entry, so Back pops this replace.
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread after the current message; after onDestroy the runnable is dropped.
     */
    public void post(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long delay) {
        if (handler != null) {
            handler.postDelayed(runnable, delay);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the views inflate with
        // it.
        setTheme(AppConfig.getInstance().getTheme());
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, when the window exists, and before the content view is set.
        setupStatusBar();
        // Returning View.NO_ID skips setContentView.
        if (getLayoutId() != View.NO_ID) {
            setContentView(getLayoutId());
        }
        // Null when the intent has no extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            readExtras(bundle);
        }
        // Runs after setContentView, so views can be looked up here unless the layout id was
        // View.NO_ID.
        initViews();
    }

    @Override
    public void onDestroy() {
        // The handler stays live during super.onDestroy and is cleared only after it returns.
        super.onDestroy();
        if (handler != null) {
            // Drops every pending runnable so none of them runs after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Public so subclasses can override the bar look; the icon mode follows AppConfig's dark mode
     * flag.
     */
    public void setupStatusBar() {
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setStatusBarDarkMode(this, AppConfig.getInstance().isDarkMode());
    }
}
