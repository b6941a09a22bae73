/*
 * Static entry point of the permission flow. checkAndShowPrivacyDialogIfNeed decides from stored
 * flags whether DialogHelper shows the privacy dialog. requestPermission runs the explanation
 * dialog, then PermissionRequestFragment's system prompt, then a settings dialog when the user
 * refused for good. Each button path ends in one onResult call, which puts the target in either
 * the granted or the denied array.
 */
package com.galdetix.epermission;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;

import app.model.PermissionRequest;
import log.Logger;
import utils.SpHelper;

/**
 * Entry of the permission SDK: the privacy consent dialog, and runtime permission requests with an
 * explanation before the system prompt and a settings prompt after a refusal for good.
 */
public class EPermission {

    /** Result of requestPermission: the target lands in granted or in denied. */
    public interface RequestCallback {
        void onResult(PermissionRequest[] granted, PermissionRequest[] denied, boolean shouldShowRational);
    }

    private static Application application;
    private static boolean statistic;

    /**
     * Turns Logger output on or off.
     */
    public static void setDebug(boolean debug) {
        Logger.setDebug(debug);
    }

    public static void setStatistic(boolean enabled) {
        statistic = enabled;
    }

    public static void init(Application app) {
        application = app;
    }

    /**
     * Shows the privacy dialog unless it was agreed to before and the config doesn't force it. An
     * earlier agreement reports onPrivacyAndProtocolAgreed at once.
     */
    public static void checkAndShowPrivacyDialogIfNeed(FragmentActivity activity, PrivacyConfig privacyConfig,
                                                       OnPrivacyCallback callback) {
        // The stored flag reads true when absent, so the dialog is skipped only when that flag was
        // set to false and PrivacyState says agreed.
        boolean needShow = SpHelper.getBoolean("show_privacy_agreement_key", true) || !PrivacyState.isPrivacyAgreed();
        if (privacyConfig != null && privacyConfig.forceShow) {
            needShow = true;
        }
        if (!needShow) {
            if (callback != null) {
                callback.onPrivacyAndProtocolAgreed();
            }
            return;
        }
        // DialogHelper shows the dialog and reports the user's choice to the callback.
        DialogHelper.showPrivacyDialog(activity, privacyConfig, callback);
    }

    /**
     * Asks for the target's permissions. Granted ones answer at once; otherwise the explanation
     * dialog comes first, then the system prompt.
     */
    public static void requestPermission(final FragmentActivity activity, final RequestCallback callback,
                                         final PermissionRequest scanTarget) {
        // With a null callback or target nothing happens and no result is sent.
        if (callback == null || scanTarget == null) {
            return;
        }
        String[] permissions = scanTarget.getPermissions();
        // A target with no permission names counts as granted; otherwise every name must already
        // be granted.
        if (permissions == null || isGranted(activity, permissions)) {
            callback.onResult(new PermissionRequest[]{scanTarget}, new PermissionRequest[0], false);
            return;
        }
        // Nothing is asked until the user confirms this explanation dialog.
        DialogHelper.showWarningDialog(activity, 1, scanTarget, new OnConfirmClickListener() {
            @Override
            public void onPositiveClick(View v) {
                // Closes the explanation dialog by its tag before the system prompt.
                DialogHelper.dismissDialog(activity, "PmsWarningDialog");
                PermissionRequestFragment.request(activity, permissions, (grantedAll, shouldShowRational) -> {
                    if (grantedAll) {
                        callback.onResult(new PermissionRequest[]{scanTarget}, new PermissionRequest[0], false);
                    } else if (!shouldShowRational) {
                        showSettings(activity, callback, scanTarget);
                    } else {
                        // The user refused but may be asked again, which the true
                        // shouldShowRational tells the caller.
                        callback.onResult(new PermissionRequest[0], new PermissionRequest[]{scanTarget}, true);
                    }
                });
            }

            @Override
            public void onNegativeClick(View v) {
                DialogHelper.dismissDialog(activity, "PmsWarningDialog");
                // Declining the explanation skips the system prompt and reports denied.
                callback.onResult(new PermissionRequest[0], new PermissionRequest[]{scanTarget}, false);
            }
        });
    }

    private static void showSettings(final FragmentActivity activity, final RequestCallback callback,
                                     final PermissionRequest scanTarget) {
        DialogHelper.showSettingDialog(activity, 0, scanTarget, new OnConfirmClickListener() {
            @Override
            public void onPositiveClick(View v) {
                DialogHelper.dismissDialog(activity, "PmsSettingDialog");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                // The result is reported right after settings opens, not when the user comes back,
                // so the caller must check the permission again later.
                activity.startActivity(intent);
                callback.onResult(new PermissionRequest[0], new PermissionRequest[]{scanTarget}, false);
            }

            @Override
            public void onNegativeClick(View v) {
                DialogHelper.dismissDialog(activity, "PmsSettingDialog");
                callback.onResult(new PermissionRequest[0], new PermissionRequest[]{scanTarget}, false);
            }
        });
    }

    /**
     * Checks each name with checkSelfPermission and fails on the first one not granted; an empty
     * array passes.
     */
    private static boolean isGranted(FragmentActivity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
