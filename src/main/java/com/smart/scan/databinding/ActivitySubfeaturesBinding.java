/*
 * Gives typed access to the sub-features layout, which exposes one RecyclerView by its ID. The
 * static inflate overloads create the view tree from activity_subfeatures, either under a parent
 * or detached. bind wraps an existing view, and the forms without a component use
 * DataBindingUtil's default component.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivitySubfeaturesBinding extends ViewDataBinding {

  /**
   * The one list in the layout. The adapter that fills it is supplied by the caller.
   */
  @NonNull
  public final RecyclerView rvSubToolsGroup;

  /**
   * Stores the list reference once. The subclass passes 0 for _localFieldCount because it observes
   * nothing.
   */
  protected ActivitySubfeaturesBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvSubToolsGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvSubToolsGroup = rvSubToolsGroup;
  }

  @NonNull
  public static ActivitySubfeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubfeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it.
    return ViewDataBinding.<ActivitySubfeaturesBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_subfeatures, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySubfeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubfeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is not attached and has no layout params.
    return ViewDataBinding.<ActivitySubfeaturesBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_subfeatures, null, false, component);
  }

  public static ActivitySubfeaturesBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySubfeaturesBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID decides which binding is produced for the view.
    return (ActivitySubfeaturesBinding)bind(component, view, com.smart.scan.R.layout.activity_subfeatures);
  }
}
