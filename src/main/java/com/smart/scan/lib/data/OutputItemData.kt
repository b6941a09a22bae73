/*
 * Contract for one parcelable recognized item: name, score and an optional box must be supplied,
 * while type and calorie default to empty.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcelable
import com.smart.scan.library.annotation.NotProguard

@NotProguard
interface OutputItemData : Parcelable {
    fun optType(): String {
        return ""
    }

    fun optName(): String?;

    fun optScore(): Float;

    fun optCalorie(): String {
        return "";
    }

    fun optPosition(): RectF?;
}
