/*
 * AbstractPmsDialog forwards its negative and positive button clicks here, passing the clicked
 * view.
 */
package com.galdetix.permissionsdk.listener;

import android.view.View;

public interface OnConfirmClickListener {
    void onPositiveClick(View v);

    void onNegativeClick(View v);
}
