/*
 * request adds a fresh instance holding the permissions and callback and starts the prompt;
 * onRequestPermissionsResult folds the answers into grantedAll and rational, removes the fragment
 * and calls back once.
 */
package com.galdetix.epermission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Headless fragment that runs one system permission prompt and reports its outcome.
 */
public class PermissionRequestFragment extends Fragment {

    interface Result {
        void onResult(boolean grantedAll, boolean shouldShowRational);
    }

    private static final String TAG = "EPermissionRequest";
    private static final int REQUEST_CODE = 0x2345;

    /**
     * Set by request and not saved in arguments, so a fragment the system recreates has a null
     * result and reports nothing.
     */
    private String[] permissions;
    private Result result;

    static void request(FragmentActivity activity, String[] permissions, Result result) {
        PermissionRequestFragment fragment = new PermissionRequestFragment();
        fragment.permissions = permissions;
        fragment.result = result;
        // commitNow attaches the fragment at once, which requestPermissions needs.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || result == null) {
            return;
        }
        // An empty result, as when the prompt is cancelled, counts as not granted.
        boolean grantedAll = grantResults.length > 0;
        boolean rational = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                grantedAll = false;
                // Rationale is checked only for denied names, and one true is enough: with camera
                // denied with rationale and storage granted, grantedAll is false and rational is
                // true.
                rational |= shouldShowRequestPermissionRationale(names[i]);
            }
        }
        // Cleared before the callback so a second delivery is ignored.
        Result r = result;
        result = null;
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        r.onResult(grantedAll, rational);
    }
}
