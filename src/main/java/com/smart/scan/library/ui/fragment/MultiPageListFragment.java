/*
 * Adds a second layer of list states on top of LoadingFragment, using views from
 * fragment_multi_list_layout. One of the inflate methods must run first to fill the view fields;
 * until then, or if any lookup found nothing, every state method returns without changing
 * anything. Each state method sets the container visible or gone and then picks which of the list,
 * content, loading, error and footer views are shown.
 */
package com.smart.scan.library.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import res.R;

public abstract class MultiPageListFragment extends LoadingFragment {

    protected View rootView;
    protected View listView;
    protected View listContentView;
    protected View listLoadingView;
    protected View listErrorView;
    protected View footerView;
    /**
     * Private, so only the inflate methods set it; subclasses cannot supply it, and the checks
     * fail until one of those methods runs.
     */
    private View containerView;

    protected void checkListViews() throws Exception {
        if (null == rootView || null == containerView || null == listContentView ||
                null == listLoadingView || null == listErrorView || null == footerView ||
                null == listView) {
            throw new IllegalArgumentException("loading view has null");
        }
    }

    @Deprecated
    public void inflateLayoutDeprecated(LayoutInflater inflater) {
        // Inflating with a null parent drops the layout root's layout params, unlike
        // inflateLayout.
        rootView = inflater.inflate(R.layout.fragment_multi_list_layout, null);
        containerView = rootView.findViewById(R.id.multi_list_container);

        listView = rootView.findViewById(R.id.content_list);
        listContentView = rootView.findViewById(R.id.multi_list_content);
        // Content starts hidden until showListState reveals it.
        listContentView.setVisibility(View.GONE);
        listLoadingView = rootView.findViewById(R.id.multi_list_loading);

        listErrorView = rootView.findViewById(R.id.multi_list_error);
        footerView = rootView.findViewById(R.id.content_footer_loading);
    }

    public void inflateLayout(LayoutInflater inflater, ViewGroup root) {
        // The parent is used only to build layout params; the root view is not attached, so the
        // caller must add rootView itself.
        rootView = inflater.inflate(R.layout.fragment_multi_list_layout, root, false);
        containerView = rootView.findViewById(R.id.multi_list_container);

        listView = rootView.findViewById(R.id.content_list);
        listContentView = rootView.findViewById(R.id.multi_list_content);
        listContentView.setVisibility(View.GONE);
        listLoadingView = rootView.findViewById(R.id.multi_list_loading);

        listErrorView = rootView.findViewById(R.id.multi_list_error);
        footerView = rootView.findViewById(R.id.content_footer_loading);
    }

    /**
     * Hides the container together with every child view except listView, whose visibility is left
     * as it was.
     */
    protected void hideListStates() {
        try {
            checkListViews();
        } catch (Exception e) {
            return;
        }

        containerView.setVisibility(View.GONE);
        listContentView.setVisibility(View.GONE);
        listLoadingView.setVisibility(View.GONE);
        listErrorView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }

    protected void showEmptyState() {
        try {
            checkListViews();
        } catch (Exception e) {
            return;
        }

        containerView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        listContentView.setVisibility(View.GONE);
        listLoadingView.setVisibility(View.GONE);
        listErrorView.setVisibility(View.GONE);
        // The footer is shown only in this empty state; the list and its content stay hidden.
        footerView.setVisibility(View.VISIBLE);
    }

    protected void showListState() {
        try {
            checkListViews();
        } catch (Exception e) {
            return;
        }

        containerView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        listContentView.setVisibility(View.VISIBLE);
        listLoadingView.setVisibility(View.GONE);
        listErrorView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }

    protected void showListErrorState() {
        try {
            checkListViews();
        } catch (Exception e) {
            return;
        }

        containerView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        listContentView.setVisibility(View.GONE);
        listLoadingView.setVisibility(View.GONE);
        listErrorView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.GONE);
    }

    protected void showListLoadingState() {
        try {
            checkListViews();
        } catch (Exception e) {
            return;
        }

        containerView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        listContentView.setVisibility(View.GONE);
        listLoadingView.setVisibility(View.VISIBLE);
        listErrorView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }
}
