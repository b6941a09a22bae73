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
 * Base of the permission SDK's dialogs. A subclass gives its layout (f), binds its views (g) and
 * names its negative (b) and positive (c) buttons; their clicks go to listener.
 */
public abstract class AbstractPmsDialog extends DialogFragment {

    public OnConfirmClickListener listener;

    public DialogInfo dialogInfo;

    /** The negative button, or null. */
    public abstract View b();

    /** The positive button, or null. */
    public abstract View c();

    /** The layout id. */
    public abstract int f();

    /** Binds the views once the layout is inflated. */
    public abstract void g(@NonNull View view, @Nullable Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(f(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        g(view, savedInstanceState);
        View negative = b();
        if (negative != null) {
            negative.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onNegativeClick(v);
                }
            });
        }
        View positive = c();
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
        return getDialog() != null && getDialog().isShowing();
    }

    public boolean isDialogShowing() {
        return isAdded() && isShowing();
    }
}
