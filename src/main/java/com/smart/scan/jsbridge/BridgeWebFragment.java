/*
 * Hosts a JS-bridge web page inside a fragment and keeps the page informed of native state.
 * Control runs from onCreate (initData reads the arguments, builds the URL and creates the main
 * handler), through onCreateView (initViews wires the bridge, pull refresh and title bar), to
 * onViewCreated (loadUrl). From then on, lifecycle, hidden-state and user-visible-hint callbacks
 * funnel into onVisibleChange and notifyVisibilityChanged. EventBus login events feed
 * notifyLoginChanged, and every push to the page goes through callJsMethod. mLastLoadTime is
 * shared by loadUrl, pull refresh and refreshPageExposure to throttle exposure calls.
 */
package com.smart.scan.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.github.lzyzsd.jsbridge2.CallBackFunction;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.smart.scan.R;
import com.smart.scan.account.AccountPrefs;
import com.smart.scan.account.event.SignInResultEvent;
import com.smart.scan.account.event.SignOutResultEvent;
import com.smart.scan.library.http.RequestParams;
import com.smart.scan.library.log.Logger;
import com.smart.scan.library.phone.PhoneInfo;
import com.smart.scan.library.ui.fragment.BaseFragment;
import com.smart.scan.library.ui.listener.OnPageLoadListener;
import com.smart.scan.library.util.ChannelUtil;
import com.smart.scan.library.util.DensityUtil;
import com.smart.scan.library.util.JsonUtils;
import com.smart.scan.library.util.NetworkUtils;
import com.smart.scan.library.util.StatusBarUtil;
import com.smart.scan.library.util.UrlUtils;
import com.smart.scan.os.AppContext;
import com.smart.scan.widget.RefreshHeaderView;
import com.smart.scan.widget.TitleBarWithClose;
import com.smart.scan.widget.WebLayout;

