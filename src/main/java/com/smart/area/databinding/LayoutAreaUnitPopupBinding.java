/*
 * A typed binding for layout_area_unit_popup that exposes its RecyclerView. The inflate overloads
 * all pass the popup layout id to ViewDataBinding.inflateInternal, and fall back to the default
 * component when none is given. The forms without a parent inflate unattached. bind() wraps a view
 * that is already inflated, through the mapper's tag check, and casts the result to this type.
 */
package com.smart.area.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutAreaUnitPopupBinding extends ViewDataBinding {

  /**
   * Filled from slot 1 of the mapped views by the Impl constructor.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * _localFieldCount is the number of observed fields, and the Impl passes 0.
   */
  protected LayoutAreaUnitPopupBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static LayoutAreaUnitPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAreaUnitPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutAreaUnitPopupBinding>inflateInternal(inflater, com.smart.area.R.layout.layout_area_unit_popup, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAreaUnitPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAreaUnitPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the popup root is inflated unattached and gets no container layout
    // params.
    return ViewDataBinding.<LayoutAreaUnitPopupBinding>inflateInternal(inflater, com.smart.area.R.layout.layout_area_unit_popup, null, false, component);
  }

  public static LayoutAreaUnitPopupBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAreaUnitPopupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only if the mapper returns this layout's binding.
    return (LayoutAreaUnitPopupBinding)bind(component, view, com.smart.area.R.layout.layout_area_unit_popup);
  }
}
