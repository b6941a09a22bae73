/*
 * A choice row in the environment list, with its label, value and row type.
 */
package com.galdetix.env.repository.model;

/**
 * One choice in the environment list. viewType 0 is a fixed environment, 1 the row the user types
 * an environment into.
 */
public class DTOEnvItem extends DTOBaseModel {
    /**
     * Used as the row's view type, so an adapter can pick a layout by it.
     */
    public static final int TYPE_FIXED = 0;
    public static final int TYPE_CUSTOM = 1;

    public String envName;
    public String env;
    /**
     * False until set; setSelected only writes this field.
     */
    public boolean selected;
    public int viewType;

    public DTOEnvItem(String envName, String env, int viewType) {
        this.envName = envName;
        this.env = env;
        this.viewType = viewType;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
