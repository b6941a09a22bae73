/*
 * Exposes the single RecyclerView of fragment_tool and the static inflate and bind factories. The
 * overloads without a component argument look up DataBindingUtil's default component and forward
 * to the deprecated versions. Those versions call ViewDataBinding.inflateInternal, or bind, with
 * R.layout.fragment_tool. The object returned is a FragmentToolBindingImpl.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentToolBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * recyclerView is final and set once, so code that holds this binding may keep the reference.
   */
  protected FragmentToolBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the tree to root; false uses root only for layout parameters and
    // leaves attaching to the caller.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentToolBinding>inflateInternal(inflater, com.smart.scan.R.layout.fragment_tool, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentToolBinding>inflateInternal(inflater, com.smart.scan.R.layout.fragment_tool, null, false, component);
  }

  public static FragmentToolBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Relies on the view coming from fragment_tool; a view from another layout fails the cast.
   */
  @Deprecated
  public static FragmentToolBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentToolBinding)bind(component, view, com.smart.scan.R.layout.fragment_tool);
  }
}
