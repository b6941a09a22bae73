/*
 * A frame layout that hosts a bridge-enabled web view, a thin progress bar above it and, after a
 * load error, an error view with a retry action. Its web view client and chrome client report page
 * events to an optional OnPageLoadListener and to a WebPageHelper, and the client hands non-http
 * links to other apps as intents. The bar's progress is simulated: handlePageStart starts a
 * main-thread handler that calls advanceProgress every 20 ms, moving the shown value toward the
 * web view's real progress on a 0 to 1000 scale. The ticking stops when advanceProgress or
 * setWebViewProgress queues a finish message, or after destroyWebView, since the handler ignores
 * messages once the web view is null.
 */
package com.smart.scan.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import com.github.lzyzsd.jsbridge2.BridgeWebChromeClient;
import com.github.lzyzsd.jsbridge2.BridgeWebViewClient;
import com.smart.scan.R;
import com.smart.scan.jsbridge.MyBridgeWebView;
import com.smart.scan.library.log.Logger;
import com.smart.scan.library.ui.listener.OnPageLoadListener;
import com.smart.scan.library.ui.widget.NumberProgressBar;
import com.smart.scan.library.util.ChannelUtil;
import com.smart.scan.library.util.DensityUtil;
import com.smart.scan.library.util.NetworkUtils;
import com.smart.scan.library.util.WebPageHelper;
import com.smart.scan.library.util.WebViewUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class WebLayout extends FrameLayout {
    private static final String TAG = "WebLayout";
    /**
     * Scale of the bar: web view progress from 0 to 100 is multiplied by 10, and the shown value
     * is clamped to this maximum.
     */
    private static final int MAX_PROGRESS = 1000;
    public NumberProgressBar progressBar;
    protected View errorView;
    protected OnPageLoadListener pageLoadListener;
    protected View retryButton;
    protected MyBridgeWebView webView;
    /**
     * Real load progress on the 0 to 1000 scale. syncProgress refreshes it from the web view and
     * finishProgress sets it to 1000.
     */
    private int loadedProgress;
    /**
     * The value the bar shows. advanceProgress raises it once per tick, and it is reset to 0 on
     * each page start and after finishing.
     */
    private int progress;
    /**
     * Increment per tick. It starts at 5 on each page start and grows or shrinks with how far the
     * real progress is ahead.
     */
    private int progressStep;
    private WebPageHelper helper;
    /**
     * When set, a retry posts this body instead of loading the url with a GET.
     */
    private byte[] postData;
    /**
     * Records whether setWebViewProgress has already made the bar visible, so it is not set
     * visible again on every tick.
     */
    private boolean progressShown;
    /**
     * Built in the field initializer so it already exists when init runs from the constructors.
     */
    private ProgressHandler progressHandler = new ProgressHandler(this);
    /**
     * Cleared by hideProgressBar. While false, page starts do not start ticking and
     * setWebViewProgress ignores every value.
     */
    private boolean progressEnabled = true;
    /**
     * Growth multiplier for progressStep: syncProgress sets 0.8 while it has a web view and 0.9
     * when it gets null.
     */
    private float progressFactor = 0.9f;

    public WebLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public WebLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * With no network a retry only shows a toast. Otherwise it reloads the captured url, posting
     * postData when set, and marks both error views unclickable, which onPageFinished takes as the
     * sign that the error view can be removed.
     */
    @NonNull
    private OnClickListener createRetryListener(final String url) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkConnected(ChannelUtil.getAppContext())) {
                    Toast.makeText(ChannelUtil.getAppContext(), "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (webView != null && !TextUtils.isEmpty(url)) {
                    if (postData != null) {
                        webView.postUrl(url, postData);
                    } else {
                        webView.loadUrl(url);
                    }
                    errorView.setClickable(false);
                    retryButton.setClickable(false);
                }
            }
        };
    }

    /**
     * The web view is added before the progress bar, so the bar draws above the page and showError
     * can insert the error view just below the bar. If creating the web view fails, the clients
     * are skipped but the bar and helper are still built.
     */
    private void init(Context context) {
        initWebView(context);
        initProgressBar(context);
        initWebChromeClient();
        initHelper();
    }

    /**
     * A listener that already exists is forwarded here; listeners set later are forwarded by
     * setOnPageLoadListener.
     */
    private void initHelper() {
        helper = new WebPageHelper();
        if (pageLoadListener != null) {
            helper.setOnPageLoadListener(pageLoadListener);
        }
    }

    /**
     * Each tick scales the step by progressFactor plus the share of the scale that real progress
     * is ahead, and the step never drops below 5. For example, with progress 100, loadedProgress
     * 900, step 20 and factor 0.8, the step becomes 20 × 1.6 = 32 and the bar moves to 132.
     */
    private void advanceProgress(final WebView view) {
        float reachRatio = (loadedProgress - progress) * 1.0f / MAX_PROGRESS;
        progressStep = (int) Math.max(progressStep * (progressFactor + reachRatio), 5);
        // Near the end the bar slows down. If a step would pass real progress that is still below
        // 1000, it takes half the step, and shrinks the step by a fifth, only while that stays
        // under 990; otherwise the bar holds still. Once real progress is ahead or complete, it
        // takes the full step.
        if (progress + progressStep >= MAX_PROGRESS - 10) {
            if (progress + progressStep > loadedProgress && loadedProgress < MAX_PROGRESS) {
                if (progress + progressStep / 2 < MAX_PROGRESS - 10) {
                    progress += progressStep / 2;
                    progressStep = (int) (progressStep * 0.8);
                }
            } else {
                progress += progressStep;
            }
        } else {
            progress = progress + progressStep;
        }
        // Caps an overshoot from a full step; for example, 980 plus 32 becomes 1000.
        if (progress > MAX_PROGRESS) {
            progress = MAX_PROGRESS;
        }
        syncProgress(view);
        // syncProgress has just refreshed loadedProgress from the web view. Finishing needs the
        // shown value at 990 or more and real progress at 990 or more, exactly 2000, or 0. The
        // counters then reset and the bar hides, and the queued finish message removes the next
        // tick before it runs.
        if ((loadedProgress == MAX_PROGRESS * 2 || loadedProgress >= MAX_PROGRESS - 10 || loadedProgress == 0) && progress >= MAX_PROGRESS - 10) {
            progressHandler.sendFinishMessage();
            progress = 0;
            loadedProgress = 0;
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Also applies the shared web settings and installs the web view client, so without a web view
     * neither client is set.
     */
    private void initWebChromeClient() {
        if (webView == null) {
            return;
        }
        WebViewUtil.initSettings(webView);
        initWebViewClient();
        webView.setWebChromeClient(new BridgeWebChromeClient(webView) {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // With an activity context, a new WebView is handed back through the transport
                // message to answer the page's new-window request; any other context gets the
                // default handling.
                if (view.getContext() instanceof Activity) {
                    WebView newWebView = new WebView(view.getContext());
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();
                    return true;
                }
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String s, final GeolocationPermissions.Callback callback) {
                AlertDialog.Builder permissionDialog = new AlertDialog.Builder(WebLayout.this.getContext());
                permissionDialog.setMessage(s + " 请求获取您的位置信息");
                permissionDialog.setPositiveButton("允许",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(s, true, false);
                            }
                        });
                permissionDialog.setNegativeButton("拒绝",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(s, false, false);
                            }
                        });
                permissionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(s, false, false);
                    }
                });
                permissionDialog.create().show();
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            // The alert result is confirmed at once rather than when the button is pressed, so
            // page script carries on while the dialog is still shown; returning true suppresses
            // the default alert.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebLayout.this.getContext());
                alertDialog.setTitle("alert");    //网页提示的title
                alertDialog.setMessage(message);  //网页提示的msg
                alertDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                //确认 alert 结果，结束网页的 alert 调用
                result.confirm();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.log(TAG, "onReceivedTitle : " + title);
                if (pageLoadListener != null) {
                    pageLoadListener.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }
        });
    }

    /**
     * True when at least one activity matches the intent. A NullPointerException from the context
     * or package manager counts as no match.
     */
    public boolean canResolveIntent(Context context, Intent intent) {
        try {
            final PackageManager manager = context.getPackageManager();
            final List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
            return !infos.isEmpty();
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Delegates to the helper, which init creates; without a web view the answer is false.
     */
    public boolean canGoBack() {
        if (webView != null) {
            return helper.canGoBack(webView);
        }
        return false;
    }

    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        this.progressEnabled = false;
    }

    public MyBridgeWebView getWebView() {
        return webView;
    }

    /**
     * The error view is inflated once and inserted below the last child, the progress bar, so it
     * covers the page but not the bar. Later errors only make it clickable again, which keeps the
     * next page finish from removing it; its retry target stays the url of the first error.
     */
    protected void showError(String url) {
        if (errorView == null) {
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.layout_webview_error, WebLayout.this, false);
            addView(errorView, getChildCount() - 1);
            retryButton = errorView.findViewById(R.id.btn_retry);
            errorView.setOnClickListener(createRetryListener(url));
            retryButton.setOnClickListener(createRetryListener(url));
        } else {
            retryButton.setClickable(true);
            errorView.setClickable(true);
        }
    }

    /**
     * The bar spans the full width at 2 dp high, uses the 0 to 1000 scale, and hides its number
     * text and unreached part.
     */
    protected void initProgressBar(Context context) {
        if (context == null) {
            return;
        }
        progressBar = new NumberProgressBar(context);
        progressBar.setMax(MAX_PROGRESS);
        progressBar.setProgressTextVisibility(NumberProgressBar.TEXT_INVISIBLE);
        progressBar.setGradientDrawable(ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.progress_bar_transparent2, null));
        progressBar.setUnreachedBarColor(Color.TRANSPARENT);
        int progressHeight = DensityUtil.dp2px(2f);
        addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressHeight));
    }

    /**
     * Any failure, including one thrown while constructing the web view, is only printed and
     * leaves webView null; the clients are then never installed and isWebViewReleased returns
     * true.
     */
    protected void initWebView(Context context) {
        try {
            webView = new MyBridgeWebView(context);
            addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    protected void initWebViewClient() {
        if (webView == null) {
            return;
        }
        BridgeWebViewClient client = new BridgeWebViewClient(webView) {

            @Override
            public void onPageFinished(WebView webView, String url) {
                Logger.log(TAG, "onPageFinished");
                finishProgress(url);
                super.onPageFinished(webView, url);
                // An error view that is still unclickable here means a retry was issued and no new
                // error has re-enabled it, so it is removed; a clickable one stays because its
                // error is current.
                if (errorView != null && !errorView.isClickable()) {
                    removeView(errorView);
                    errorView = null;
                    retryButton = null;
                }
                if (pageLoadListener != null) {
                    pageLoadListener.onPageFinished(url);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                handlePageStart(webView, url);
                Logger.log(TAG, "onPageStarted : " + url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                Logger.log(TAG, "failingUrl:" + failingUrl);
                // The error view is shown or re-enabled before the listener hears about the error.
                showError(failingUrl);
                if (pageLoadListener != null) {
                    pageLoadListener.onReceivedError();
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                if (pageLoadListener != null) {
                    pageLoadListener.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The load is cancelled on any SSL error, and the listener is not told.
                handler.cancel();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Requests without a URL are left to the web view; all others go through the
                // string overload.
                if (request == null || request.getUrl() == null) {
                    return false;
                } else {
                    return this.shouldOverrideUrlLoading(view, request.getUrl().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Urls with this prefix go to the bridge client's own handling.
                if (url != null && url.startsWith("yy://")) {
                    return super.shouldOverrideUrlLoading(webView, url);
                } else {
                    // Anything not http or https, including a null url, is parsed as an intent URI
                    // and always consumed. It is opened only if an activity resolves it and the
                    // listener whitelists it, with NEW_TASK because the application context is not
                    // an activity. An unresolved link is reported as an uninstalled app, and parse
                    // or launch failures are swallowed.
                    if (!isHttpUrl(url)) {
                        Intent intent = null;
                        try {
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            if (canResolveIntent(ChannelUtil.getAppContext(), intent)) {
                                if (pageLoadListener != null && pageLoadListener.isDeeplinkWhite(intent)) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ChannelUtil.getAppContext().startActivity(intent);
                                    pageLoadListener.onPageDeepLinkJump(url);
                                }
                            } else {
                                if (pageLoadListener != null) {
                                    pageLoadListener.onDeepLinkAppUninstall(url);
                                }
                            }
                        } catch (Throwable e) {
                        }
                        return true;
                    } else if (pageLoadListener != null) {
                        // For http and https, a non-empty header map from the listener reloads the
                        // url with those headers and consumes the request; otherwise returning
                        // false lets the web view load it normally.
                        Map<String, String> headerMap = pageLoadListener.getHeaderMap(url);
                        if (headerMap != null && !headerMap.isEmpty()) {
                            webView.loadUrl(url, headerMap);
                            return true;
                        }
                    }
                }
                return false;
            }
        };
        webView.setWebViewClient(client);
    }

    public boolean isWebViewReleased() {
        return webView == null;
    }

    public boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http:") || url.startsWith("https:"));
    }

    /**
     * Detaches the web view before destroying it, then clears the field, which makes the progress
     * handler drop any later messages.
     */
    public void destroyWebView() {
        if (webView != null) {
            try {
                removeView(webView);
                webView.removeAllViews();
                webView.freeMemory();
                webView.clearCache(false);
                webView.destroy();
                webView = null;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * resumeTimers resumes JavaScript timers for all web views in the process, not only this one.
     */
    public void resumeWebView() {
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    /**
     * Marks the real progress as complete. The bar itself finishes through advanceProgress on a
     * later tick unless the displayed value is already 0 or less, or 1000 or more.
     */
    public void finishProgress(String url) {
        // The helper is told that the page finished even when the progress bar is disabled.
        loadedProgress = MAX_PROGRESS;
        setWebViewProgress(progress);
        helper.onPageFinished(url);
    }

    public void handlePageStart(WebView webView, String url) {
        // With progress disabled, only the helper and listener are notified. Otherwise the
        // counters reset, the first tick is queued, and syncProgress reads the real progress
        // straight away.
        if (progressEnabled) {
            if (progressBar != null && progressBar.getVisibility() != VISIBLE) {
                progressBar.setVisibility(VISIBLE);
            }
            progress = 0;
            loadedProgress = 0;
            progressStep = 5;
            progressHandler.sendProgressMessage(webView);
            syncProgress(webView);
        }
        helper.onPageStarted();
        if (pageLoadListener != null) {
            pageLoadListener.onPageStarted(url);
        }
    }

    /**
     * Needs the helper from init; the layout and the helper both keep the listener.
     */
    public void setOnPageLoadListener(OnPageLoadListener l) {
        this.pageLoadListener = l;
        helper.setOnPageLoadListener(l);
    }

    public void setPostData(byte[] data) {
        this.postData = data;
    }

    public void setWebViewProgress(int value) {
        // Values strictly between 0 and 1000 are shown. A value of 0 or below empties and hides
        // the bar, and 1000 or more fills it, queues a finish message and hides it.
        if (progressBar != null && progressEnabled) {
            if (value > 0 && value < MAX_PROGRESS) {
                if (!progressShown) {
                    progressShown = true;
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(value);
            } else {
                if (value <= 0) {
                    progressBar.setProgress(0);
                } else if (value >= MAX_PROGRESS) {
                    progressBar.setProgress(MAX_PROGRESS);
                    progressHandler.sendFinishMessage();
                }
                progressBar.setVisibility(INVISIBLE);
                progressShown = false;
            }
        }
    }

    public void syncProgress(WebView webView) {
        if (webView != null) {
            // Converts the web view's 0 to 100 progress to the bar's scale (for example, 65
            // becomes 650), then redraws the bar with the shown value.
            loadedProgress = webView.getProgress() * 10;
            progressFactor = 0.8f;
            setWebViewProgress(progress);
        } else {
            progressFactor = 0.9f;
        }
    }

    /**
     * Runs on the main looper and holds the layout weakly, so queued ticks do not keep a discarded
     * layout alive. Messages are ignored once the layout is collected or its web view destroyed.
     */
    public static class ProgressHandler extends Handler {
        private WeakReference<WebLayout> layoutRef;
        private long delayMillis = 20;

        public ProgressHandler(WebLayout layout) {
            super(Looper.getMainLooper());
            layoutRef = new WeakReference<>(layout);
        }

        public void sendProgressMessage(WebView webView) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = webView;
            sendMessage(message);
        }

        public void sendFinishMessage() {
            Message message = Message.obtain();
            message.what = 2;
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            WebLayout layout = layoutRef.get();
            if (layout == null || layout.isWebViewReleased()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    WebView webView = (WebView) msg.obj;
                    layout.advanceProgress(webView);
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = msg.obj;
                    // Pending ticks are removed before the next one is scheduled, so a new page
                    // start that calls sendProgressMessage again still leaves only one tick chain.
                    removeMessages(1);
                    sendMessageDelayed(message, delayMillis);
                    break;
                case 2:
                    // Stops the tick chain and finishes with the web view's current url; the
                    // released check above ensures the web view is not null here.
                    removeMessages(1);
                    layout.finishProgress(layout.getWebView().getUrl());
                    break;
            }
        }
    }
}
