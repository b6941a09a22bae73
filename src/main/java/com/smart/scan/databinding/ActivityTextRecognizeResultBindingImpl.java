/*
 * Links the text-recognition result layout to its binding through one mapBindings pass over a
 * ten-slot array. Slots 1 to 7 are views found by ID. Slot 0, the constraint root, and slot 8, the
 * bottom bar, are located by their tags. Slot 9 receives the nested copy-and-save binding. The
 * constructor passes all ten slots to the superclass, clears the two tags and schedules the first
 * rebind through the lock-guarded dirty flag.
 */
package com.smart.scan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityTextRecognizeResultBindingImpl extends ActivityTextRecognizeResultBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // setIncludes(8, …) says the include sits inside the slot-8 view, llBottom, and its
        // binding goes into slot 9. The size 10 matches the bindings array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(8, 
            new String[] {"layout_copy_and_save"},
            new int[] {9},
            new int[] {com.smart.scan.R.layout.layout_copy_and_save});
        // Only slots 1 to 7 come from IDs. Slots 0 and 8 have no entry here because mapBindings
        // finds them by their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.smart.scan.R.id.title_bar, 1);
        sViewsWithIds.put(com.smart.scan.R.id.fl_image, 2);
        sViewsWithIds.put(com.smart.scan.R.id.iv_extract, 3);
        sViewsWithIds.put(com.smart.scan.R.id.iv_toggle, 4);
        sViewsWithIds.put(com.smart.scan.R.id.tv_toggle, 5);
        sViewsWithIds.put(com.smart.scan.R.id.fl_text, 6);
        sViewsWithIds.put(com.smart.scan.R.id.et_text, 7);
    }

    public ActivityTextRecognizeResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root, seven views with IDs, the bottom bar and the included binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityTextRecognizeResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root is passed in as clRoot, so this class keeps no separate reference to the root
        // view. For example, bindings[0] becomes clRoot and bindings[8] becomes llBottom.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.EditText) bindings[7]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (com.smart.scan.recognition.ExtractTextImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.smart.scan.databinding.LayoutCopyAndSaveBinding) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (com.smart.scan.widget.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        this.clRoot.setTag(null);
        // Both tag-located views have their tags cleared after mapping, so they are no longer
        // marked for binding.
        this.llBottom.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, replacing the all-ones starting value.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so executing bindings only marks the binding as clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
