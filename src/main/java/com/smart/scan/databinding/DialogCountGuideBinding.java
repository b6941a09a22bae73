/*
 * Gives typed access to the count-guide dialog layout: a check area, its icon and a confirm
 * button. The constructor stores these three references once. The inflate overloads build the tree
 * from dialog_count_guide under a parent or detached, using the default component when none is
 * passed. bind wraps a view that has already been inflated.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogCountGuideBinding extends ViewDataBinding {

  /**
   * The tappable area that contains the check icon.
   */
  @NonNull
  public final LinearLayout checkArea;

  /**
   * The icon whose state shows whether the box is checked. Nothing here changes it.
   */
  @NonNull
  public final ImageView checkIcon;

  /**
   * A text view used as the confirm button. Its click handling is set by the caller.
   */
  @NonNull
  public final TextView confirmButton;

  /**
   * The subclass passes the three views in this parameter order.
   */
  protected DialogCountGuideBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout checkArea, ImageView checkIcon, TextView confirmButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkArea = checkArea;
    this.checkIcon = checkIcon;
    this.confirmButton = confirmButton;
  }

  @NonNull
  public static DialogCountGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCountGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates dialog_count_guide. When attachToRoot is true, the result is added to root.
    return ViewDataBinding.<DialogCountGuideBinding>inflateInternal(inflater, com.smart.scan.R.layout.dialog_count_guide, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCountGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCountGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is returned detached, as a dialog needs before setting it as
    // its content.
    return ViewDataBinding.<DialogCountGuideBinding>inflateInternal(inflater, com.smart.scan.R.layout.dialog_count_guide, null, false, component);
  }

  public static DialogCountGuideBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCountGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the layout ID to find or create the binding for the view, then casts it to this type.
    return (DialogCountGuideBinding)bind(component, view, com.smart.scan.R.layout.dialog_count_guide);
  }
}
