/*
 * Asks for picture read access. It picks READ_MEDIA_IMAGES from API 33 and READ_EXTERNAL_STORAGE
 * before that. If the permission is already held, onGranted is called synchronously. Otherwise a
 * view-less RequestFragment is added to the activity; it issues the system request, relays the
 * result to the callback and then removes itself. The permissions and callback are plain fields
 * set before the fragment is added, so only that exact instance knows them.
 */
package com.welvalor.sdk.e;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for read access to the device's pictures (media images from Android 13, storage before).
 */
public final class PermissionUtils {
    private static final String TAG = "fb_sdk_permission";

    public interface PermissionCallback {
        void onGranted(List<String> permissions);

        void onDenied(List<String> grantedPermissions, List<String> deniedPermissions);
    }

    private PermissionUtils() {
    }

    /**
     * Returns without calling anything when the activity or callback is null.
     */
    public static void requestPermissions(FragmentActivity activity, PermissionCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        String[] permissions = Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Nothing is missing, so the callback runs at once with the full permission list and no
        // fragment is added.
        if (denied.isEmpty()) {
            callback.onGranted(java.util.Arrays.asList(permissions));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        // commitAllowingStateLoss lets the fragment be added even after the activity saved its
        // state, where a plain commit would throw.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** A view-less fragment that asks once and reports the answer. */
    public static class RequestFragment extends Fragment {
        /**
         * Not saved in a bundle, so a fragment recreated by the system has both fields null.
         */
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A recreated fragment has no permissions, so it removes itself without asking and
            // without calling any callback.
            if (permissions == null) {
                remove();
                return;
            }
            // The request code 1 isn't checked in the result handler, since this fragment makes
            // only one request.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            // Sorts each name into granted or denied by the result at the same index.
            for (int i = 0; i < names.length; i++) {
                (results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(names[i]);
            }
            if (callback != null) {
                // Success needs at least one grant and no denial. An interrupted request with
                // empty arrays therefore reports onDenied with two empty lists.
                if (denied.isEmpty() && !granted.isEmpty()) {
                    callback.onGranted(granted);
                } else {
                    callback.onDenied(granted, denied);
                }
            }
            // Removes the fragment after reporting, so each request leaves nothing behind in the
            // activity.
            remove();
        }

        private void remove() {
            // Skips removal when the fragment is no longer attached to a manager.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
