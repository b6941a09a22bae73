/*
 * Exposes rescanButton and shareButton from layout_result_operator and provides the standard
 * static factories. The overloads without a component argument obtain DataBindingUtil's default
 * component and forward to the deprecated versions. Those versions hand
 * R.layout.layout_result_operator to ViewDataBinding.inflateInternal or bind. The concrete object
 * returned is a LayoutResultOperatorBindingImpl, which fills both final fields in its constructor.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutResultOperatorBinding extends ViewDataBinding {

  @NonNull
  public final TextView rescanButton;

  @NonNull
  public final TextView shareButton;

  /**
   * Both TextViews are final and set only here; the subclass passes slot 1 as rescanButton and
   * slot 2 as shareButton.
   */
  protected LayoutResultOperatorBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView rescanButton, TextView shareButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rescanButton = rescanButton;
    this.shareButton = shareButton;
  }

  @NonNull
  public static LayoutResultOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a non-null root only supplies layout parameters; with true, the
    // inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutResultOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutResultOperatorBinding>inflateInternal(inflater, com.smart.scan.R.layout.layout_result_operator, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutResultOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutResultOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent, so the root view's layout_ attributes have no container until the caller
    // adds it.
    return ViewDataBinding.<LayoutResultOperatorBinding>inflateInternal(inflater, com.smart.scan.R.layout.layout_result_operator, null, false, component);
  }

  public static LayoutResultOperatorBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from layout_result_operator.
   */
  @Deprecated
  public static LayoutResultOperatorBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutResultOperatorBinding)bind(component, view, com.smart.scan.R.layout.layout_result_operator);
  }
}
