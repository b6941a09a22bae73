/*
 * A plain holder of public mutable fields with no logic. Every field starts null until a caller
 * sets it, and nothing here checks which fields are filled.
 */
package config;

import android.graphics.drawable.Drawable;

import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;

/**
 * Texts and art of one permission dialog (explanation or settings prompt). customDialog, when set,
 * is shown instead of the SDK's own dialog.
 */
public class DialogInfo {
    public String dialogTitle;
    public String title;
    public String subtitle;
    public String content;
    public String message;
    public String buttonText;
    public Drawable backgroundImage;
    public Drawable headDrawable;
    public Drawable secondTitleDrawable;
    public AbstractPmsDialog customDialog;
}
