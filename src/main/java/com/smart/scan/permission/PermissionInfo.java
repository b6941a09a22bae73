/*
 * Plain data holder with public, mutable fields and no logic. Strings stay null and level stays 0
 * until a caller assigns them.
 */
package com.smart.scan.permission;

/**
 * Texts of the dialogs for one permission group: why it is kept, and how to turn it on in settings.
 */
public class PermissionInfo {
    public int level;
    public String name;
    public String retentionTitle;
    public String retentionSubTitle;
    public String retentionContent;
    public String settingTitle;
    public String settingSubTitle;
    public String settingContent;
    public String appNameHolder;
}
