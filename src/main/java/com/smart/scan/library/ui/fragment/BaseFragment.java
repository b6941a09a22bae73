/*
 * Defers view setup until the fragment is both created and visible. onViewCreated stores the view
 * and saved state, and lazyInit runs from onActivityCreated or from setUserVisibleHint, calling
 * initView once while needsInit is true. onDestroyView resets that state so a recreated view is
 * initialized again. Visibility changes are pushed down to added child BaseFragments, and the
 * hiddenByParent flag records which children the parent hid so that only those are shown again.
 */
package com.smart.scan.library.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.smart.scan.library.util.ContextUtils;
import com.smart.scan.library.util.CheckUtils;
import com.smart.scan.library.util.di.HasComponent;

import res.R;

import java.util.List;

/**
 * Fragment with lazy view initialization that passes its visibility on to child fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * The root view from onViewCreated; subclasses may replace it through setContentView to choose
     * which view lazyInit receives.
     */
    private View contentView;
    private Bundle savedState;
    /**
     * Set on a child when a hidden parent turned it invisible, so the parent's later show restores
     * only the children it hid.
     */
    private boolean hiddenByParent;
    protected boolean needsInit = true;
    private boolean userVisible = true;

    private void resetState() {
        needsInit = true;
        contentView = null;
        savedState = null;
    }

    /**
     * The host activity must implement HasComponent or the cast fails; the result is cast to the
     * requested class, and a null class returns null.
     */
    protected <C> C getComponent(Class<C> clazz) {
        if (CheckUtils.isNull(clazz)) {
            return null;
        }
        return clazz.cast(((HasComponent) getActivity()).getComponent());
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    protected View inflateView(LayoutInflater inflater, int resId,
                               @Nullable ViewGroup container) {

        // Inflated without attaching so the container's layout params apply, then appended
        // explicitly as the container's last child.
        View v = inflater.inflate(resId, container, false);
        if (CheckUtils.isNotNull(container)) {
            container.addView(v);
        }

        return v;
    }

    protected boolean isActivityValid() {
        return ContextUtils.isContextValid(getActivity());
    }

    /**
     * The activity is alive and this page is shown to the user.
     */
    public boolean isPageActive() {
        return isActivityValid() && isUserVisible();
    }

    public boolean isHiddenByParent() {
        return hiddenByParent;
    }

    /**
     * Called at the end of {@link #onActivityCreated(Bundle)}.
     */
    @SuppressWarnings({"EmptyMethod", "UnusedParameters"})
    public void onPostActivityCreated(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Called on the first lazy initialization.
     */
    @SuppressWarnings({"EmptyMethod", "UnusedParameters"})
    protected void initView(
            LayoutInflater inflater,
            final View view,
            Bundle savedInstanceState) {
    }

    /**
     * Called on each trigger but does work only when firstTime is true; subclasses can override it
     * to act on later visible events as well.
     */
    protected void lazyInit(
            LayoutInflater inflater,
            final View view,
            final Bundle savedInstanceState,
            final boolean firstTime) {
        // Initialize the view only the first time
        if (firstTime) {
            initView(inflater, view, savedInstanceState);
            // Cleared after initView so a second trigger, from either onActivityCreated or
            // setUserVisibleHint, does not initialize again.
            needsInit = false;
        }
    }

    protected void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setHiddenByParent(boolean hiddenByParent) {
        this.hiddenByParent = hiddenByParent;
    }

    /**
     * Final so the lazy-init sequence stays intact; subclasses hook in through
     * onPostActivityCreated instead.
     */
    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (userVisible && contentView != null) {
            lazyInit(LayoutInflater.from(getActivity()), contentView, savedState, needsInit);
        }

        onPostActivityCreated(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetState();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.contentView = view;
        this.savedState = savedInstanceState;
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // isAdded guards against a hint set before the fragment is attached, when there is no
        // activity to inflate from.
        if (isVisibleToUser && contentView != null && isAdded()) {
            lazyInit(LayoutInflater.from(getActivity()), contentView, savedState, needsInit);
        }

        if (getActivity() == null) {
            return;
        }

        // Grandchildren are reached as well, because each child's setUserVisibleHint runs this
        // same block for its own children.
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments != null && childFragments.size() > 0) {
            if (isVisibleToUser) {
                for (Fragment fragment : childFragments) {
                    if (fragment instanceof BaseFragment) {
                        BaseFragment baseFragment = (BaseFragment) fragment;
                        if (baseFragment.isAdded() && baseFragment.isHiddenByParent()) {
                            baseFragment.setHiddenByParent(false);
                            // real visibility could change because hidden has changed
                            baseFragment.setUserVisibleHint(true);
                        }
                    }
                }
            } else {
                for (Fragment fragment : childFragments) {
                    if (fragment instanceof BaseFragment) {
                        BaseFragment baseFragment = (BaseFragment) fragment;
                        if (baseFragment.isAdded() && baseFragment.isUserVisible()) {
                            baseFragment.setHiddenByParent(true);
                            // real visibility will change because hidden has changed
                            baseFragment.setUserVisibleHint(false);
                        }
                    }
                }
            }
        }
    }
}
