/*
 * Exposes the copy and share containers and their labels from layout_copy_and_share, with static
 * factories that inflate the layout or wrap an existing view through ViewDataBinding.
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

public abstract class LayoutCopyAndShareBinding extends ViewDataBinding {

  /**
   * Backed by the ll_copy view in slot 1, cast to FrameLayout, so the layout must declare that
   * type.
   */
  @NonNull
  public final FrameLayout copyLayout;

  @NonNull
  public final FrameLayout shareLayout;

  /**
   * Backed by tv_copy in slot 2; shareText likewise comes from tv_share in slot 4.
   */
  @NonNull
  public final TextView copyText;

  @NonNull
  public final TextView shareText;

  /**
   * The parameter order is copyLayout, shareLayout, copyText, shareText, so a subclass passes
   * slots 1, 3, 2, 4.
   */
  protected LayoutCopyAndShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout copyLayout, FrameLayout shareLayout, TextView copyText, TextView shareText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyLayout = copyLayout;
    this.shareLayout = shareLayout;
    this.copyText = copyText;
    this.shareText = shareText;
  }

  /**
   * Inflates with no parent and attachToRoot false, via the default component.
   */
  @NonNull
  public static LayoutCopyAndShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies LayoutParams; attachToRoot true also adds the view to it.
   */
  @NonNull
  public static LayoutCopyAndShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCopyAndShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<LayoutCopyAndShareBinding>inflateInternal(inflater, com.smart.scan.R.layout.layout_copy_and_share, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutCopyAndShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<LayoutCopyAndShareBinding>inflateInternal(inflater, com.smart.scan.R.layout.layout_copy_and_share, null, false, component);
  }

  /**
   * Wraps a view already inflated from layout_copy_and_share.
   */
  public static LayoutCopyAndShareBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCopyAndShareBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutCopyAndShareBinding)bind(component, view, com.smart.scan.R.layout.layout_copy_and_share);
  }
}
