/*
 * Links the app's sign-in state to the feedback module. The pass id is kept in preferences under
 * one key and copied into the module's singleton on every write. init copies it again, so a
 * restart keeps the saved user. init must run before openFeedback, which otherwise does nothing.
 */
package com.smart.scan.utils;

import android.app.Application;
import android.content.Intent;

import com.smart.scan.library.http.ApiHost;
import com.smart.scan.library.util.PreferenceUtil;
import com.smart.scan.os.AppConfig;
import com.smart.scan.os.AppContext;
import com.welvalor.sdk.FeedbackSdk;
import com.welvalor.sdk.activity.FeedbackMainActivity;

/**
 * Keeps the signed-in user's pass id (for the feedback module, which files feedback under it) and
 * opens the feedback screens.
 */
public final class PassIdHelper {
    private static final String KEY_PASS_ID = "key_pass_id";

    private PassIdHelper() {
    }

    /** Sets the feedback module up with the app's server, its feedback id and key, and the saved user. */
    public static void init(Application application) {
        // A method reference is passed as the host, so the module reads the current base URL on
        // each request rather than a value taken now.
        FeedbackSdk.getInstance().init(application, ApiHost::getBaseUrl, AppConfig.feedbackAppId, AppConfig.feedbackKey);
        FeedbackSdk.getInstance().setPassId(PreferenceUtil.getString(KEY_PASS_ID, ""));
    }

    public static void savePassId(int passId) {
        // Ids of zero or below count as signed out and store empty text, e.g. 0 stores "" and 42
        // stores "42".
        updatePassId(passId > 0 ? String.valueOf(passId) : "");
    }

    public static void setPassId(int passId) {
        // Same effect as savePassId.
        savePassId(passId);
    }

    /** "" when signed out. */
    public static void updatePassId(String passId) {
        // Null is stored as empty text, so preferences and the module agree on the signed-out
        // value.
        String value = passId == null ? "" : passId;
        PreferenceUtil.putString(KEY_PASS_ID, value);
        FeedbackSdk.getInstance().setPassId(value);
    }

    /** The feedback row is hidden while the feedback module is not set up. */
    public static boolean isFeedbackHidden() {
        return !FeedbackSdk.getInstance().isInitialized();
    }

    public static void openFeedback() {
        if (isFeedbackHidden()) {
            return;
        }
        // The application context is not an activity, so the new-task flag is needed to start the
        // screen.
        Intent intent = new Intent(AppContext.getContext(), FeedbackMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }
}
