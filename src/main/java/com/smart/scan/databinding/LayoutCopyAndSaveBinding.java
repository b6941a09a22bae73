/*
 * Exposes the copy and save buttons of layout_copy_and_save, with static factories that inflate
 * the layout or wrap an existing view; every factory passes that layout id to ViewDataBinding.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutCopyAndSaveBinding extends ViewDataBinding {

  @NonNull
  public final Button copyButton;

  @NonNull
  public final Button saveButton;

  /**
   * Both buttons are Button instances that a subclass found in the hierarchy; _localFieldCount
   * sets how many observable fields the base class tracks.
   */
  protected LayoutCopyAndSaveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button copyButton, Button saveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyButton = copyButton;
    this.saveButton = saveButton;
  }

  /**
   * Same as the four-argument form with no parent, attachToRoot false and the default component.
   */
  @NonNull
  public static LayoutCopyAndSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCopyAndSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * component may be null; with attachToRoot true the view is added to root before return.
   */
  @NonNull
  @Deprecated
  public static LayoutCopyAndSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<LayoutCopyAndSaveBinding>inflateInternal(inflater, com.smart.scan.R.layout.layout_copy_and_save, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutCopyAndSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<LayoutCopyAndSaveBinding>inflateInternal(inflater, com.smart.scan.R.layout.layout_copy_and_save, null, false, component);
  }

  public static LayoutCopyAndSaveBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only for a view inflated from layout_copy_and_save.
   */
  @Deprecated
  public static LayoutCopyAndSaveBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutCopyAndSaveBinding)bind(component, view, com.smart.scan.R.layout.layout_copy_and_save);
  }
}
