/*
 * Describes one cropped image from a file scan: its cropped size, image string, angle and an
 * eight-value corner array, and makes it Parcelable. The OutputItemData accessors map the image
 * string to the name, a fixed 100 to the score and the corners to a bounding RectF. equals,
 * hashCode and toString are written by hand so that the corner array is compared, hashed and
 * printed by content.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class FileScanImage(
  private val croppedWidth: Int,
  private val croppedHeight: Int,
  private val image: String = "",
  private val angle: Int,
  private val position: FloatArray?
) : OutputItemData {

  /**
   * Must read in the same order that writeToParcel writes. createFloatArray gives back null when a
   * null array was written.
   */
  constructor(parcel: Parcel) : this(
    croppedWidth = parcel.readInt(),
    croppedHeight = parcel.readInt(),
    image = parcel.readString() ?: "",
    angle = parcel.readInt(),
    position = parcel.createFloatArray()
  )

  override fun optName(): String {
    return image
  }

  /**
   * Always reports 100, whatever the content.
   */
  override fun optScore(): Float {
    return 100F
  }

  override fun optType(): String {
    return super.optType()
  }

  /**
   * Takes left from x1, top from y1, right from x2 and bottom from y3. For [10,20, 110,20, 10,220,
   * 110,220] the result is RectF(10, 20, 110, 220), and any array whose length is not 8 gives
   * null.
   */
  override fun optPosition(): RectF? {
    val array = position
    return if (array == null || array.size != 8) {
      null
    } else {
      // [x1,y1, x2,y2, x3,y3, x4,y4] 左上 右上 左下 右下四个点
      RectF(array[0], array[1], array[2], array[5])
    }
  }

  override fun optCalorie(): String {
    return super.optCalorie()
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(croppedWidth)
    parcel.writeInt(croppedHeight)
    parcel.writeString(image)
    parcel.writeInt(angle)
    parcel.writeFloatArray(position)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * A data class compares a FloatArray by reference, so two items with equal corners would not be
   * equal. contentEquals compares element by element, and hashCode uses contentHashCode to stay
   * consistent with it.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other?.javaClass != javaClass) return false

    other as FileScanImage

    if (croppedWidth != other.croppedWidth) return false
    if (croppedHeight != other.croppedHeight) return false
    if (image != other.image) return false
    if (angle != other.angle) return false
    if (position != null) {
      if (other.position == null) return false
      if (!position.contentEquals(other.position)) return false
    } else if (other.position != null) return false

    return true
  }

  override fun hashCode(): Int {
    var result = croppedWidth.hashCode()
    result = 31 * result + croppedHeight.hashCode()
    result = 31 * result + image.hashCode()
    result = 31 * result + angle.hashCode()
    result = 31 * result + (position?.contentHashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "FileScanImage(croppedWidth=$croppedWidth, croppedHeight=$croppedHeight, image=$image, angle=$angle, position=${position?.contentToString()})"
  }

  companion object CREATOR : Parcelable.Creator<FileScanImage> {
    override fun createFromParcel(parcel: Parcel): FileScanImage {
      return FileScanImage(parcel)
    }

    override fun newArray(size: Int): Array<FileScanImage?> {
      return arrayOfNulls(size)
    }
  }
}
