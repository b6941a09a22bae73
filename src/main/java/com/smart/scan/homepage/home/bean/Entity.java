/*
 * Shared validity check for config beans; DataModel and ModelInfo implement it.
 */
package com.smart.scan.homepage.home.bean;

/**
 * A config entry that can tell whether it is usable.
 */
public interface Entity {
    boolean valid();
}
