/*
 * Pages through the user's own submitted feedback in a list with a tap-to-load footer. resetState
 * creates the item list and the adapter that shares it, and initViews binds the list and the empty
 * view. loadPage requests the page at pageIndex with id 20481. applyPage appends each non-empty
 * successful page to the shared list, moves pageIndex to the server's next page, and shows either
 * the list or the empty view. A loading flag keeps one request in flight at a time.
 */
package com.welvalor.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.welvalor.sdk.FeedbackSdk;
import com.welvalor.sdk.SdkResources;
import com.welvalor.sdk.b.FeedbackAdapter;
import com.welvalor.sdk.base.BaseActivity;
import com.welvalor.sdk.network.FeedbackRequests;
import com.welvalor.sdk.network.ApiCallback;
import com.welvalor.sdk.util.IntentUtils;
import com.welvalor.sdk.model.FeedbackItem;
import com.welvalor.sdk.model.FeedbackPage;
import com.welvalor.sdk.widget.DropDownListView;

import java.util.ArrayList;
import java.util.List;

public class ProblemsMineActivity extends BaseActivity {

    private DropDownListView dropDownListView;

    private FeedbackAdapter itemAdapter;

    private View emptyView;

    private List<FeedbackItem> items;
    private int pageIndex;
    private boolean loading = false;

    /**
     * A null, failed or empty page leaves items and pageIndex unchanged but still refreshes
     * visibility, so this method also serves as the redraw after errors. Example: a first page of
     * 5 items with next page 1 sets pageIndex to 1 and shows the list.
     */
    private void applyPage(FeedbackPage page) {
        if (page != null && page.isSuccess()) {
            if (page.getItems() != null && page.getItems().size() > 0) {
                items.addAll(page.getItems());
                pageIndex = page.getNextPage();
                if (itemAdapter != null) {
                    itemAdapter.setItems(items);
                }
            }
        }
        if (items != null && items.size() > 0) {
            // Once any items exist, the footer switches from its default text to the load-more
            // text.
            dropDownListView.setFooterDefaultText(getString(SdkResources.StringRes.footerMore));
            emptyView.setVisibility(View.GONE);
            dropDownListView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            dropDownListView.setVisibility(View.GONE);
        }
    }

    private void initViews(Bundle savedInstanceState) {
        dropDownListView = findViewById(SdkResources.ViewIds.feedbackListView);
        findViewById(SdkResources.ViewIds.titleBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dropDownListView = findViewById(SdkResources.ViewIds.feedbackListView);
        dropDownListView.setDropDownStyle(false);
        dropDownListView.setOnBottomStyle(true);
        // Auto loading at the bottom is off, so the next page loads only when the footer listener
        // fires.
        dropDownListView.setAutoLoadOnBottom(false);
        dropDownListView.setAdapter(itemAdapter);
        dropDownListView.setFooterDefaultText(getString(SdkResources.StringRes.footerDefault));
        dropDownListView.setFooterNoMoreText(getString(SdkResources.StringRes.footerNoMore));
        dropDownListView.setOnBottomListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownListView.onBottomBegin();
                loadPage();
            }
        });
        dropDownListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change hides the soft keyboard from the focused view and clears
                // its focus.
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    IntentUtils.hideSoftInput(ProblemsMineActivity.this, currentFocus);
                    currentFocus.clearFocus();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        emptyView = findViewById(SdkResources.ViewIds.emptyView);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkResources.LayoutIds.activityProblemsMine);
        if (FeedbackSdk.getInstance().isImmersiveEnabled()) {
            enableImmersive();
            setClipPaddingView(findViewById(SdkResources.ViewIds.titleBar));
            applyStatusBarColor(FeedbackSdk.getInstance().getStatusBarColor());
        }
        // resetState must run before initViews, which gives the list the adapter created there.
        resetState();
        initViews(savedInstanceState);
        loadPage();
    }

    private void resetState() {
        pageIndex = 0;
        items = new ArrayList<>();
        itemAdapter = new FeedbackAdapter(this, items);
        itemAdapter.setShowTitle(false);
        itemAdapter.setShowActions(true);
    }

    private void loadPage() {
        // When offline, the footer is reset and the current list or empty view is redrawn. The
        // network error toast appears only when pageIndex is above 0, meaning a loaded page
        // pointed to a further one.
        boolean networkAvailable = IntentUtils.isNetworkAvailable(this);
        if (!networkAvailable) {
            dropDownListView.onBottomComplete();
            applyPage(null);
            if (pageIndex > 0) {
                showToast(getString(SdkResources.StringRes.networkError));
            }
            return;
        }
        // a next page of 0 with items already loaded means there is nothing more to fetch
        if (pageIndex == 0 && items != null && items.size() > 0) {
            showToast(getString(SdkResources.StringRes.noMoreData));
            dropDownListView.onBottomComplete();
            return;
        }
        // The first request asks for 5 items; later ones ask for 30.
        final int pageSize = (items != null && items.size() > 0) ? 30 : 5;
        // A tap while a request is running returns without starting another; the footer stays in
        // its loading state until that request completes.
        if (loading) {
            return;
        }
        loading = true;
        long requestId = 20481;
        FeedbackRequests.fetchMyFeedback(this, pageIndex, pageSize, requestId, new ApiCallback() {
            @Override
            public void onSuccess(long id, String result) {
                if (requestId == id) {
                    // Both callbacks clear loading and reset the footer before applying the
                    // result; otherwise no later page could be requested.
                    loading = false;
                    dropDownListView.onBottomComplete();
                    FeedbackPage page = FeedbackPage.parse(result);
                    applyPage(page);
                }
            }

            @Override
            public void onFailure(long id, Throwable throwable) {
                if (requestId == id) {
                    loading = false;
                    dropDownListView.onBottomComplete();
                    applyPage(null);
                }
            }
        });
    }

}