import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BridgeWebFragment extends BaseFragment {
    private static final String TAG = "BridgeWebFragment";
    /**
     * Minimum gap between exposure notifications; refreshPageExposure skips calls closer than this
     * to mLastLoadTime.
     */
    private static final long RELOAD_INTERVAL_MS = 500; //页面多久刷新一次

    private static final String URL_ARG = "url";
    private static final String CONFIG_ARG = "param_web_config";

    private View mRootView;
    private SmartRefreshLayout mRefreshLayout;
    private RefreshHeaderView mRefreshHeaderView;
    private WebLayout mWebLayout;
    private String mUrl;
    private MyBridgeWebView mWebView;
    /**
     * Time of the last load or exposure push in milliseconds; 0 forces the next
     * refreshPageExposure to fire.
     */
    private long mLastLoadTime = 0;
    private BridgeWebController mBridgeController;
    private WebConfig mWebConfig;
    /**
     * Last visibility type sent to the page, one of the BridgeConstant visibility values, exposed
     * through getVisibility.
     */
    private int mVisibility;
    /**
     * Created in initData and nulled in releaseWebView; dispatchVisibility posts nothing once it
     * is null.
     */
    private Handler mMainHandler;
    private TitleBarWithClose mTitleBar;


    /**
     * getGlobalVisibleRect returns false when the WebView has no visible area on screen, for
     * example when it is detached or fully clipped, so this is a real on-screen test rather than a
     * lifecycle flag.
     */
    public boolean isViewOnScreen() {
        if (mWebView != null) {
            return mWebView.getGlobalVisibleRect(new Rect());
        }
        return false;
    }

    /**
     * The config is optional; without it mWebConfig stays null, so there is no title bar, no
     * common query parameters and no extra request headers.
     */
    public static BridgeWebFragment newInstance(String url, WebConfig webConfig) {
        Bundle args = new Bundle();
        args.putString(URL_ARG, url);
        if (webConfig != null) {
            args.putParcelable(CONFIG_ARG, webConfig);
        }
        BridgeWebFragment fragment = new BridgeWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so mUrl is final before loadUrl runs from onViewCreated.
        initData();
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_bridge_web, container, false);
        initViews();
        // The hint defaults to true, so a fragment never given a hint starts as visible without
        // notifying the page.
        if (getUserVisibleHint()) {
            mVisibility = BridgeConstant.IS_VISIBLE;
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops login events from reaching callJsMethod on a WebView that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        releaseWebView();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibility(!hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebLayout != null) {
            mWebLayout.pauseWebView();
        }
        // Sent on every pause, even while hidden; onResume only sends the matching visible state
        // when isVisible is true.
        notifyVisibilityChanged(BridgeConstant.IS_NOT_VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedSignInEvent(SignInResultEvent event) {
        if (event == null) {
            return;
        }
        notifyLoginChanged(AccountPrefs.hasSession());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedSignOutEvent(SignOutResultEvent event) {
        if (event == null) {
            return;
        }
        // the sign-in SDK's tokens, which hasSession reads, are cleared only after this event
        notifyLoginChanged(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            onVisibleChange(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadUrl();
    }

    /**
     * Also drops any pending delayed visibility check, so no runnable can touch the destroyed
     * WebView; exceptions are only printed so onDestroy still reaches super.
     */
    protected void releaseWebView() {
        try {
            if (mWebLayout != null) {
                mWebLayout.destroyWebView();
            }
            if (mMainHandler != null) {
                mMainHandler.removeCallbacksAndMessages(null);
                mMainHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initViews() {
        mTitleBar = mRootView.findViewById(R.id.title_bar);
        mRefreshLayout = mRootView.findViewById(R.id.smart_refresh_layout);
        mWebLayout = mRootView.findViewById(R.id.web_layout);
        mWebView = mWebLayout.getWebView();
        // Registering the bridge needs mWebView, so it must come after the view lookups.
        registerJsBridge();
        initRefresh();
        if (mWebConfig != null && mWebConfig.showTitleBar) {
            mTitleBar.setVisibility(View.VISIBLE);
            mTitleBar.setTitle(mWebConfig.title);
            mTitleBar.setOnTitleClickListener(this::onTitleClick);
        } else {
            mTitleBar.setVisibility(View.GONE);
        }

        if (WebConfig.isImmersiveStatusBar(mWebConfig)) {
            StatusBarUtil.fitStatusBar(mTitleBar);
        }
    }

    //点击关闭
    private void onTitleClick(View v) {
        closePage(BridgeConstant.BACK_FROM_TITLE_BAR);
    }


    //视图尚未显示在屏幕上时，延迟 100ms 后再判断可见性
    protected void dispatchVisibility(boolean visibility) {
        if (isViewOnScreen()) {
            onVisibleChange(visibility);
        } else {
            if (mMainHandler != null) {
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewOnScreen()) {
                            onVisibleChange(visibility);
                        } else {
                            onVisibleChange(false);
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * On becoming visible the page gets the visibility event, then a throttled exposure call, then
     * the WebView is resumed.
     */
    public void onVisibleChange(boolean onVisible) {
        if (onVisible) {
            notifyVisibilityChanged(BridgeConstant.IS_VISIBLE);
            refreshPageExposure();
            if (mWebLayout != null) {
                mWebLayout.resumeWebView();
            }

        } else {
            notifyVisibilityChanged(BridgeConstant.IS_NOT_VISIBLE);
        }

    }

    public void setRefreshBackground(int color) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setBackgroundColor(color);
        }
    }

    public void setHeaderColor(int color) {
        if (mRefreshHeaderView != null) {
            mRefreshHeaderView.setColor(color);
        }
    }

    /**
     * Returns null when there is no config, which makes loadUrl use the header-less loadUrl
     * overload.
     */
    private Map<String, String> getHeaders() {
        if (mWebConfig == null) {
            return null;
        }
        String header = mWebConfig.header;
        return JsonUtils.toStringMap(header);
    }

    /**
     * Starts from RequestParams' common set without "timestamp", then adds the status bar height
     * in dp, the stored Scan-Ticket value and the uid when non-empty. Each top-level key of the
     * config's extras JSON is added last as a string, so an extras key replaces a common parameter
     * of the same name.
     */
    public Map<String, String> buildCommonParams() {
        Map<String, String> commonParams = RequestParams.buildCommonParams();
        commonParams.remove("timestamp");
        commonParams.put("statusBarHeight", String.valueOf(DensityUtil.px2dp(ChannelUtil.getContext(), StatusBarUtil.getStatusBarHeight()))); //传给h5
        String ticket = AccountPrefs.getString("Scan-Ticket");
        if (!TextUtils.isEmpty(ticket)) {
            commonParams.put("ticket", ticket);
        }

        String uid = PhoneInfo.getUid();
        if (!TextUtils.isEmpty(uid)) {
            commonParams.put("uid", uid);
        }
        if (mWebConfig != null) {
            if (!TextUtils.isEmpty(mWebConfig.statisticsType)) {
                commonParams.put("statisticsType", mWebConfig.getStatisticsType());
            }
            if (!TextUtils.isEmpty(mWebConfig.extras)) {
                JsonObject jsonObject = JsonUtils.fromJson(mWebConfig.extras, JsonObject.class);
                if (jsonObject != null) {
                    Set<String> keys = jsonObject.keySet();
                    for (String key : keys) {
                        commonParams.put(key, jsonObject.get(key).getAsString());
                    }
                }
            }
        }
        return commonParams;
    }

    /**
     * Wraps the method name and optional data into one JSON string and sends it to the page
     * handler of the same name. The page's reply is only logged; a null WebView drops the call
     * silently.
     */
    public void callJsMethod(String method, JsonObject data) {
        if (mWebView == null) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("method", method);
        if (data != null) {
            jsonObject.add("data", data);
        }
        String params = JsonUtils.toJson(jsonObject);
        Logger.log(TAG, getClass().getSimpleName() + " callJsMethod, method: " + method + ", data: " + params);
        mWebView.callHandler(method, params, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Logger.log(TAG, getClass().getSimpleName() + " callHandler: " + data);
            }
        });
    }

    /**
     * Every call from the page enters through the single handler name "jsCallJavaAllInOne", and
     * BridgeDispatcher hands it to JsxBridgeHandler, which holds the controller and activity.
     */
    private void registerJsBridge() {
        if (mWebView == null) {
            return;
        }
        mBridgeController = new BridgeWebController(this);
        BridgeDispatcher dispatcher = new BridgeDispatcher(new JsxBridgeHandler(mBridgeController, getActivity()));
        mWebView.registerHandler("jsCallJavaAllInOne", dispatcher);
        // When the config allows the system long press, long clicks are left unconsumed. Otherwise
        // a listener returns true, so long presses are consumed and never reach the WebView's
        // default handling.
        if (mWebConfig != null && !mWebConfig.forbidSysLongClick) {
            mWebView.setLongClickable(true);
        } else {
            mWebView.setLongClickable(true);
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        // Deep links are always accepted, no per-URL headers are added, and page start, finish and
        // error are forwarded to the overridable hooks.
        mWebLayout.setOnPageLoadListener(new OnPageLoadListener() {
            @Override
            public boolean isDeeplinkWhite(Intent intent) {
                return true;
            }

            @Override
            public Map<String, String> getHeaderMap(String url) {
                return null;
            }

            @Override
            public void onPageDeepLinkJump(String url) {

            }

            @Override
            public void onDeepLinkAppUninstall(String url) {
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title is applied only when the config asks for auto titles. It is skipped
                // when it matches the page's original URL after both go through
                // UrlUtils.stripHttpScheme, which is the case when the page reports its address as
                // its title.
                if (mWebConfig != null && mWebConfig.autoTitle && mTitleBar != null && !TextUtils.isEmpty(title)) {
                    String originUrl = view.getOriginalUrl();
                    if (!TextUtils.isEmpty(originUrl)) {
                        if (UrlUtils.stripHttpScheme(originUrl).equals(UrlUtils.stripHttpScheme(title))) {
                            return;
                        }
                    }
                    mTitleBar.setTitle(title);
                }
            }


            @Override
            public void showCloseView() {
                if (mTitleBar != null) {
                    mTitleBar.showCloseButton();
                }
            }

            @Override
            public void onPageStarted(String url) {
                onPageStartedHook();
            }

            @Override
            public void onPageFinished(String url) {
                onPageFinishedHook();
            }

            @Override
            public void onReceivedError() {
                onPageError();
            }


        });
    }

    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The default "" only covers a missing key; with no arguments at all mUrl stays null.
            mUrl = arguments.getString(URL_ARG, "");
            mWebConfig = arguments.getParcelable(CONFIG_ARG);
            Logger.d(TAG, "initData: " + mUrl + ", " + mWebConfig);
        }
        // Parameters are appended once here, so reloads and recreated views reuse the same URL.
        if (mWebConfig != null && mWebConfig.appendCommonParams) {
            Map<String, String> params = buildCommonParams();
            mUrl = UrlUtils.appendQueryParams(mUrl, params);
        }
        mMainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Compares exact strings, query included. When the WebView already shows mUrl it reloads and
     * pushes a throttled exposure; otherwise it does a fresh load and stamps mLastLoadTime, so a
     * resume right after loading does not send a second exposure.
     */
    protected void loadUrl() {
        if (mWebView == null) {
            return;
        }
        String webViewUrl = mWebView.getUrl();
        Logger.d(TAG, "loadUrl, url = " + stripQuery(webViewUrl) + ", mUrl = " + stripQuery(mUrl));
        if (TextUtils.equals(mUrl, webViewUrl)) {
            mWebView.reload();
            refreshPageExposure();
        } else {
            Map<String, String> headers = getHeaders();
            Logger.d(TAG, "loadUrl: " + stripQuery(mUrl) + ", " + headers);
            if (headers == null) {
                mWebView.loadUrl(mUrl);
            } else {
                mWebView.loadUrl(mUrl, headers);
            }
            mLastLoadTime = System.currentTimeMillis();
        }
    }

    //日志中不输出查询参数（其中可能带有 ticket）
    private static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }


    /**
     * Pull refresh starts fully disabled, and setRefreshEnabled turns it on later; the header view
     * is only set when an activity is attached.
     */
    private void initRefresh() {
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableHeaderTranslationContent(false);
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableFooterTranslationContent(false);
        if (getActivity() != null) {
            mRefreshHeaderView = new RefreshHeaderView(getActivity());
            mRefreshLayout.setRefreshHeader(mRefreshHeaderView);
        }
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the stamp lets the next refreshPageExposure fire regardless of the 500
                // ms gap.
                mLastLoadTime = 0;
                onPullRefresh();
            }
        });
    }

    /**
     * The refresh indicator is finished right away rather than when the page reloads, and offline
     * pulls just end it without telling the page.
     */
    protected void onPullRefresh() {
        if (NetworkUtils.isNetworkConnected(AppContext.getContext())) {
            callJsMethod("jsx_initPage", null);
            callJsMethod("jsx_onPullRefresh", null);
        }
        stopRefreshing();
    }


    /**
     * Empty hooks for subclasses, driven by the WebLayout page load listener.
     */
    protected void onPageFinishedHook() {

    }

    protected void onPageStartedHook() {

    }

    protected void onPageError() {

    }

    protected void notifyVisibilityChanged(int type) {
        this.mVisibility = type;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("visibility", type);
        callJsMethod("jsx_onVisibilityChanged", jsonObject);
    }

    /**
     * Math.abs makes a backwards clock change count as elapsed time. Example: loaded at 1000 ms, a
     * resume at 1300 ms is skipped (300 ≤ 500), and one at 1600 ms fires and restamps 1600.
     */
    protected void refreshPageExposure() {
        if (Math.abs(System.currentTimeMillis() - mLastLoadTime) > RELOAD_INTERVAL_MS) {
            callJsMethod("jsx_initPage", null);
            callJsMethod("jsx_onPageExposed", null);
            mLastLoadTime = System.currentTimeMillis();
        }
    }

    private void stopRefreshing() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
    }

    public void setRefreshEnabled(boolean enableRefresh) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableRefresh(enableRefresh);
            mRefreshLayout.setEnabled(enableRefresh);
            mRefreshLayout.setEnableHeaderTranslationContent(enableRefresh);
        }
    }

    /**
     * The type is passed on to the page in jsx_backHandle; the activity is finished only when
     * neither the page nor web history takes the back action.
     */
    public void closePage(int type) {
        boolean intercept = handleBackPressed(type);
        if (!intercept) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs even before the view exists; isViewOnScreen then returns false and the delayed
        // check decides.
        dispatchVisibility(isVisibleToUser);
    }

    public int getVisibility() {
        return mVisibility;
    }

    /**
     * The order matters: a page that asked to intercept back always gets jsx_backHandle first, and
     * only then is WebView history used. Both apply only while the fragment is visible.
     */
    private boolean handleBackPressed(int type) {
        if (isVisible() && mWebView != null) {
            if (mBridgeController != null && mBridgeController.getNeedIntercept()) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("type", type);
                callJsMethod("jsx_backHandle", jsonObject);
                return true;
            }
            if (mWebLayout.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return false;
    }

    /**
     * Only sent while visible and active; the passId is added only for a signed-in state.
     */
    private void notifyLoginChanged(boolean hasSession) {
        if (isVisible() && isPageActive()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("isLogin", hasSession);
            if (hasSession) {
                jsonObject.addProperty("passId", AccountPrefs.getPassId());
            }
            callJsMethod("jsx_onLoginChanged", jsonObject);
        }
    }
}
