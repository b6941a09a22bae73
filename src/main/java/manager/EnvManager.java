/*
 * A process-wide singleton that builds the list of environment rows for the switch dialog and
 * remembers the chosen env. getEnvItems sets the selection to the current env; setSelectedEnv then
 * tracks what the user picks.
 */
package manager;

import android.text.TextUtils;

import com.galdetix.env.repository.model.DTOEnvItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The environments a project can be switched to, and the one picked in the open dialog.
 */
public class EnvManager {
    /** The custom row's env until the user types one. */
    public static final String CUSTOM = "#custom#";

    private static final EnvManager INSTANCE = new EnvManager();

    /**
     * Each pair is a display name followed by the env value that is compared against and stored.
     */
    private static final String[][] FIXED = {
            {"线上环境", "online"},
            {"预发环境", "pre"},
            {"测试环境", "test"},
            {"开发环境", "dev"},
    };

    private String selectedEnv;

    public static EnvManager getInstance() {
        return INSTANCE;
    }

    /**
     * The fixed environments and a custom row, with env (the current one) selected: a fixed row
     * when it names one, else the custom row holding env. env also becomes the selected env.
     */
    public List<DTOEnvItem> getEnvItems(String env) {
        List<DTOEnvItem> items = new ArrayList<>();
        boolean fixed = false;
        for (String[] f : FIXED) {
            DTOEnvItem item = new DTOEnvItem(f[0], f[1], DTOEnvItem.TYPE_FIXED);
            item.setSelected(TextUtils.equals(f[1], env));
            // This records whether any fixed row matched, which decides the state of the custom
            // row below.
            fixed |= item.selected;
            items.add(item);
        }
        // Example: "pre" selects the pre-release row and the custom row holds CUSTOM; "staging"
        // selects the custom row holding "staging"; null or "" leaves every row unselected.
        boolean custom = !fixed && !TextUtils.isEmpty(env);
        DTOEnvItem item = new DTOEnvItem("自定义", custom ? env : CUSTOM, DTOEnvItem.TYPE_CUSTOM);
        item.setSelected(custom);
        items.add(item);
        // Opening the list resets the selection to the current env, discarding any earlier
        // unconfirmed pick.
        selectedEnv = env;
        return items;
    }

    public void setSelectedEnv(String env) {
        selectedEnv = env;
    }

    public String getSelectedEnv() {
        return selectedEnv;
    }
}
