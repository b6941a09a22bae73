/*
 * Shows the user's submitted feedback as a paged list that grows when the bottom footer is tapped.
 * loadFeedbacks guards each request, picks the page and size, and hands the parsed result to
 * updateFeedbackList. That method appends items, moves currentPage on and switches between the
 * list and the empty view. currentPage also marks the end: 0 with items already loaded means there
 * is nothing more to fetch. onCreate must build the adapter before initViews attaches it, and only
 * then start the first load.
 */
package com.welvalor.sdk.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.welvalor.sdk.FeedbackSdk;
import com.welvalor.sdk.SdkResources.ViewIds;
import com.welvalor.sdk.SdkResources.LayoutIds;
import com.welvalor.sdk.SdkResources.StringRes;
import com.welvalor.sdk.b.FeedbackAdapter;
import com.welvalor.sdk.base.BaseActivity;
import com.welvalor.sdk.model.FeedbackItem;
import com.welvalor.sdk.model.FeedbackPage;
import com.welvalor.sdk.network.ApiCallback;
import com.welvalor.sdk.network.FeedbackRequests;
import com.welvalor.sdk.util.IntentUtils;
import com.welvalor.sdk.widget.DropDownListView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackMineActivity extends BaseActivity {

    /**
     * The same list instance the adapter was built with; updateFeedbackList only appends to it.
     */
    private List<FeedbackItem> feedbackList;

    private DropDownListView listView;

    /**
     * The page to request next; it starts at 0 and takes the server's next page after each usable
     * reply.
     */
    private int currentPage;

    private FeedbackAdapter adapter;

    private View emptyView;

    /**
     * Set while a request is in flight, so a second bottom tap does not send a duplicate.
     */
    private boolean loading = false;

    /**
     * A usable page has its items appended, and currentPage takes the next page the server
     * reports (0 when there is none). A null, failed or empty page appends nothing, but the list and empty views are
     * still refreshed from what is already loaded.
     */
    private void updateFeedbackList(FeedbackPage page) {

        if (page != null
                && page.isSuccess()
                && page.getItems() != null
                && page.getItems().size() > 0) {

            feedbackList.addAll(page.getItems());

            currentPage = page.getNextPage();

            if (adapter != null) {
                adapter.setItems(feedbackList);
            }
        }

        // Runs on every outcome, so a failed load still shows either what is already loaded or the
        // empty view.
        if (feedbackList != null && feedbackList.size() > 0) {
            listView.setFooterDefaultText(getString(StringRes.listFooterLoadMore));
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    private void initViews(Bundle savedInstanceState) {
        listView = findViewById(ViewIds.feedbackListView);

        findViewById(ViewIds.titleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = findViewById(ViewIds.feedbackListView);
        listView.setDropDownStyle(false);
        listView.setOnBottomStyle(true);
        // More items load only through the footer tap below, not by scrolling to the end.
        listView.setAutoLoadOnBottom(false);
        listView.setAdapter(adapter);
        listView.setFooterDefaultText(getString(StringRes.listFooterDefault));
        listView.setFooterNoMoreText(getString(StringRes.listFooterNoMore));
        listView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.startLoading();
                loadFeedbacks();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change hides the keyboard and drops focus from whatever view
                // holds it.
                View focusView = getCurrentFocus();

                if (focusView != null) {
                    IntentUtils.hideSoftKeyboard(FeedbackMineActivity.this, focusView);

                    focusView.clearFocus();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        emptyView = findViewById(ViewIds.emptyView);
        emptyView.setVisibility(View.GONE);
    }

    private void initAdapter() {
        currentPage = 0;
        feedbackList = new ArrayList<>();

        adapter = new FeedbackAdapter(this, feedbackList);
        adapter.setShowTitle(false);
    }

    private void loadFeedbacks() {

        // When offline, the view is refreshed from what is already loaded. The warning shows only
        // when currentPage is above 0, so an offline first open just shows the empty view.
        if (!IntentUtils.isNetworkAvailable(this)) {

            listView.finishLoading();

            updateFeedbackList(null);

            if (currentPage > 0) {
                showMessage(getString(StringRes.networkUnavailable));
            }

            return;
        }

        // currentPage back at 0 after items were loaded means the last reply reported no next
        // page.
        if (currentPage == 0 && feedbackList != null && feedbackList.size() > 0) {
            showMessage(getString(StringRes.allFeedbackLoaded));

            listView.finishLoading();

            return;
        }

        int pageSize;

        // The first request asks for 5 items and every later one for 30. For example, a first
        // reply of 5 items with next page 1 leads to a request for page 1 with size 30.
        if ((feedbackList != null && feedbackList.size() > 0)) {
            pageSize = 30;
        } else {
            pageSize = 5;
        }

        // This check comes after the early returns, so those still end the footer's loading state
        // even while a request is running.
        if (loading) return;

        loading = true;

        FeedbackRequests.fetchList(this, currentPage, pageSize, 8194L, new ApiCallback() {
            @Override
            public void onSuccess(long requestCode, String result) {
                // Both callbacks act only on replies carrying 8194, the code passed with this
                // request; loading is cleared before the list is refreshed.
                if (8194L == requestCode) {
                    loading = false;

                    listView.finishLoading();

                    FeedbackPage page = FeedbackPage.parse(result);

                    updateFeedbackList(page);
                }
            }

            @Override
            public void onFailure(long requestCode, Throwable error) {
                if (8194L == requestCode) {
                    loading = false;

                    listView.finishLoading();

                    updateFeedbackList(null);
                }
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.feedbackMine);

        if (FeedbackSdk.getInstance().isImmersive()) {
            enableImmersive();

            setClipPaddingView(findViewById(ViewIds.titleBar));

            applyStatusBarColor(FeedbackSdk.getInstance().getStatusBarColor());
        }

        initAdapter();

        initViews(savedInstanceState);

        loadFeedbacks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
