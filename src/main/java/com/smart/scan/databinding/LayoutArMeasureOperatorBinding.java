/*
 * Gives typed access to the two text views of layout_ar_measure_operator and provides static
 * factories that inflate that layout or wrap a view already inflated from it, each routed through
 * ViewDataBinding with that layout id.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutArMeasureOperatorBinding extends ViewDataBinding {

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  /**
   * Receives both views from a concrete subclass that located them in the hierarchy;
   * _localFieldCount is the number of observable fields the base class tracks.
   */
  protected LayoutArMeasureOperatorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView primaryText, TextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  /**
   * Inflates with no parent and attachToRoot false, using the default binding component.
   */
  @NonNull
  public static LayoutArMeasureOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the new view is added to root; with false, root only supplies the
   * LayoutParams.
   */
  @NonNull
  public static LayoutArMeasureOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutArMeasureOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<LayoutArMeasureOperatorBinding>inflateInternal(inflater, com.smart.scan.R.layout.layout_ar_measure_operator, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutArMeasureOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<LayoutArMeasureOperatorBinding>inflateInternal(inflater, com.smart.scan.R.layout.layout_ar_measure_operator, null, false, component);
  }

  public static LayoutArMeasureOperatorBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only for a view inflated from layout_ar_measure_operator.
   */
  @Deprecated
  public static LayoutArMeasureOperatorBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutArMeasureOperatorBinding)bind(component, view, com.smart.scan.R.layout.layout_ar_measure_operator);
  }
}
