/*
 * Builds a page with loading, content, failed and retry views taken from one of two layouts, and
 * switches their visibility to show loading or error states. bindViews fills the four fields
 * during onCreateView and onDestroyView clears them; every state method first runs checkViews and
 * does nothing if any view is missing. The content_container view, when present, is handed to the
 * base class as the view that lazy initialization inflates into.
 */
package com.smart.scan.library.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.smart.scan.library.util.CheckUtils;

import res.R;

public abstract class LoadingFragment extends BaseFragment {

    protected View loadingView;
    /**
     * Hides the base class's private contentView; this field is the R.id.content view toggled by
     * the state methods, while setContentView sets the base field separately.
     */
    protected View contentView;
    protected View failedView;
    protected View retryView;

    /**
     * Throws IllegalArgumentException when any of the four views is null; callers catch it and
     * return without changing anything.
     */
    private void checkViews() throws Exception {
        if (null == loadingView || null == contentView || null == failedView || null == retryView) {
            throw new IllegalArgumentException("loading view has null");
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, int resId, @Nullable ViewGroup container) {
        View v = inflater.inflate(resId, container, false);
        if (CheckUtils.isNotNull(container)) {
            // Index 0 places the inflated view before the container's existing children, so those
            // children come after it in drawing order.
            container.addView(v, 0);
        }

        return v;
    }

    @SuppressWarnings("unused")
    public void hideAllStates() {
        try {
            checkViews();
        } catch (Exception e) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        failedView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
    }

    protected void bindViews(View view) {
        // Views are looked up only while loadingView is null, so later calls keep the first set
        // until onDestroyView clears it.
        if (null == loadingView) {
            loadingView = view.findViewById(R.id.loading);
            contentView = view.findViewById(R.id.content);
            failedView = view.findViewById(R.id.failed);
            retryView = view.findViewById(R.id.retry);
        }
    }

    /**
     * Sets the click listener of the retry view.
     *
     * @param listener Button listener to use
     */
    protected void setRetryListener(View.OnClickListener listener) {
        // bind the retry button
        try {
            checkViews();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        retryView.setOnClickListener(listener);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Does not call the base onCreateView, so fragment_base is not inflated; subclasses pick
        // the compact layout by overriding isCompactLayout.
        View rootView;
        if (isCompactLayout()) {
            rootView = inflater.inflate(R.layout.fragment_loading_layout_compact, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_loading_layout, container, false);
        }
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            View contentView = view.findViewById(R.id.content_container);
            if (contentView != null) {
                setContentView(contentView);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadingView = null;
        contentView = null;
        failedView = null;
        retryView = null;
    }

    protected void showErrorState() {
        try {
            checkViews();
        } catch (Exception e) {
            return;
        }
        // The error state keeps the loading view visible alongside the failed and retry views,
        // hiding only the content.
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        failedView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.VISIBLE);
    }

    public void showLoadingState() {
        try {
            checkViews();
        } catch (Exception e) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        // The loading state leaves the content visible too, hiding only the failed and retry
        // views.
        contentView.setVisibility(View.VISIBLE);
        failedView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
    }

    protected boolean isCompactLayout() {
        return false;
    }
}
