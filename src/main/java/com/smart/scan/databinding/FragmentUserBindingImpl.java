/*
 * Builds a FragmentUserBinding from an inflated fragment_user hierarchy. A static table assigns 25
 * view ids to slots 1 to 25, and mapBindings fills a 26-slot array with the root at slot 0. The
 * private constructor then casts each slot into a base-class field. The class holds no variables
 * or observed fields, so mDirtyFlags only records that a rebind is pending, and executeBindings
 * clears it without touching any view.
 */
package com.smart.scan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentUserBindingImpl extends FragmentUserBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot; for example, tv_user_name goes to slot 6, which the
        // constructor passes on as userNameText.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.smart.scan.R.id.rl_top_bar, 1);
        sViewsWithIds.put(com.smart.scan.R.id.iv_back, 2);
        sViewsWithIds.put(com.smart.scan.R.id.ll_user, 3);
        sViewsWithIds.put(com.smart.scan.R.id.fl_photo_container, 4);
        sViewsWithIds.put(com.smart.scan.R.id.iv_user_photo, 5);
        sViewsWithIds.put(com.smart.scan.R.id.tv_user_name, 6);
        sViewsWithIds.put(com.smart.scan.R.id.ll_vip, 7);
        sViewsWithIds.put(com.smart.scan.R.id.rl_middle_primary_vip, 8);
        sViewsWithIds.put(com.smart.scan.R.id.iv_info_tile, 9);
        sViewsWithIds.put(com.smart.scan.R.id.tv_info_time, 10);
        sViewsWithIds.put(com.smart.scan.R.id.iv_info_button, 11);
        sViewsWithIds.put(com.smart.scan.R.id.rl_senior_vip, 12);
        sViewsWithIds.put(com.smart.scan.R.id.ssl_list, 13);
        sViewsWithIds.put(com.smart.scan.R.id.rl_feedback, 14);
        sViewsWithIds.put(com.smart.scan.R.id.iv_feedback_icon, 15);
        sViewsWithIds.put(com.smart.scan.R.id.rl_agreement, 16);
        sViewsWithIds.put(com.smart.scan.R.id.iv_agreement_icon, 17);
        sViewsWithIds.put(com.smart.scan.R.id.rl_privacy, 18);
        sViewsWithIds.put(com.smart.scan.R.id.iv_privacy_icon, 19);
        sViewsWithIds.put(com.smart.scan.R.id.rl_customer_service, 20);
        sViewsWithIds.put(com.smart.scan.R.id.iv_customer_service, 21);
        sViewsWithIds.put(com.smart.scan.R.id.rl_setting, 22);
        sViewsWithIds.put(com.smart.scan.R.id.iv_setting_icon, 23);
        sViewsWithIds.put(com.smart.scan.R.id.rl_tools_entrance, 24);
        sViewsWithIds.put(com.smart.scan.R.id.iv_tools_entrance, 25);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 26 covers slot 0 for the root plus the highest id slot, 25.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Registers zero observable fields, then passes the slots in the base constructor's
        // parameter order. Slot 4 comes first as photoContainer and slot 17 second as
        // agreementIcon, and a slot holding the wrong view type fails here with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.smart.scan.ui.view.SafeShadowLayout) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then records this binding on the root, so
        // looking the binding up from that view returns this instance.
        this.rootLayout.setTag(null);
        setRootTag(root);

        // Called last, once every field is set, so the requested rebind runs on a complete object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with a single bit; any nonzero value counts
                // as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the writers take, so a flag set on another thread is seen
            // here.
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
        // No observable field was registered, so there is never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound to the views, so a rebind only resets the flags to 0, which ends
            // the pending state that hasPendingBindings reports.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
