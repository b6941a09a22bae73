/*
 * The one hook a splash countdown needs to hand control back when it ends.
 */
package com.smart.scan.homepage.flash.presenter;

/**
 * Called when the splash countdown ends.
 */
public interface ITimerCallBack {
    void timeFinish();
}
