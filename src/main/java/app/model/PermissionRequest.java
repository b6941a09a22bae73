/*
 * Describes one permission ask: the permission names, taken from the permissions array or the
 * single permission string, with DialogInfo for the warning and settings dialogs and several
 * flags.
 */
package app.model;

import android.text.TextUtils;

import config.DialogInfo;

public class PermissionRequest {

    public String category;

    /**
     * Wins over permission whenever it holds at least one name.
     */
    public String[] permissions;

    public String permission;

    public boolean recursive;

    public boolean hidden;

    public boolean system;

    public boolean followLinks;

    public DialogInfo warningInfo;

    public DialogInfo settingInfo;


    // 优先返回 permissions，否则退回到 permission，都为空时返回 null
    public String[] getPermissions() {
        // An empty permissions array counts as absent. Callers must handle null when neither source is
        // set.
        if (permissions != null && permissions.length > 0) {
            // The field itself is returned, so changes to this array write through to the request.
            return permissions;
        } else if (!TextUtils.isEmpty(permission)) {
            // Each call builds a new one-element array.
            return new String[]{permission};
        } else {
            return null;
        }
    }

}
