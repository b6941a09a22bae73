/*
 * Typed holder for the activity_file_result views: the result image, the title bar and the save
 * text. The static inflate and bind overloads give this layout id to ViewDataBinding, which
 * creates the implementation and hands the found views to the protected constructor. Unlike the
 * other result screens, this layout has no included sub-binding, so every field is a plain view.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.smart.scan.widget.TitleBar;

public abstract class ActivityFileResultBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvSave;

  /**
   * Only the generated subclass calls this; _localFieldCount tells the base class how many
   * observable fields to track.
   */
  protected ActivityFileResultBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivResult, TitleBar titleBar, TextView tvSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivResult = ivResult;
    this.titleBar = titleBar;
    this.tvSave = tvSave;
  }

  @NonNull
  public static ActivityFileResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form using the default component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFileResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters; with true, the inflated tree
    // is also added to root.
    return ViewDataBinding.<ActivityFileResultBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_file_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFileResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFileResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view has no parent layout parameters until it is
    // attached.
    return ViewDataBinding.<ActivityFileResultBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_file_result, null, false, component);
  }

  public static ActivityFileResultBinding bind(@NonNull View view) {
    // Looks up the binding for an existing view using the default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFileResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_file_result tree, since the binding is
    // looked up by that layout id.
    return (ActivityFileResultBinding)bind(component, view, com.smart.scan.R.layout.activity_file_result);
  }
}
