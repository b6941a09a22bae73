/*
 * Exposes each id-bearing view of the fragment_user layout as a public final field and offers
 * static factories that either inflate that layout or attach to a view already inflated from it.
 * Each factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * fragment_user layout id. A concrete subclass then passes the views it found to the protected
 * constructor. The fields are assigned once there and never changed afterwards.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.ui.view.SafeShadowLayout;

public abstract class FragmentUserBinding extends ViewDataBinding {

  @NonNull
  public final ImageView agreementIcon;

  @NonNull
  public final RelativeLayout agreementLayout;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView customerServiceIcon;

  @NonNull
  public final RelativeLayout customerServiceLayout;

  @NonNull
  public final ImageView feedbackIcon;

  @NonNull
  public final RelativeLayout feedbackLayout;

  /**
   * Although it is declared midway, this is the first view argument of the constructor. Subclasses
   * must follow the parameter order, which differs from the field order, or views land in the
   * wrong fields.
   */
  @NonNull
  public final FrameLayout photoContainer;

  @NonNull
  public final RelativeLayout middlePrimaryVipLayout;

  @NonNull
  public final TextView infoTimeText;

  @NonNull
  public final ImageView infoButtonIcon;

  @NonNull
  public final ImageView infoTileIcon;

  @NonNull
  public final ImageView privacyIcon;

  @NonNull
  public final RelativeLayout privacyLayout;

  @NonNull
  public final SafeShadowLayout shadowList;

  @NonNull
  public final ImageView settingIcon;

  @NonNull
  public final RelativeLayout settingLayout;

  @NonNull
  public final RelativeLayout seniorVipLayout;

  @NonNull
  public final ImageView toolsEntranceIcon;

  @NonNull
  public final RelativeLayout toolsEntranceLayout;

  @NonNull
  public final RelativeLayout topBarLayout;

  @NonNull
  public final ImageView userPhoto;

  /**
   * Backed by the ll_user view, which the subclass casts to RelativeLayout, so the layout must
   * declare that type or construction throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout userInfoLayout;

  @NonNull
  public final TextView userNameText;

  @NonNull
  public final FrameLayout vipLayout;

  /**
   * Stores the 25 views a subclass found in the hierarchy. _localFieldCount tells ViewDataBinding
   * how many observable fields to watch, and FragmentUserBindingImpl passes 0.
   */
  protected FragmentUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout photoContainer, ImageView agreementIcon, ImageView backIcon,
      ImageView customerServiceIcon, ImageView feedbackIcon, ImageView infoButtonIcon,
      ImageView infoTileIcon, ImageView privacyIcon, ImageView settingIcon,
      ImageView toolsEntranceIcon, ImageView userPhoto, RelativeLayout userInfoLayout,
      FrameLayout vipLayout, RelativeLayout agreementLayout, RelativeLayout customerServiceLayout,
      RelativeLayout feedbackLayout, RelativeLayout middlePrimaryVipLayout,
      RelativeLayout privacyLayout, RelativeLayout seniorVipLayout, RelativeLayout settingLayout,
      RelativeLayout toolsEntranceLayout, RelativeLayout topBarLayout,
      SafeShadowLayout shadowList, TextView infoTimeText, TextView userNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photoContainer = photoContainer;
    this.agreementIcon = agreementIcon;
    this.backIcon = backIcon;
    this.customerServiceIcon = customerServiceIcon;
    this.feedbackIcon = feedbackIcon;
    this.infoButtonIcon = infoButtonIcon;
    this.infoTileIcon = infoTileIcon;
    this.privacyIcon = privacyIcon;
    this.settingIcon = settingIcon;
    this.toolsEntranceIcon = toolsEntranceIcon;
    this.userPhoto = userPhoto;
    this.userInfoLayout = userInfoLayout;
    this.vipLayout = vipLayout;
    this.agreementLayout = agreementLayout;
    this.customerServiceLayout = customerServiceLayout;
    this.feedbackLayout = feedbackLayout;
    this.middlePrimaryVipLayout = middlePrimaryVipLayout;
    this.privacyLayout = privacyLayout;
    this.seniorVipLayout = seniorVipLayout;
    this.settingLayout = settingLayout;
    this.toolsEntranceLayout = toolsEntranceLayout;
    this.topBarLayout = topBarLayout;
    this.shadowList = shadowList;
    this.infoTimeText = infoTimeText;
    this.userNameText = userNameText;
  }

  /**
   * Goes through the component overload with no parent and attachToRoot false, so the root's
   * layout_ attributes produce no LayoutParams until the caller adds the view to a parent.
   */
  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Pass the target container as root to get fitting LayoutParams; attachToRoot true also adds the
   * new view to it.
   */
  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends here or in the two-argument variant below; component may be null.
   */
  @NonNull
  @Deprecated
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<FragmentUserBinding>inflateInternal(inflater, com.smart.scan.R.layout.fragment_user, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<FragmentUserBinding>inflateInternal(inflater, com.smart.scan.R.layout.fragment_user, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_user rather than inflating a new one.
   */
  public static FragmentUserBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns a plain ViewDataBinding for the given layout id, so the cast
    // holds only when the view was inflated from fragment_user.
    return (FragmentUserBinding)bind(component, view, com.smart.scan.R.layout.fragment_user);
  }
}
