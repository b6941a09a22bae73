/*
 * Subclasses supply the grant check, the settings screen and the request object. The constructor
 * stores the context, and BasePermissionRequest copies it from here, so a permission and its
 * requests share one context.
 */
package com.galdetix.epermission.base;

import android.app.Activity;
import android.content.Context;

import permission.PermissionCallback;

/**
 * A special permission (one granted in a settings screen rather than by the runtime prompt): how
 * to check it, where to turn it on, and the request that does so.
 */
public abstract class BasePermission<R> {
    protected final Context context;

    public BasePermission(Context context) {
        this.context = context;
    }

    public abstract boolean isGranted();

    public abstract void check(PermissionCallback callback);

    public abstract void openSettings(Activity activity, int callbackId);

    public abstract R createRequest(PermissionCallback callback);
}
