/*
 * Links the settings layout to its binding through one mapBindings pass over an eight-slot array.
 * The root LinearLayout takes slot 0 and seven views with IDs take slots 1 to 7. The constructor
 * redistributes those slots into the superclass fields. A dirty flag guarded by this object's lock
 * is set on construction and cleared by executeBindings, and there are no variables that would
 * change what is shown.
 */
package com.smart.scan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivitySettingBindingImpl extends ActivitySettingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot order follows the order of the IDs as listed here. top_title_bar is 1 and
        // ll_account_cancel is 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.smart.scan.R.id.top_title_bar, 1);
        sViewsWithIds.put(com.smart.scan.R.id.rl_name_container, 2);
        sViewsWithIds.put(com.smart.scan.R.id.iv_user_photo, 3);
        sViewsWithIds.put(com.smart.scan.R.id.tv_user_name, 4);
        sViewsWithIds.put(com.smart.scan.R.id.iv_vip_logo, 5);
        sViewsWithIds.put(com.smart.scan.R.id.ll_login_out, 6);
        sViewsWithIds.put(com.smart.scan.R.id.ll_account_cancel, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven entries above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts map slots onto the superclass parameter order. For example, llAccountCancel
        // takes slot 7 and llLoginOut takes slot 6, the reverse of their field order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.smart.scan.widget.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The flag becomes 1, so hasPendingBindings reports true until the scheduled rebind clears
        // it.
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
            // There are no expressions to evaluate, so only the flag changes.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
