/*
 * One eagerly created singleton holds every setting as a plain, unsynchronized field. init stores
 * the application context, which doubles as the initialized flag. getHost evaluates the supplied
 * host function on every call. Other fields start at defaults (immersive on, white status bar,
 * five-character minimum) and change through setters. Apart from the contact texts, which take
 * whatever setContact is given, the strings are kept non-null.
 */
package com.welvalor.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

/**
 * Settings of the feedback module, set once by the host app: the server it talks to, the app's id
 * and key there, the signed-in user's pass id and the texts and look of the screens. Every text
 * left empty falls back to the module's own resources.
 */
public final class FeedbackSdk {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final FeedbackSdk INSTANCE = new FeedbackSdk();

    private Context context;
    /**
     * Defaults to empty text, so getHost answers even before init.
     */
    private java.util.concurrent.Callable<String> host = () -> "";
    private String appId = "";
    private String appKey = "";
    /**
     * Empty text while signed out.
     */
    private String passId = "";
    private boolean immersive = true;
    private int statusBarColor = Color.WHITE;
    private Intent feedbackSuccessIntent;
    private int minContentLength = 5;
    private String contactLink = "";
    private String contactPhone = "";
    private String contactPackage = "";
    private String contentHint = "";
    private String contactHint = "";

    private FeedbackSdk() {
    }

    public static FeedbackSdk getInstance() {
        return INSTANCE;
    }

    /** The host is asked for each request (e.g. "http://server"), so it may follow a switch of server. */
    public void init(Context context, java.util.concurrent.Callable<String> host, String appId, String appKey) {
        // Keeping the application context avoids holding an activity past its life; a null context
        // throws here.
        this.context = context.getApplicationContext();
        this.host = host;
        // Null ids become empty text, so the getters never return null.
        this.appId = appId == null ? "" : appId;
        this.appKey = appKey == null ? "" : appKey;
    }

    public boolean isInitialized() {
        // Only init sets the context, so once true this stays true.
        return context != null;
    }

    public Context getContext() {
        return context;
    }

    public String getHost() {
        try {
            String value = host.call();
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        // Null becomes empty text, matching the signed-out value.
        this.passId = passId == null ? "" : passId;
    }

    public boolean isImmersive() {
        return immersive;
    }

    public boolean isImmersiveEnabled() {
        // Same value as isImmersive.
        return isImmersive();
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    /** Where a submitted problem goes on to; null closes the screen. */
    public Intent getFeedbackSuccessIntent() {
        return feedbackSuccessIntent;
    }

    public void setFeedbackSuccessIntent(Intent intent) {
        this.feedbackSuccessIntent = intent;
    }

    public int getMinContentLength() {
        return minContentLength;
    }

    public void setMinContentLength(int minContentLength) {
        // Stored as given, with no range check.
        this.minContentLength = minContentLength;
    }

    public String getContactLink() {
        return contactLink;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactPackage() {
        return contactPackage;
    }

    public void setContact(String phone, String link, String linkPackage) {
        // Stored as given, null included, unlike the id setters.
        this.contactPhone = phone;
        this.contactLink = link;
        this.contactPackage = linkPackage;
    }

    public String getContentHint() {
        return contentHint;
    }

    public String getContactHint() {
        return contactHint;
    }

    /** Title of the form for an action (1 problems, 0 plain feedback); empty takes the default. */
    public String getTitleText(int action) {
        return "";
    }

    public String getProblemTipText(int action) {
        return "";
    }

    public String getTipText(int action) {
        return "";
    }
}
