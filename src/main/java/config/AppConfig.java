/*
 * One process-wide mutable instance holds the theme resource and the status bar mode. It starts
 * with AppTheme and dark text; readers get whatever a setter last stored.
 */
package config;

import com.smart.scan.R;

/**
 * Look of the screens built on BaseActivity: their theme and whether the status bar text is dark.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private int theme = R.style.AppTheme;
    private boolean darkMode = true;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    /** True for dark status bar text (on a light background). */
    public boolean isDarkMode() {
        return darkMode;
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }
}
