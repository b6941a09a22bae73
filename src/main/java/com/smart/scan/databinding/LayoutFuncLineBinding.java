/*
 * Holds the tvTitle TextView of layout_func_line and supplies the static inflate and bind
 * factories. Calls without a component argument use DataBindingUtil's default component and
 * delegate to the deprecated overloads. Those overloads pass R.layout.layout_func_line to
 * ViewDataBinding.inflateInternal or bind. The concrete instance is a LayoutFuncLineBindingImpl.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutFuncLineBinding extends ViewDataBinding {

  @NonNull
  public final TextView tvTitle;

  /**
   * _localFieldCount tells ViewDataBinding how many observed fields to track; the subclass passes
   * 0.
   */
  protected LayoutFuncLineBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static LayoutFuncLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFuncLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutFuncLineBinding>inflateInternal(inflater, com.smart.scan.R.layout.layout_func_line, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching; the caller must add the returned root view to a
   * container.
   */
  @NonNull
  public static LayoutFuncLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFuncLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutFuncLineBinding>inflateInternal(inflater, com.smart.scan.R.layout.layout_func_line, null, false, component);
  }

  public static LayoutFuncLineBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast is valid only for a view inflated from layout_func_line.
   */
  @Deprecated
  public static LayoutFuncLineBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutFuncLineBinding)bind(component, view, com.smart.scan.R.layout.layout_func_line);
  }
}
