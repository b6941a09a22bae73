/*
 * A typed binding for item_area_unit that exposes its title TextView. Every inflate overload ends
 * in ViewDataBinding.inflateInternal with the item layout id, and uses the default component when
 * none is given. The forms without a parent never attach. bind() wraps a view that is already
 * inflated, and the cast succeeds only if the mapper returns this layout's binding.
 */
package com.smart.area.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemAreaUnitBinding extends ViewDataBinding {

  /**
   * Filled from slot 1 of the mapped views by the Impl constructor.
   */
  @NonNull
  public final TextView title;

  /**
   * _localFieldCount is the number of observed fields; the Impl passes 0.
   */
  protected ItemAreaUnitBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  @NonNull
  public static ItemAreaUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAreaUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAreaUnitBinding>inflateInternal(inflater, com.smart.area.R.layout.item_area_unit, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAreaUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAreaUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent here, so the row is inflated unattached and has no container layout
    // params.
    return ViewDataBinding.<ItemAreaUnitBinding>inflateInternal(inflater, com.smart.area.R.layout.item_area_unit, null, false, component);
  }

  public static ItemAreaUnitBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAreaUnitBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves through the registered mapper by layout id, and the result is cast to this type.
    return (ItemAreaUnitBinding)bind(component, view, com.smart.area.R.layout.item_area_unit);
  }
}
