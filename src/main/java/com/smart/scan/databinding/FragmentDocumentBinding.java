/*
 * Holds typed references to the nine id-bearing views of fragment_document and offers static
 * factories that either inflate a new view tree or bind one that already exists. Each overload
 * without a component argument fetches DataBindingUtil's default component and forwards to its
 * deprecated twin. That twin does the work through ViewDataBinding.inflateInternal or bind, with
 * R.layout.fragment_document. The concrete instance is a FragmentDocumentBindingImpl, whose
 * constructor sets these final fields once.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentDocumentBinding extends ViewDataBinding {

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout flList;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final RecyclerView rvDocument;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvTotal;

  /**
   * The view arguments come in alphabetical order of field name, not in layout order, so a
   * subclass must match each cast slot to the right parameter. _localFieldCount is the number of
   * observed fields, which is 0 for this layout.
   */
  protected FragmentDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etSearch, FrameLayout flList, LinearLayout llEmpty, RecyclerView rvDocument, TextView tvCancel, TextView tvDelete, TextView tvEdit, TextView tvSelectAll, TextView tvTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.flList = flList;
    this.llEmpty = llEmpty;
    this.rvDocument = rvDocument;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
    this.tvSelectAll = tvSelectAll;
    this.tvTotal = tvTotal;
  }

  /**
   * With attachToRoot true, the new tree is added to root. With false, a non-null root only
   * supplies layout parameters, and the caller adds the view itself.
   */
  @NonNull
  public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDocumentBinding>inflateInternal(inflater, com.smart.scan.R.layout.fragment_document, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent. The root's layout_ attributes from the XML therefore have nothing to
   * resolve against until the view is added to a container.
   */
  @NonNull
  public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDocumentBinding>inflateInternal(inflater, com.smart.scan.R.layout.fragment_document, null, false, component);
  }

  /**
   * For a view tree already inflated from fragment_document; the cast assumes the view's layout
   * matches.
   */
  public static FragmentDocumentBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDocumentBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDocumentBinding)bind(component, view, com.smart.scan.R.layout.fragment_document);
  }
}
