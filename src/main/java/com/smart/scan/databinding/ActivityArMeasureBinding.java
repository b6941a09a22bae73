/*
 * Typed handle for the activity_ar_measure layout. The inflate and bind factories pass the layout
 * id to ViewDataBinding, which builds the concrete subclass and gives the found views to the
 * protected constructor. The constructor stores them in the public final fields. Overloads without
 * a component forward to those taking DataBindingUtil.getDefaultComponent(), so every path ends in
 * inflateInternal or ViewDataBinding.bind with the same layout id.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.smart.scan.widget.TitleBar;

public abstract class ActivityArMeasureBinding extends ViewDataBinding {

  /**
   * Binding of the included operator layout rather than a plain View; the views inside it are
   * reached through its own fields.
   */
  @NonNull
  public final LayoutArMeasureOperatorBinding bottomBar;

  @NonNull
  public final FrameLayout flFragContainer;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvTip;

  /**
   * Called only from the generated subclass; _localFieldCount tells the base class how many
   * observable fields it must track.
   */
  protected ActivityArMeasureBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutArMeasureOperatorBinding bottomBar, FrameLayout flFragContainer, TitleBar titleBar, TextView tvTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.flFragContainer = flFragContainer;
    this.titleBar = titleBar;
    this.tvTip = tvTip;
  }

  @NonNull
  public static ActivityArMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityArMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters; with true, the inflated tree
    // is also added to root.
    return ViewDataBinding.<ActivityArMeasureBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_ar_measure, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityArMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityArMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attach, so the root view gets no parent layout parameters
    // until it is placed somewhere.
    return ViewDataBinding.<ActivityArMeasureBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_ar_measure, null, false, component);
  }

  public static ActivityArMeasureBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityArMeasureBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an already inflated activity_ar_measure tree, because the
    // lookup is keyed by that layout id.
    return (ActivityArMeasureBinding)bind(component, view, com.smart.scan.R.layout.activity_ar_measure);
  }
}
