/*
 * Holds one food item with a name, a score and a calorie string, and returns them through the opt
 * accessors. It writes these three values to a Parcel and reads them back in the same fixed order.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class Food(
    private var food: String = "",
    private var score: Float = 0f,
    private var calorie: String = ""
) : OutputItemData {
    companion object CREATOR : Parcelable.Creator<Food> {
        override fun createFromParcel(parcel: Parcel) = Food(parcel)

        override fun newArray(size: Int): Array<Food?> = arrayOfNulls(size)
    }

    /**
     * Reads the fields in the order writeToParcel writes them, so a null string read back becomes
     * an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readFloat(),
        parcel.readString() ?: ""
    )

    override fun optPosition(): RectF? = null

    override fun optCalorie(): String = calorie

    override fun optScore(): Float = score

    override fun optName(): String = food

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(food)
        parcel.writeFloat(score)
        parcel.writeString(calorie)
    }
}
