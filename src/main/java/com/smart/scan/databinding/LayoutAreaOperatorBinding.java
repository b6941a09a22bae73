/*
 * Exposes the four text views of layout_area_operator, with static factories that inflate that
 * layout or wrap an existing view, all forwarding to ViewDataBinding with that layout id.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutAreaOperatorBinding extends ViewDataBinding {

  /**
   * Backed by the tv_clear view, slot 3 in LayoutAreaOperatorBindingImpl.
   */
  @NonNull
  public final TextView clear;

  @NonNull
  public final TextView nextStep;

  /**
   * Backed by the tv_back view in slot 1, so the id and the field name do not match.
   */
  @NonNull
  public final TextView prevStep;

  @NonNull
  public final TextView save;

  /**
   * The parameter order is clear, nextStep, prevStep, save. Subclasses must pass views in that
   * order, because all four share the TextView type and a swap would compile without error.
   */
  protected LayoutAreaOperatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView clear, TextView nextStep, TextView prevStep, TextView save) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clear = clear;
    this.nextStep = nextStep;
    this.prevStep = prevStep;
    this.save = save;
  }

  /**
   * Inflates detached, with no parent, using the default binding component.
   */
  @NonNull
  public static LayoutAreaOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutAreaOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAreaOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<LayoutAreaOperatorBinding>inflateInternal(inflater, com.smart.scan.R.layout.layout_area_operator, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutAreaOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<LayoutAreaOperatorBinding>inflateInternal(inflater, com.smart.scan.R.layout.layout_area_operator, null, false, component);
  }

  /**
   * Wraps a view already inflated from layout_area_operator.
   */
  public static LayoutAreaOperatorBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAreaOperatorBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutAreaOperatorBinding)bind(component, view, com.smart.scan.R.layout.layout_area_operator);
  }
}
