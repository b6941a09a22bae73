/*
 * Base for dialog fragments. Subclasses supply a layout id and receive the inflated view in
 * onViewInflated. onCreate passes any arguments to readArguments before onCreateView runs, so data
 * built there is ready when the view is inflated. Once the activity is created, the dialog window
 * gets a half-strength dim, a transparent background and a transparent title divider.
 */
package app.ui.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int getLayoutId();

    public void onViewInflated(View view) {

    }

    /**
     * Checks only attachment state, not whether a view exists.
     */
    public boolean isViewReady() {
        return isAdded() && !isDetached() && !isRemoving();
    }

    public void readArguments(@NonNull Bundle arguments) {
    }

    private void replaceChildFragment(@IdRes int layoutRes, BaseDialogFragment dialog) {
        getChildFragmentManager().beginTransaction().replace(layoutRes, dialog).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is returned rather than attached here; the fragment manager places it.
        View view = inflater.inflate(getLayoutId(), container, false);
        onViewInflated(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog can be null when the fragment is not shown as a dialog, and setupDialogWindow
        // then does nothing.
        setupDialogWindow(getDialog());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            readArguments(bundle);
        }
    }

    public final void setupDialogWindow(Dialog dialog) {
        if (dialog != null) {
            removeTitleDivider(dialog);
            Window window = dialog.getWindow();
            if (window != null) {
                // 0.5 dims the screen behind at half strength, and ColorDrawable(0) is fully
                // transparent, so only the layout's own background shows.
                window.setDimAmount(.5F);
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
        }
    }

    private void removeTitleDivider(Dialog dialog) {
        try {
            if (dialog == null || dialog.getContext() == null) {
                return;
            }
            // The divider is looked up by its resource name. Any failure in the lookup is caught
            // and printed, and the divider is left as it was.
            int titleDividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View titleDivider = dialog.findViewById(titleDividerId);
            if (titleDivider != null) {
                titleDivider.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
