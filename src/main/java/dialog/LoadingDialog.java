/*
 * A non-cancelable dialog whose only content is a ProgressBar on a transparent window.
 * show(Activity) creates it and shows it only for a live activity. dismiss() works whether or not
 * the dialog ever showed.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A modal spinner shown while a scan is recognised; dismiss() closes it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        // Neither back nor an outside touch closes it; only dismiss() does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(new ProgressBar(activity));
        if (getWindow() != null) {
            // With a transparent window background, only the spinner is visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static LoadingDialog show(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        // A finishing or destroyed activity gets the dialog unshown, but it is still returned, so
        // the caller's later dismiss() works the same.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void dismiss() {
        // A dialog that is not showing is skipped, so dismissing one that never showed, or
        // dismissing twice, does nothing.
        if (isShowing()) {
            super.dismiss();
        }
    }
}
