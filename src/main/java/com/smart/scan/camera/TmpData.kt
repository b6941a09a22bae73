/*
 * Carries six nullable strings describing a scan result. It can be built from a ScanResultBean or
 * passed between Android components as a Parcelable. CREATOR rebuilds instances through the Parcel
 * constructor, which reads the strings in the same order that writeToParcel writes them.
 */
package com.smart.scan.camera

import android.os.Parcel
import android.os.Parcelable
import com.smart.scan.dao.ScanResultBean
import com.smart.scan.library.annotation.NotProguard

@NotProguard
data class TmpData(
    var group: String? = "",
    var featureName: String? = "",
    var type: String? = "",
    var model: String? = "",
    var unit: String? = "",
    var statisticsType: String? = ""

): Parcelable {

    /**
     * Parcel strings are read by position, so any change to this order must also be made in
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    ) {
    }

    /**
     * A null bean leaves every field as an empty string. Otherwise every field is copied,
     * including nulls.
     */
    constructor(bean: ScanResultBean?): this() {
        bean?.run {
            // Inside run, unqualified names resolve to the bean, so this@TmpData is needed to
            // assign to this object.
            this@TmpData.group = group
            this@TmpData.featureName = featureName
            this@TmpData.type = type
            this@TmpData.model = model
            this@TmpData.unit = unit
            this@TmpData.statisticsType = statisticsType
        }
    }




    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(group)
            writeString(featureName)
            writeString(type)
            writeString(model)
            writeString(unit)
            writeString(statisticsType)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TmpData> {
        override fun createFromParcel(parcel: Parcel): TmpData {
            return TmpData(parcel)
        }

        override fun newArray(size: Int): Array<TmpData?> {
            return arrayOfNulls(size)
        }
    }
}
