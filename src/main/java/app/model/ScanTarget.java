package app.model;

import android.text.TextUtils;

import config.DialogInfo;

public class ScanTarget {

    public String category;

    public String[] paths;

    public String singlePath;

    public boolean recursive;

    public boolean hidden;

    public boolean system;

    public boolean followLinks;

    public DialogInfo matchRule;

    public DialogInfo excludeRule;


    // 优先返回 paths，否则退回到 singlePath，都为空时返回 null
    public String[] getPaths() {
        // An empty paths array counts as absent. Callers must handle null when neither source is
        // set.
        if (paths != null && paths.length > 0) {
            return paths;
        } else if (!TextUtils.isEmpty(singlePath)) {
            // Each call builds a new one-element array.
            return new String[]{singlePath};
        } else {
            return null;
        }
    }

}
