/*
 * Carries device and display details across the bridge in the same way as the app-info type: the
 * values go out as a Bundle, as a React Native map, or as a JsonObject derived from that map, and
 * they pass between components as a Parcel. Besides the raw statusBarHeight, the Bundle and the
 * map both add statusBarHeightDp. That value is computed on each call with DensityUtil against the
 * global AppContext and is not stored, so it never enters the Parcel, and the context must be
 * available before either conversion runs.
 */
package com.smart.scan.rn

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.google.gson.JsonObject
import com.smart.scan.library.annotation.NotProguard
import com.smart.scan.library.util.DensityUtil
import com.smart.scan.library.util.JsonUtils
import com.smart.scan.os.AppContext

@NotProguard
data class BDeviceData(
    val imei: String? = "",
    val mac: String? = "",
    val imsi: String? = "",
    val androidId: String? = "",
    val resolution: String? = "",
    val uuid: String? = "",
    val uid: String? = "",
    val oaid: String? = "",
    val iccid: String? = "",
    val osName: String? = "",
    val osVersion: String? = "",
    val apiLevel: Int = 0,
    val brand: String? = "",
    val model: String? = "",
    val manufacturer: String? = "",
    val statusBarHeight: Int = 0): IBridgeData, Parcelable {

    /**
     * Sixteen reads in writeToParcel order. The two ints sit at position twelve (apiLevel) and
     * position sixteen (statusBarHeight), so swapping any read with a neighbour shifts or mistypes
     * every field after it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("imei", imei)
        bundle.putString("mac", mac)
        bundle.putString("imsi", imsi)
        bundle.putString("androidId", androidId)
        bundle.putString("resolution", resolution)
        bundle.putString("uuid", uuid)
        bundle.putString("uid", uid)
        bundle.putString("oaid", oaid)
        bundle.putString("iccid", iccid)
        bundle.putString("osName", osName)
        bundle.putString("osVersion", osVersion)
        bundle.putInt("apiLevel", apiLevel)
        bundle.putString("brand", brand)
        bundle.putString("model", model)
        bundle.putString("manufacturer", manufacturer)
        bundle.putInt("statusBarHeight", statusBarHeight)
        // Derived here from the pixel height, passed as a float. toRNMap repeats the same call, so
        // both outputs carry this extra key.
        bundle.putInt("statusBarHeightDp",
            DensityUtil.px2dp(AppContext.getContext(), statusBarHeight.toFloat()))
        return bundle
    }

    /**
     * Goes through toRNMap, so the JSON includes the computed statusBarHeightDp as well as the
     * sixteen stored fields.
     */
    override fun toJsonObject(): JsonObject {
        return JsonUtils.fromJson(JsonUtils.toJson(toRNMap().toHashMap()), JsonObject::class.java)
    }

    override fun toRNMap(): WritableMap {
        return Arguments.createMap().also {
            it.putString("imei", imei)
            it.putString("mac", mac)
            it.putString("imsi", imsi)
            it.putString("androidId", androidId)
            it.putString("resolution", resolution)
            it.putString("uuid", uuid)
            it.putString("uid", uid)
            it.putString("oaid", oaid)
            it.putString("iccid", iccid)
            it.putString("osName", osName)
            it.putString("osVersion", osVersion)
            it.putInt("apiLevel", apiLevel)
            it.putString("brand", brand)
            it.putString("model", model)
            it.putString("manufacturer", manufacturer)
            it.putInt("statusBarHeight", statusBarHeight)
            it.putInt("statusBarHeightDp",
                DensityUtil.px2dp(AppContext.getContext(), statusBarHeight.toFloat()))
        }
    }

    /**
     * Writes only the stored fields. statusBarHeightDp is recomputed by the receiver's toBundle or
     * toRNMap. Keep this order identical to the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imei)
        parcel.writeString(mac)
        parcel.writeString(imsi)
        parcel.writeString(androidId)
        parcel.writeString(resolution)
        parcel.writeString(uuid)
        parcel.writeString(uid)
        parcel.writeString(oaid)
        parcel.writeString(iccid)
        parcel.writeString(osName)
        parcel.writeString(osVersion)
        parcel.writeInt(apiLevel)
        parcel.writeString(brand)
        parcel.writeString(model)
        parcel.writeString(manufacturer)
        parcel.writeInt(statusBarHeight)
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray returns an array of nulls for
     * the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<BDeviceData> {
        override fun createFromParcel(parcel: Parcel): BDeviceData {
            return BDeviceData(parcel)
        }

        override fun newArray(size: Int): Array<BDeviceData?> {
            return arrayOfNulls(size)
        }
    }
}
