/*
 * Builds the concrete FragmentDocumentBinding. It maps the root LinearLayout and nine child views
 * by id into a ten-slot array, then passes the slots to the superclass constructor in that class's
 * parameter order. Because no variables or observable fields exist, setVariable, onFieldChange and
 * executeBindings do no view work. The only state kept is mDirtyFlags, which invalidateAll sets,
 * executeBindings clears and hasPendingBindings reads.
 */
package com.smart.scan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentDocumentBindingImpl extends FragmentDocumentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run et_search 1, ll_empty 2, fl_list 3 and so on up to tv_select_all 9. That is
        // why mapBindings is given an array size of 10: slot 9 plus the root at slot 0.
        sViewsWithIds.put(com.smart.scan.R.id.et_search, 1);
        sViewsWithIds.put(com.smart.scan.R.id.ll_empty, 2);
        sViewsWithIds.put(com.smart.scan.R.id.fl_list, 3);
        sViewsWithIds.put(com.smart.scan.R.id.rv_document, 4);
        sViewsWithIds.put(com.smart.scan.R.id.tv_cancel, 5);
        sViewsWithIds.put(com.smart.scan.R.id.tv_delete, 6);
        sViewsWithIds.put(com.smart.scan.R.id.tv_edit, 7);
        sViewsWithIds.put(com.smart.scan.R.id.tv_total, 8);
        sViewsWithIds.put(com.smart.scan.R.id.tv_select_all, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDocumentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentDocumentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not passed in sequence: flList is slot 3 while llEmpty is slot 2, and
        // tvSelectAll (slot 9) comes before tvTotal (slot 8). If sViewsWithIds is reordered, these
        // casts must change with it, or a field gets the wrong view or a ClassCastException is
        // thrown.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit this class uses. requestRebind schedules
                // executeBindings, which later resets the flags to 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
