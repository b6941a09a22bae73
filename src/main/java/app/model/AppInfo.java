/*
 * Mutable holder for an app entry's icon, package, path, version and selection flag.
 */
package app.model;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public Drawable icon; // 应用图标
    public String packageName;
    public String path;
    public String versionName;
    public boolean selected;
}
