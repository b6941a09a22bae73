/*
 * Receives the outcome of one permission or privacy request through one of two methods, each
 * carrying the lists it concerns.
 */
package permission;

import java.util.List;

/**
 * Result of a permission request or of the privacy consent. One list means granted (or consent
 * given); two lists mean denied, with the permissions refused and those refused for good.
 */
public interface PermissionCallback {
    void onGranted(List<String> grantedList);

    void onDenied(List<String> deniedList, List<String> forbidList);
}
