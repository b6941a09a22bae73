/*
 * Typed access to the activity_count_result views: the count image, the count, unit and time
 * texts, their content layout and the included result operator bar. The static inflate and bind
 * overloads route through ViewDataBinding with this layout id, and the created implementation
 * passes the views to the protected constructor. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.smart.scan.count.CountImageView;
import com.smart.scan.widget.TitleBar;

public abstract class ActivityCountResultBinding extends ViewDataBinding {

  /**
   * Binding of the included result operator layout; its own fields give access to the inner views.
   */
  @NonNull
  public final LayoutResultOperatorBinding bottomBar;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Held as the concrete CountImageView type, so callers can use its own methods without a cast.
   */
  @NonNull
  public final CountImageView countResult;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView unitText;

  /**
   * Invoked only by the generated subclass; _localFieldCount is the number of observable fields
   * the base class tracks.
   */
  protected ActivityCountResultBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutResultOperatorBinding bottomBar, LinearLayout contentLayout, CountImageView countResult, TextView countText, TextView timeText, TitleBar titleBar, TextView unitText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.contentLayout = contentLayout;
    this.countResult = countResult;
    this.countText = countText;
    this.timeText = timeText;
    this.titleBar = titleBar;
    this.unitText = unitText;
  }

  @NonNull
  public static ActivityCountResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCountResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true also adds the new tree to root; false takes only layout parameters from
    // root.
    return ViewDataBinding.<ActivityCountResultBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_count_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCountResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCountResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root view receives no parent layout parameters until it is added
    // somewhere.
    return ViewDataBinding.<ActivityCountResultBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_count_result, null, false, component);
  }

  public static ActivityCountResultBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCountResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_count_result tree, as the lookup uses that
    // layout id.
    return (ActivityCountResultBinding)bind(component, view, com.smart.scan.R.layout.activity_count_result);
  }
}
