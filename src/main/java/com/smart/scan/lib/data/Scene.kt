/*
 * Holds one scene tag with its confidence score, Parcelable for passing between components; it has
 * no box, so its position is always null, and type and calorie keep the empty defaults.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class Scene(private var tag: String = "", private var score: Float = 0f) : OutputItemData {

    override fun optName(): String = tag;

    override fun optCalorie(): String = super.optCalorie();

    override fun optType(): String = super.optType()

    override fun optPosition(): RectF? = null;

    override fun optScore(): Float = score

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Writes the tag, then the score, the same order the Parcel constructor reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag);
        parcel.writeFloat(score);
    }

    companion object CREATOR : Parcelable.Creator<Scene> {
        override fun createFromParcel(parcel: Parcel): Scene = Scene(parcel)

        override fun newArray(size: Int): Array<Scene?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A null tag read from the parcel is stored as an empty string.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readFloat())
}
