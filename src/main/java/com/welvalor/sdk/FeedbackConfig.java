/*
 * Non-instantiable holder of one static, mutable callback slot shared by the whole process.
 */
package com.welvalor.sdk;

import com.welvalor.sdk.callback.FeedbackCallback;

/**
 * Host hooks of the feedback screens.
 */
public final class FeedbackConfig {
    /** Told of each feedback the plain form sends; cleared when that form closes. */
    public static FeedbackCallback callback;

    private FeedbackConfig() {
    }
}
