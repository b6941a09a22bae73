/*
 * Concrete binding for activity_area_calc. A static table maps the title bar, area view and step
 * text to slots 1 to 3 and the included operator layout to slot 4. mapBindings fills those slots
 * from the inflated tree in one walk, and the constructor casts them into the parent's fields. No
 * variables or observables exist, so binding passes only reset mDirtyFlags.
 */
package com.smart.scan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityAreaCalcBindingImpl extends ActivityAreaCalcBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: root at 0, id views at 1 to 3, include at 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // The include hangs under the root in slot 0, and its binding is placed in slot 4.
        sIncludes.setIncludes(0, 
            new String[] {"layout_area_operator"},
            new int[] {4},
            new int[] {com.smart.scan.R.layout.layout_area_operator});
        // View id to slot index; views without an entry here are not kept.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.smart.scan.R.id.title_bar, 1);
        sViewsWithIds.put(com.smart.scan.R.id.area_view, 2);
        sViewsWithIds.put(com.smart.scan.R.id.tv_step, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityAreaCalcBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityAreaCalcBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Constructor arguments follow the parent's field order, not slot order, so each cast
        // names its own slot.
        super(bindingComponent, root, 0
            , (com.smart.area.AreaView) bindings[2]
            , (com.smart.scan.databinding.LayoutAreaOperatorBinding) bindings[4]
            , (com.smart.scan.widget.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's tag before setRootTag attaches this binding to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The dirty flags start with every bit set; this sets them to 0x1 and requests the first
        // binding pass.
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
            // Accepts any variable id and stores nothing, as the binding holds no variable fields.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions, a pass just clears the dirty flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
