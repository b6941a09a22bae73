/*
 * Request wrapper for OverlayPermission: requestPermission logs a request event, then asks the
 * bound permission to open overlay settings with callback id 1.
 */
package app.permission;

import android.app.Activity;

import com.galdetix.epermission.base.BasePermissionRequest;

import app.util.OverlayPermissionSteps;

public class OverlayPermissionRequest extends BasePermissionRequest<OverlayPermission> {

    public OverlayPermissionRequest(OverlayPermission permission) {
        super(permission);
    }

    @Override
    public void requestPermission(Activity activity) {
        OverlayPermissionSteps.onRequest(context);
        permission.openSettings(activity, 1);
    }

}
