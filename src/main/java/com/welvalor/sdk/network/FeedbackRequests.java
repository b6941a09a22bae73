/*
 * Sends feedback calls to the server over HTTP and hands each result back to the caller on the
 * main thread. Every public method builds its URL through url(), which adds the appId and passid
 * query parameters. A form or file body is added where needed, and the request is then queued
 * through get or post into enqueue on the one shared OkHttpClient. Responses arrive on an OkHttp
 * worker thread. Success and failure are both posted to the shared main-thread Handler, tagged
 * with the caller's id. A null callback is allowed: the result is then dropped.
 */
package com.welvalor.sdk.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welvalor.sdk.FeedbackSdk;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls of the feedback server (FeedbackSdk's host): every call names the app (appId) and the user
 * (passid), and its ApiCallback gets the raw JSON body back on the main thread with the request id.
 */
public final class FeedbackRequests {
    /**
     * One client for every call, so all requests share its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Every callback goes through this handler, even failures detected before any request is sent,
     * so callers always hear back later on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private FeedbackRequests() {
    }

    /**
     * The form fields of a feedback; the two reserved values are sent only when given.
     */
    public static Bundle buildSubmitParams(String content, String contact, String title, String extend,
                                           String extendTwo, String imageUrls, String deviceInfo) {
        // content, contact, the two extend fields and images are always put, even when null;
        // form() later sends a null as an empty value (extend null gives feedback_extend=).
        Bundle params = new Bundle();
        params.putString("content", content);
        params.putString("contact", contact);
        // title and device_info are left out of the bundle entirely when null, so the server gets
        // no such key at all.
        if (title != null) {
            params.putString("title", title);
        }
        params.putString("feedback_extend", extend);
        params.putString("feedback_extend_two", extendTwo);
        params.putString("images", imageUrls);
        if (deviceInfo != null) {
            params.putString("device_info", deviceInfo);
        }
        return params;
    }

    /** A plain feedback. */
    public static void submit(Context context, long requestId, Bundle params, ApiCallback callback) {
        post(url("/feedback/submit"), form(params, null), requestId, callback);
    }

    /** A feedback on one problem type (0 = other). */
    public static void submitFeedback(Context context, long requestId, int problemTypeId, Bundle params, ApiCallback callback) {
        // The type id is added after the bundle fields as problemTypeId; 0 is still sent, as "0".
        post(url("/feedback/submit"), form(params, String.valueOf(problemTypeId)), requestId, callback);
    }

    /** Uploads a (compressed) picture; the reply's data is its URL. The image id is the request id. */
    public static void uploadImage(Context context, String path, boolean fromProblems, long imageId, ApiCallback callback) {
        // A missing path or a path that is not a regular file fails without any network call; the
        // failure still arrives on the main thread, with imageId as the id.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            fail(imageId, callback, new IOException("no image file " + path));
            return;
        }
        // problem is "1" for pictures picked from the problems flow, "0" otherwise, appended after
        // appId and passid.
        HttpUrl url = url("/feedback/upload").newBuilder()
                .addQueryParameter("problem", fromProblems ? "1" : "0").build();
        // The file is streamed as the request body with type image/jpeg; imageId is returned
        // unchanged as the request id.
        post(url, RequestBody.create(MediaType.parse("image/jpeg"), new File(path)), imageId, callback);
    }

    /** The user's plain feedback, one page. */
    public static void fetchList(Context context, int page, int pageSize, long requestId, ApiCallback callback) {
        get(list("plain", page, pageSize), requestId, callback);
    }

    /** The user's problem feedback, one page. */
    public static void fetchMyFeedback(Context context, int page, int pageSize, long requestId, ApiCallback callback) {
        get(list("problem", page, pageSize), requestId, callback);
    }

    /**
     * Fetches the problem type list; the raw JSON body is passed to the callback unparsed.
     */
    public static void fetchProblemTypes(Context context, long requestId, ApiCallback callback) {
        get(url("/feedback/types"), requestId, callback);
    }

    /** Votes on a reply: 1 like, 0 dislike. */
    public static void vote(Context context, long requestId, long feedbackId, int choice, ApiCallback callback) {
        // The feedback id and choice go as form fields; any int is passed through as its decimal
        // text.
        FormBody body = new FormBody.Builder()
                .add("id", String.valueOf(feedbackId))
                .add("choice", String.valueOf(choice)).build();
        post(url("/feedback/vote"), body, requestId, callback);
    }

    private static HttpUrl list(String kind, int page, int pageSize) {
        // Example: list("plain", 2, 20) gives
        // /feedback/list?appId=…&passid=…&kind=plain&page=2&pageSize=20.
        return url("/feedback/list").newBuilder()
                .addQueryParameter("kind", kind)
                .addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("pageSize", String.valueOf(pageSize)).build();
    }

    private static HttpUrl url(String path) {
        FeedbackSdk sdk = FeedbackSdk.getInstance();
        // The host is joined to the path as plain text. HttpUrl.parse returns null when the result
        // is not an http or https URL, for example when the host is empty.
        HttpUrl base = HttpUrl.parse(sdk.getHost() + path);
        if (base == null) {
            // The localhost fallback means url() never returns null, so callers can build on it
            // without a check.
            base = HttpUrl.parse("http://localhost" + path);
        }
        // addQueryParameter encodes the values, so ids with special characters still form a valid
        // URL.
        return base.newBuilder()
                .addQueryParameter("appId", sdk.getAppId())
                .addQueryParameter("passid", sdk.getPassId()).build();
    }

    private static FormBody form(Bundle params, String problemTypeId) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            // Each bundle value is sent as its String.valueOf form. A null value is sent as "", so
            // the key is still present.
            for (String key : params.keySet()) {
                Object value = params.get(key);
                builder.add(key, value == null ? "" : String.valueOf(value));
            }
        }
        // Only submitFeedback passes a type id; submit passes null, so no problemTypeId field is
        // sent.
        if (problemTypeId != null) {
            builder.add("problemTypeId", problemTypeId);
        }
        return builder.build();
    }

    private static void get(HttpUrl url, long requestId, ApiCallback callback) {
        enqueue(new Request.Builder().url(url).get().build(), requestId, callback);
    }

    private static void post(HttpUrl url, RequestBody body, long requestId, ApiCallback callback) {
        enqueue(new Request.Builder().url(url).post(body).build(), requestId, callback);
    }

    private static void enqueue(Request request, final long requestId, final ApiCallback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors, timeouts and cancellation arrive here and are reported as
                // failures with the same id.
                fail(requestId, callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any non-2xx status counts as failure, with a message such as "HTTP 404"; the
                    // body is not read.
                    if (!response.isSuccessful() || response.body() == null) {
                        fail(requestId, callback, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // The body must be read here, on the worker thread, because the finally block
                    // closes the response before the posted runnable runs.
                    final String body = response.body().string();
                    // The success runnable checks the callback at run time, so a null callback
                    // simply drops the result.
                    MAIN.post(() -> {
                        if (callback != null) {
                            callback.onSuccess(requestId, body);
                        }
                    });
                } catch (IOException e) {
                    // A body read that breaks off part way is reported as a failure, never as a
                    // partial success.
                    fail(requestId, callback, e);
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early failure return.
                    response.close();
                }
            }
        });
    }

    /**
     * Failure is always posted, even when already on the main thread, so callers never get the
     * callback from inside their own call.
     */
    private static void fail(final long requestId, final ApiCallback callback, final Throwable error) {
        MAIN.post(() -> {
            if (callback != null) {
                callback.onFailure(requestId, error);
            }
        });
    }
}
