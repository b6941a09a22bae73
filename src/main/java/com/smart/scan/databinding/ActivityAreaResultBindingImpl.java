/*
 * Concrete binding for activity_area_result. Static tables place the six id views in slots 1 to 6
 * and the copy-and-share include in slot 7, and mapBindings fills an eight-slot array from the
 * inflated tree in one pass. The constructor casts each slot into the parent's fields. With no
 * variables and no observed fields, the rebind cycle only sets and clears mDirtyFlags.
 */
package com.smart.scan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityAreaResultBindingImpl extends ActivityAreaResultBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots: 0 is the root LinearLayout, 1 to 6 the id views, 7 the include.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        // The include is a child of slot 0 and its nested binding is stored in slot 7.
        sIncludes.setIncludes(0, 
            new String[] {"layout_copy_and_share"},
            new int[] {7},
            new int[] {com.smart.scan.R.layout.layout_copy_and_share});
        // Maps each view id to its slot. rg_tab takes slot 2 and its radio buttons take 3 and 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.smart.scan.R.id.title_bar, 1);
        sViewsWithIds.put(com.smart.scan.R.id.rg_tab, 2);
        sViewsWithIds.put(com.smart.scan.R.id.rb_tab_result, 3);
        sViewsWithIds.put(com.smart.scan.R.id.rb_tab_source, 4);
        sViewsWithIds.put(com.smart.scan.R.id.iv_result, 5);
        sViewsWithIds.put(com.smart.scan.R.id.tv_area, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityAreaResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityAreaResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameters follow the parent's field order, not slot order. For example, ivResult comes
        // first but reads slot 5, and tvArea comes last and reads slot 6.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (com.smart.scan.databinding.LayoutCopyAndShareBinding) bindings[7]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioGroup) bindings[2]
            , (com.smart.scan.widget.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root tag; setRootTag below then stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The dirty flags start with every bit set; this sets them to the single bit 0x1 and
        // schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // Returns true for any id and keeps nothing, since the binding has no variable fields.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields are observed, so no change notification ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No binding expressions exist, so a pass only clears the flags and hasPendingBindings
            // then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
