/*
 * Plain holder of a permission's display name, description and icon, all null until set.
 */
package app.model;

import android.graphics.drawable.Drawable;

/**
 * Public fields and the accessors read and write the same values, so either path changes the
 * entry.
 */
public class PermissionEntry {
    public String description;           // 说明
    public Drawable icon;          // 图标
    public String name;    // 名称

    /**
     * The getters return the stored references as they are, with no copy and no default.
     */
    public String getDescription() {
        return description;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
