/*
 * Holds one detected logo with its type, name, confidence score and a box stored as top-left
 * corner plus width and height, and makes it Parcelable so it can be passed between components.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class Logo(private var type: String = "",
                private var logo: String = "",
                private var score: Float = 0f,
                private var w: Int = 0,
                private var h: Int = 0,
                private var x: Int = 0,
                private var y: Int = 0) : OutputItemData {
    override
    fun optType(): String {
        return type
    }

    override
    fun optName(): String = logo

    override
    fun optScore(): Float = score

    override
    fun optCalorie(): String = super.optCalorie()

    override
    /**
     * Converts corner-and-size into left, top, right, bottom edges; for example x=10, y=20, w=30,
     * h=40 gives RectF(10, 20, 40, 60).
     */
    fun optPosition(): RectF = RectF(x.toFloat(), y.toFloat(), (x + w).toFloat(), (y + h).toFloat())

    override
    fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the Parcel constructor's read order: type, logo, score, w, h, x, y.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type);
        parcel.writeString(logo);
        parcel.writeFloat(score);
        parcel.writeInt(w);
        parcel.writeInt(h);
        parcel.writeInt(x);
        parcel.writeInt(y);
    }

    /**
     * A null string from the parcel becomes empty, so the non-null fields stay valid.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "", parcel.readString() ?: "", parcel.readFloat(),
            parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt()
    )

    companion object CREATOR : Parcelable.Creator<Logo> {
        override fun createFromParcel(parcel: Parcel): Logo {
            return Logo(parcel);
        }

        override fun newArray(size: Int): Array<Logo?> {
            return arrayOfNulls(size);
        }
    }
}
