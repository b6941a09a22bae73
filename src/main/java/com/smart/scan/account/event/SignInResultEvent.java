/*
 * Carries only whether the sign-in worked.
 */
package com.smart.scan.account.event;

/**
 * Posted on EventBus when a sign-in (manual, automatic or a user-info refresh) ends.
 */
public class SignInResultEvent {
    private boolean success;

    /**
     * success stays false until setSuccess is called.
     */
    public SignInResultEvent() {
    }

    public SignInResultEvent(boolean success) {
        this.success = success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
