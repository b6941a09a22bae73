/*
 * Gives typed access to the flash layout's single container view and builds instances from that
 * layout. The inflate overloads either inflate under a parent, optionally attaching to it, or
 * inflate with no parent at all. The forms without a component argument route through the app-wide
 * default binding component. bind wraps a view that has already been inflated and casts the result
 * to this type.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityFlashBinding extends ViewDataBinding {

  /**
   * The container frame found by its ID. It is set once in the constructor and is never null
   * afterwards.
   */
  @NonNull
  public final FrameLayout flContainer;

  protected ActivityFlashBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout flContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
  }

  @NonNull
  public static ActivityFlashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form, supplying the default component that DataBindingUtil
    // holds.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFlashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFlashBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_flash, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFlashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFlashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the root gets no parent layout params and is not
    // attached anywhere.
    return ViewDataBinding.<ActivityFlashBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_flash, null, false, component);
  }

  public static ActivityFlashBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFlashBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID tells the library which binding class to create for the view. The returned
    // object is then cast to this type.
    return (ActivityFlashBinding)bind(component, view, com.smart.scan.R.layout.activity_flash);
  }
}
