/*
 * Typed holder for the activity_area_result views, a tab group with two radio buttons, an image,
 * an area text and an included copy-and-share bar. The static factories give the layout id to
 * ViewDataBinding, which builds the implementation and sends the found views through the protected
 * constructor into the public fields. The overloads without a component delegate with
 * DataBindingUtil.getDefaultComponent().
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.smart.scan.widget.TitleBar;

public abstract class ActivityAreaResultBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivResult;

  /**
   * Nested binding for the included copy-and-share layout rather than a View; its buttons are
   * reached through its fields.
   */
  @NonNull
  public final LayoutCopyAndShareBinding layoutCopyAndShare;

  /**
   * rbTabResult and rbTabSource are children of rgTab, so a checked-change listener on rgTab
   * covers both.
   */
  @NonNull
  public final RadioButton rbTabResult;

  @NonNull
  public final RadioButton rbTabSource;

  @NonNull
  public final RadioGroup rgTab;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvArea;

  /**
   * Only the generated subclass calls this; _localFieldCount sets how many observable fields the
   * base class watches.
   */
  protected ActivityAreaResultBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivResult, LayoutCopyAndShareBinding layoutCopyAndShare, RadioButton rbTabResult, RadioButton rbTabSource, RadioGroup rgTab, TitleBar titleBar, TextView tvArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivResult = ivResult;
    this.layoutCopyAndShare = layoutCopyAndShare;
    this.rbTabResult = rbTabResult;
    this.rbTabSource = rbTabSource;
    this.rgTab = rgTab;
    this.titleBar = titleBar;
    this.tvArea = tvArea;
  }

  @NonNull
  public static ActivityAreaResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAreaResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, root is used only for layout parameters; if true, the inflated
    // tree is also added to it.
    return ViewDataBinding.<ActivityAreaResultBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_area_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAreaResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAreaResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no parent layout parameters until it is
    // attached.
    return ViewDataBinding.<ActivityAreaResultBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_area_result, null, false, component);
  }

  public static ActivityAreaResultBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAreaResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_area_result tree, because the binding is
    // found by that layout id.
    return (ActivityAreaResultBinding)bind(component, view, com.smart.scan.R.layout.activity_area_result);
  }
}
