/*
 * Single-method callback implemented by a page; the caller decides when to invoke it.
 */
package com.smart.scan.library.ui.listener;

/**
 * A page that scrolls back to its top when its tab is tapped again.
 */
public interface FastScrollTopListener {
    void scrollBackTop();
}
