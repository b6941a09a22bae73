/*
 * Gives typed access to the ViewPager, the GuideIndicatorView named indicator and the tvEnter
 * TextView of view_sample_guide. It also offers the static inflate and bind factories.
 * Component-free overloads fetch DataBindingUtil's default component and delegate to the
 * deprecated variants. Those variants pass R.layout.view_sample_guide to
 * ViewDataBinding.inflateInternal or bind. The constructor sets the three final fields once, in
 * alphabetical order of field name.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.smart.scan.widget.GuideIndicatorView;

public abstract class ViewSampleGuideBinding extends ViewDataBinding {

  @NonNull
  public final GuideIndicatorView indicator;

  @NonNull
  public final TextView tvEnter;

  @NonNull
  public final ViewPager viewpager;

  /**
   * The parameter order (indicator, tvEnter, viewpager) differs from layout order, so a subclass
   * must match each slot to the right parameter.
   */
  protected ViewSampleGuideBinding(Object _bindingComponent, View _root, int _localFieldCount, GuideIndicatorView indicator, TextView tvEnter, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.tvEnter = tvEnter;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ViewSampleGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new tree to root; false leaves attaching to the caller, and a
    // non-null root only lends layout parameters.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSampleGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewSampleGuideBinding>inflateInternal(inflater, com.smart.scan.R.layout.view_sample_guide, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSampleGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewSampleGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewSampleGuideBinding>inflateInternal(inflater, com.smart.scan.R.layout.view_sample_guide, null, false, component);
  }

  public static ViewSampleGuideBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only for a view inflated from view_sample_guide.
   */
  @Deprecated
  public static ViewSampleGuideBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewSampleGuideBinding)bind(component, view, com.smart.scan.R.layout.view_sample_guide);
  }
}
