/*
 * Gives typed access to the object-recognition result layout. That layout holds a title bar, a
 * result container, an image, a list, and a nested binding for an included copy-and-share layout.
 * The constructor stores every reference once, so callers read the public final fields directly.
 * The inflate overloads differ only in their parent handling and in whether they use the default
 * component. bind attaches a binding to a view that already exists.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.smart.scan.widget.TitleBar;

public abstract class ActivityObjectsRecognizeResultBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivResult;

  /**
   * This is a binding object for the included layout, not a plain view. The buttons inside the
   * included layout are reached through its own fields.
   */
  @NonNull
  public final LayoutCopyAndShareBinding layoutCopyAndShare;

  @NonNull
  public final LinearLayout llResultContainer;

  /**
   * The list view. Its adapter and layout manager are not set here and must be supplied by the
   * caller.
   */
  @NonNull
  public final RecyclerView rvResult;

  @NonNull
  public final TitleBar titleBar;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. The implementation
   * passes 0.
   */
  protected ActivityObjectsRecognizeResultBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivResult, LayoutCopyAndShareBinding layoutCopyAndShare, LinearLayout llResultContainer, RecyclerView rvResult, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivResult = ivResult;
    this.layoutCopyAndShare = layoutCopyAndShare;
    this.llResultContainer = llResultContainer;
    this.rvResult = rvResult;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityObjectsRecognizeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityObjectsRecognizeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_objects_recognize_result and builds the matching binding. When
    // attachToRoot is true, the view is added to root before this call returns.
    return ViewDataBinding.<ActivityObjectsRecognizeResultBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_objects_recognize_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityObjectsRecognizeResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityObjectsRecognizeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent given, the inflated root has no layout params until something adds it to a
    // container.
    return ViewDataBinding.<ActivityObjectsRecognizeResultBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_objects_recognize_result, null, false, component);
  }

  public static ActivityObjectsRecognizeResultBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityObjectsRecognizeResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID selects the binding class. If the view was not inflated from this layout, the
    // cast here will not match.
    return (ActivityObjectsRecognizeResultBinding)bind(component, view, com.smart.scan.R.layout.activity_objects_recognize_result);
  }
}
