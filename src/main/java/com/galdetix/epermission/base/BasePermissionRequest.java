/*
 * A request wraps one permission object and reuses that permission's context. A caller sets the
 * callback and then calls start(), which finds the topmost visible activity and hands it to the
 * subclass's requestPermission.
 */
package com.galdetix.epermission.base;

import android.app.Activity;
import android.content.Context;

import com.smart.scan.os.VisibleObserver;

import permission.PermissionCallback;

/**
 * One request for a special permission: start() runs it from the activity on top.
 */
public abstract class BasePermissionRequest<P extends BasePermission<?>> {
    protected final P permission;
    protected final Context context;
    protected PermissionCallback callback;

    public BasePermissionRequest(P permission) {
        this.permission = permission;
        this.context = permission.context;
    }

    public abstract void requestPermission(Activity activity);

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public void start() {
        Activity top = VisibleObserver.getOrCreate().getTopActivity();
        // With no visible activity, or one that is finishing, start() does nothing, so the
        // callback is never invoked from here.
        if (top != null && !top.isFinishing()) {
            requestPermission(top);
        }
    }
}
