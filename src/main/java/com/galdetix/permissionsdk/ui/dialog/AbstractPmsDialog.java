/*
 * A DialogFragment that the user cannot dismiss with back or an outside touch. onCreateView
 * inflates the subclass's layout, and onViewCreated calls bindViews before it asks for the
 * buttons, so subclasses can look their buttons up inside bindViews. Each click reads listener
 * when it happens, so a listener set after the view exists still gets button clicks.
 * isDialogShowing adds a check that the fragment is attached to the plain dialog check.
 */
package com.galdetix.permissionsdk.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.galdetix.permissionsdk.listener.OnConfirmClickListener;

import config.DialogInfo;

/**
 * Base of the permission SDK's dialogs. A subclass gives its layout, binds its views and names its
 * negative and positive buttons; their clicks go to listener.
 */
public abstract class AbstractPmsDialog extends DialogFragment {

    /**
     * A null listener means clicks are ignored. Subclasses also test this field for
     * InnerPrivacyCallback inside bindViews, so it must be set before the view is created if links
     * are to work.
     */
    public OnConfirmClickListener listener;

    /**
     * Fallback content. PmsWarningDialog uses it only when its own setDialogInfo value is null.
     */
    public DialogInfo dialogInfo;

    /** The negative button, or null. */
    public abstract View getNegativeButton();

    /** The positive button, or null. */
    public abstract View getPositiveButton();

    /** The layout id. */
    public abstract int getLayoutId();

    /** Binds the views once the layout is inflated. */
    public abstract void bindViews(@NonNull View view, @Nullable Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, back or an outside touch could close the dialog without either callback
        // firing.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view, savedInstanceState);
        // This must run after bindViews, because subclasses find their buttons there and return
        // null until then.
        View negative = getNegativeButton();
        if (negative != null) {
            negative.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onNegativeClick(v);
                }
            });
        }
        View positive = getPositiveButton();
        if (positive != null) {
            positive.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPositiveClick(v);
                }
            });
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        // False while no Dialog object exists for the fragment.
        return getDialog() != null && getDialog().isShowing();
    }

    public boolean isDialogShowing() {
        return isAdded() && isShowing();
    }
}
