/*
 * A one-method listener; implementers receive the submitted params as a Bundle.
 */
package com.welvalor.sdk.callback;

import android.os.Bundle;

/**
 * Told by the feedback form after the server took a feedback, with the params that were sent.
 */
public interface FeedbackCallback {
    void onFeedback(Bundle params);
}
