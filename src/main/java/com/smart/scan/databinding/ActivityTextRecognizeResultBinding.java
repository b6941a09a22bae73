/*
 * Gives typed access to the text-recognition result layout. The layout has a constraint root, an
 * image panel with an extract-image view and toggle controls, a text panel with an editable field,
 * and a bottom bar containing a nested copy-and-save binding. The references are set once by the
 * constructor and read through public final fields. The inflate and bind overloads create the tree
 * from activity_text_recognize_result or wrap an existing one.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.smart.scan.recognition.ExtractTextImageView;
import com.smart.scan.widget.TitleBar;

public abstract class ActivityTextRecognizeResultBinding extends ViewDataBinding {

  /**
   * The root view itself, exposed as a field instead of being held privately.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final EditText etText;

  @NonNull
  public final FrameLayout flImage;

  @NonNull
  public final FrameLayout flText;

  /**
   * A custom image view that shows the source picture. What it draws is defined in its own class.
   */
  @NonNull
  public final ExtractTextImageView ivExtract;

  @NonNull
  public final ImageView ivToggle;

  /**
   * The binding for the included copy-and-save layout, which sits inside llBottom. Its buttons are
   * reached through this object.
   */
  @NonNull
  public final LayoutCopyAndSaveBinding layoutCopyAndSave;

  /**
   * The bottom bar that hosts the included layout.
   */
  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvToggle;

  /**
   * The parameters follow alphabetical field order. Each reference is assigned once and never
   * reassigned.
   */
  protected ActivityTextRecognizeResultBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clRoot, EditText etText, FrameLayout flImage, FrameLayout flText, ExtractTextImageView ivExtract, ImageView ivToggle, LayoutCopyAndSaveBinding layoutCopyAndSave, LinearLayout llBottom, TitleBar titleBar, TextView tvToggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clRoot = clRoot;
    this.etText = etText;
    this.flImage = flImage;
    this.flText = flText;
    this.ivExtract = ivExtract;
    this.ivToggle = ivToggle;
    this.layoutCopyAndSave = layoutCopyAndSave;
    this.llBottom = llBottom;
    this.titleBar = titleBar;
    this.tvToggle = tvToggle;
  }

  @NonNull
  public static ActivityTextRecognizeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTextRecognizeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_text_recognize_result. When attachToRoot is true, the tree is added to
    // root.
    return ViewDataBinding.<ActivityTextRecognizeResultBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_text_recognize_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTextRecognizeResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTextRecognizeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, leaving the root detached and without layout params.
    return ViewDataBinding.<ActivityTextRecognizeResultBinding>inflateInternal(inflater, com.smart.scan.R.layout.activity_text_recognize_result, null, false, component);
  }

  public static ActivityTextRecognizeResultBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTextRecognizeResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID tells the library which binding to build, and the result is cast to this type.
    return (ActivityTextRecognizeResultBinding)bind(component, view, com.smart.scan.R.layout.activity_text_recognize_result);
  }
}
