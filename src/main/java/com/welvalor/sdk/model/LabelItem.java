/*
 * A plain mutable holder that ProblemTypeList.parse fills through its setters.
 */
package com.welvalor.sdk.model;

/**
 * A problem type: its id on the server and the name shown.
 */
public class LabelItem {
    /**
     * Stays 0 when the server entry has no id.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The text of the row: the name. */
    public String getText() {
        return name;
    }
}
