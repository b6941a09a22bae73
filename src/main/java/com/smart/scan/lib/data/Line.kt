/*
 * Holds one text line with its text, score, type, an optional array of position values and three
 * integer fields. It is written to and read from a Parcel field by field in a fixed order. An
 * eight-value position array is turned into a RectF, and equality and hashing compare that array
 * by content.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class Line(
    /**
     * 文本
     */
    private var text: String?,
    /**
     * 置信度
     */
    private var score: Float = 0f,

    /**
     * 类型
     */
    private var type: String = "",

    /**
     * 坐标
     */
    private var position: FloatArray?,

    /**
     * 文本方向
     */
    private var direction: Int,

    /**
     * 有无倾斜角度
     */
    private var angle: Int,

    /**
     * 是否手写
     */
    private var handwritten: Int

) : OutputItemData {
    companion object CREATOR : Parcelable.Creator<Line> {
        override fun createFromParcel(parcel: Parcel) = Line(parcel)

        override fun newArray(size: Int): Array<Line?> = arrayOfNulls(size)
    }

    /**
     * A null text or type read back becomes an empty string, and a null position stays null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readFloat(),
        parcel.readString() ?: "",
        parcel.createFloatArray(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
    )

    override fun optName(): String? = text

    override fun optScore(): Float = score

    /**
     * Needs exactly eight values and uses indices 0, 1, 2 and 5 as left, top, right and bottom, so
     * [10, 20, 110, 20, 110, 60, 10, 60] gives RectF(10, 20, 110, 60); a null array or any other
     * length gives null.
     */
    override fun optPosition(): RectF? {
        return if (position?.size == 8) {
            RectF(position!![0], position!![1], position!![2], position!![5])
        } else null
    }

    override fun toString(): String {
        return "Line(text=$text, score=$score, type=$type, position=${position?.contentToString()}, direction=$direction, angle=$angle, handwritten=$handwritten)"
    }

    /**
     * Overridden so that two position arrays match when both are null or their contents are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Line

        if (text != other.text) return false
        if (score != other.score) return false
        if (type != other.type) return false
        if (position != null) {
            if (other.position == null) return false
            if (!position.contentEquals(other.position)) return false
        } else if (other.position != null) return false
        if (direction != other.direction) return false
        if (angle != other.angle) return false
        if (handwritten != other.handwritten) return false

        return true
    }

    override fun hashCode(): Int {
        // A null text hashes to 0 through Kotlin's nullable hashCode extension.
        var result = text.hashCode()
        result = 31 * result + score.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (position?.contentHashCode() ?: 0)
        result = 31 * result + direction
        result = 31 * result + angle
        result = 31 * result + handwritten
        return result
    }

    override fun describeContents(): Int = 0

    /**
     * The write order here must match the reads in the Parcel constructor, or the values load into
     * the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeFloat(score)
        parcel.writeString(type)
        parcel.writeFloatArray(position)
        parcel.writeInt(direction)
        parcel.writeInt(angle)
        parcel.writeInt(handwritten)
    }
}
