package app.model;

import android.graphics.drawable.Drawable;

/**
 * Public fields and the accessors read and write the same values, so either path changes the
 * entry.
 */
public class AppEntry {
    public String label;           // 名称
    public Drawable icon;          // 图标
    public String packageName;    // 包名

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
