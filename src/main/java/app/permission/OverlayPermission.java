/*
 * Decides whether overlay windows can be shown and reports the result to a callback, logging each
 * check stage through OverlayPermissionSteps. A grant needs both the system overlay setting and a
 * successful trial show of a translucent overlay-typed dialog. check runs isGranted and routes to
 * onGranted or onDenied. createRequest builds an OverlayPermissionRequest bound to this
 * permission, attaches the callback and starts it, and openSettings hands off to OverlaySettings.
 */
package app.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

import com.galdetix.epermission.base.BasePermission;

import permission.PermissionCallback;
import app.util.OverlayPermissionSteps;
import app.util.SpHelper;

public class OverlayPermission extends BasePermission<OverlayPermissionRequest> {

    public OverlayPermission(Context context) {
        super(context);
    }

    /**
     * 判断应用是否可以绘制悬浮窗口
     */
    @SuppressLint("NewApi")
    private boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * 使用Dialog进行布局，判断是否能在其他应用上显示
     */
    private boolean canShowOverlayDialog(Context context) {
        if (context == null) {
            return false;
        }

        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        // With the overlay window type, show() throws when the app may not add overlay windows;
        // that failure is recorded and counted as not granted.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        try {
            dialog.show();
        } catch (Exception e) {
            SpHelper.recordOverlayFailure(context);
            return false;
        } finally {
            // Runs on both paths, so a probe dialog that did appear is removed before returning.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        return true;
    }

    @Override
    public boolean isGranted() {
        OverlayPermissionSteps.onCheckStart(context);
        // && short-circuits: the dialog probe runs only when the system setting already reports
        // the grant.
        boolean granted = canDrawOverlays(context) && canShowOverlayDialog(context);
        if (granted) {
            OverlayPermissionSteps.onCheckGranted(context);
        } else {
            OverlayPermissionSteps.onCheckDenied(context);
        }
        return granted;
    }

    @Override
    public void check(PermissionCallback permissionResultCallback) {
        // A null callback returns before isGranted(), so no OverlayPermissionSteps events are recorded.
        if (permissionResultCallback == null) {
            return;
        }

        if (isGranted()) {
            // An exception from onResultGranted or from onGranted itself becomes a denial, so one
            // check can reach both onGranted and onDenied.
            try {
                OverlayPermissionSteps.onResultGranted(context);
                permissionResultCallback.onGranted(null);
            } catch (Exception e) {
                permissionResultCallback.onDenied(null, null);
            }
        } else {
            OverlayPermissionSteps.onResultDenied(context);
            permissionResultCallback.onDenied(null, null);
        }
    }

    @Override
    public void openSettings(Activity activity, int callbackId) {
        OverlaySettings.open(activity, callbackId);
    }

    @Override
    public OverlayPermissionRequest createRequest(PermissionCallback permissionResultCallback) {
        OverlayPermissionRequest request = new OverlayPermissionRequest(this);
        // The callback is attached before start(), and the request is returned already started.
        request.setCallback(permissionResultCallback);
        request.start();
        return request;
    }
}
