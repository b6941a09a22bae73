/*
 * Holds one fruit item with a name, a score and an optional float array used as a box, and writes
 * them to a Parcel in that order. The box becomes a RectF only when it has four values. Equality
 * and hashing compare the box by its contents.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class Fruit(
    private var fruit: String = "",
    private var score: Float = 0f,
    private var box: FloatArray? = null
) : OutputItemData {
    companion object CREATOR : Parcelable.Creator<Fruit> {
        override fun createFromParcel(parcel: Parcel) = Fruit(parcel)

        override fun newArray(size: Int): Array<Fruit?> = arrayOfNulls(size)
    }

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readFloat(),
        parcel.createFloatArray()
    )

    override fun optName(): String = fruit

    override fun optScore(): Float = score

    /**
     * Uses the four box values in order as left, top, right and bottom, so [5, 10, 50, 80] gives
     * RectF(5, 10, 50, 80), while a null box or any other length gives null.
     */
    override fun optPosition(): RectF? =
        if (box?.size == 4) {
            RectF(box!![0], box!![1], box!![2], box!![3])
        } else null

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fruit)
        parcel.writeFloat(score)
        parcel.writeFloatArray(box)
    }

    /**
     * Written out because a data class compares array properties by reference, while here two
     * boxes match when both are null or their contents are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Fruit

        if (fruit != other.fruit) return false
        if (score != other.score) return false
        if (box != null) {
            if (other.box == null) return false
            if (!box.contentEquals(other.box)) return false
        } else if (other.box != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fruit.hashCode()
        result = 31 * result + score.hashCode()
        // Matches equals: a null box adds 0 and a present box adds its content hash.
        result = 31 * result + (box?.contentHashCode() ?: 0)
        return result
    }


}
