/*
 * Represents one counted object, made up of a name, a score and an optional bounding RectF, and
 * makes it Parcelable. The Parcel constructor and writeToParcel must keep the same field order,
 * and CREATOR rebuilds instances through that constructor.
 */
package com.smart.scan.lib.data

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class Count(
  private val name: String = "",
  private val score: Float = 0F,
  private val position: RectF?
) : OutputItemData {

  /**
   * Reads the fields in write order (name, score, position). A null name from the parcel becomes
   * the empty string.
   */
  constructor(parcel: Parcel) : this(
    name = parcel.readString() ?: "",
    score = parcel.readFloat(),
    position = parcel.readParcelable(RectF::class.java.classLoader)
  )

  override fun optName(): String {
    return name
  }

  override fun optScore(): Float {
    return score
  }

  /**
   * Type and calorie use the OutputItemData defaults because this item has no fields for them.
   */
  override fun optType(): String {
    return super.optType()
  }

  override fun optPosition(): RectF? {
    return position
  }

  override fun optCalorie(): String {
    return super.optCalorie()
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
    parcel.writeFloat(score)
    parcel.writeParcelable(position, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Count> {
    override fun createFromParcel(parcel: Parcel): Count {
      return Count(parcel)
    }

    override fun newArray(size: Int): Array<Count?> {
      return arrayOfNulls(size)
    }
  }
}
