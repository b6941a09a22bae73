/*
 * Carries whether clearing worked; it stays false until setSuccess sets it.
 */
package com.smart.scan.account.event;

/**
 * Posted on EventBus when the local account has been cleared.
 */
public class SignOutResultEvent {
    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
