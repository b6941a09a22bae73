/*
 * Both methods hand back the long id the call was started with, so callers can tell concurrent
 * calls apart.
 */
package com.welvalor.sdk.network;

/**
 * Result of a feedback server call, on the main thread, with the id the call was made with.
 */
public interface ApiCallback {
    void onSuccess(long requestId, String body);

    void onFailure(long requestId, Throwable error);
}
