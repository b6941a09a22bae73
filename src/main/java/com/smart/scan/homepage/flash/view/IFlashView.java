/*
 * The two splash actions the presenter drives: leave for the main screen, or show the guide.
 */
package com.smart.scan.homepage.flash.view;

/**
 * The splash screen as its presenter sees it.
 */
public interface IFlashView {
    void gotoMainActivity();

    /**
     * Shows the first-run guide; false when it was shown before.
     */
    boolean addSampleGuide();
}
