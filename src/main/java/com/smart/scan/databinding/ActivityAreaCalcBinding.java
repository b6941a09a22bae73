/*
 * Typed access to the activity_area_calc views. The static inflate and bind overloads hand the
 * layout id to ViewDataBinding, which creates the implementation and passes the found views into
 * the protected constructor. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(), so all of them share one inflation path.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.smart.area.AreaView;
import com.smart.scan.widget.TitleBar;

public abstract class ActivityAreaCalcBinding extends ViewDataBinding {

  /**
   * The drawing surface from com.smart.area, held directly as its concrete type so callers need no
   * cast.
   */
  @NonNull
  public final AreaView areaView;

  /**
   * Nested binding of the included area operator layout; its inner views are reached through its
   * own fields.
   */
  @NonNull
  public final LayoutAreaOperatorBinding bottomBar;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvStep;

  /**
   * Only the generated subclass calls this; _localFieldCount is the number of observable fields
   * the base class tracks.
   */
  protected ActivityAreaCalcBinding(Object _bindingComponent, View _root, int _localFieldCount, AreaView areaView, LayoutAreaOperatorBinding bottomBar, TitleBar titleBar, TextView tvStep) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areaView = areaView;
    this.bottomBar = bottomBar;
    this.titleBar = titleBar;
    this.tvStep = tvStep;
  }

  @NonNull
  public static ActivityAreaCalcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAreaCalcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new tree to root; false uses root only for layout parameters.
    return ViewDataBinding.<ActivityAreaCalcBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_area_calc, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAreaCalcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAreaCalcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view has no parent layout parameters until it is added to a
    // container.
    return ViewDataBinding.<ActivityAreaCalcBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_area_calc, null, false, component);
  }

  public static ActivityAreaCalcBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAreaCalcBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of an inflated activity_area_calc tree, since the binding is
    // looked up by that layout id.
    return (ActivityAreaCalcBinding)bind(component, view, com.smart.scan.R.layout.activity_area_calc);
  }
}
