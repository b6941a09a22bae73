/*
 * Gives typed access to the settings screen layout: a title bar, a user name row with a photo, a
 * name and a VIP logo, plus logout and account-cancel rows. References are fixed at construction
 * and exposed as public final fields. The inflate and bind overloads either build a new view tree
 * from activity_setting or wrap an existing one, and the forms without a component use the default
 * binding component.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.smart.scan.widget.TitleBar;

public abstract class ActivitySettingBinding extends ViewDataBinding {

  /**
   * The photo view inside the name row. Nothing here loads an image into it.
   */
  @NonNull
  public final ImageView ivUserPhoto;

  @NonNull
  public final ImageView ivVipLogo;

  /**
   * The account-cancel row. Click handling is attached elsewhere.
   */
  @NonNull
  public final LinearLayout llAccountCancel;

  @NonNull
  public final LinearLayout llLoginOut;

  /**
   * The relative layout that groups the photo, name and logo views.
   */
  @NonNull
  public final RelativeLayout rlNameContainer;

  @NonNull
  public final TitleBar topTitleBar;

  @NonNull
  public final TextView tvUserName;

  /**
   * The parameters follow alphabetical field order. The subclass must pass the views in exactly
   * this order, or the casts will go to the wrong fields.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivUserPhoto, ImageView ivVipLogo, LinearLayout llAccountCancel, LinearLayout llLoginOut, RelativeLayout rlNameContainer, TitleBar topTitleBar, TextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUserPhoto = ivUserPhoto;
    this.ivVipLogo = ivVipLogo;
    this.llAccountCancel = llAccountCancel;
    this.llLoginOut = llLoginOut;
    this.rlNameContainer = rlNameContainer;
    this.topTitleBar = topTitleBar;
    this.tvUserName = tvUserName;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_setting under root. When attachToRoot is false, root only supplies layout
    // params.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the result is detached and has no layout params.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_setting, null, false, component);
  }

  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout ID and casts it to this type.
    return (ActivitySettingBinding)bind(component, view, com.smart.scan.R.layout.activity_setting);
  }
}
