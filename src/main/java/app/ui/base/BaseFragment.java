/*
 * Base fragment: onCreate passes any arguments to readArguments, then onCreateView inflates the
 * layout from getLayoutId and gives it to onViewInflated before returning it.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base fragment. Arguments reach readArguments in onCreate, before onCreateView inflates
 * getLayoutId and calls onViewInflated.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    /**
     * Runs before the view is returned, so before onViewCreated and before the view is in its
     * container.
     */
    public void onViewInflated(View view) {

    }

    public boolean isViewReady() {
        // True only while attached and not being removed. Check it before touching the host
        // activity.
        return isAdded() && !isDetached() && !isRemoving();
    }

    public void readArguments(@NonNull Bundle arguments) {
    }

    /**
     * commit runs later on the main thread and throws if the fragment's state is already saved.
     */
    private void replaceChildFragment(@IdRes int layoutRes, BaseFragment fragment) {
        getChildFragmentManager().beginTransaction().replace(layoutRes, fragment).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when no arguments were set, and then readArguments is skipped.
        Bundle bundle = getArguments();
        if (bundle != null) {
            readArguments(bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        onViewInflated(view);
        return view;
    }
}
