/*
 * Holds app identity fields and turns them into three bridge shapes: an Android Bundle, a React
 * Native WritableMap, and a Gson JsonObject built from that map. It also travels between
 * components as a Parcel. The Bundle and the map carry the version code and name under two key
 * pairs, appVersionCode/appVersionName and appVerCode/appVerName, so readers of either naming get
 * the same values. The Parcel form stores each field once and is rebuilt through CREATOR.
 */
package com.smart.scan.rn

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.google.gson.JsonObject
import com.smart.scan.library.annotation.NotProguard
import com.smart.scan.library.util.JsonUtils

@NotProguard
data class BAppInfo(
    val packageName: String? = "",
    val channel: String? = "",
    val appVersionCode: Int = 0,
    val appVersionName: String? = "",
    val appName: String? = "",
    val env: String? = "") : IBridgeData, Parcelable {

    /**
     * Reads the six fields in exactly the order writeToParcel writes them. Null strings stay null
     * here, so the empty-string defaults apply only when arguments are omitted, not after
     * unparcelling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("packageName", packageName)
        bundle.putString("channel", channel)
        bundle.putInt("appVersionCode", appVersionCode)
        bundle.putString("appVersionName", appVersionName)
        bundle.putInt("appVerCode", appVersionCode)
        bundle.putString("appVerName", appVersionName)
        bundle.putString("appName", appName)
        bundle.putString("env", env)
        return bundle
    }

    /**
     * Serializes the map from toRNMap to a JSON string and parses it back, so the JSON keys,
     * including the duplicated version keys, always match the React Native map.
     */
    override fun toJsonObject(): JsonObject {
        return JsonUtils.fromJson(JsonUtils.toJson(toRNMap().toHashMap()), JsonObject::class.java)
    }

    override fun toRNMap(): WritableMap {
        return Arguments.createMap().also {
            it.putString("packageName", packageName)
            it.putString("channel", channel)
            it.putInt("appVersionCode", appVersionCode)
            it.putString("appVersionName", appVersionName)
            it.putInt("appVerCode", appVersionCode)
            it.putString("appVerName", appVersionName)
            it.putString("appName", appName)
            it.putString("env", env)
        }
    }

    /**
     * Any added field must be written here and read at the same position by the Parcel
     * constructor, or every later field is misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(packageName)
        parcel.writeString(channel)
        parcel.writeInt(appVersionCode)
        parcel.writeString(appVersionName)
        parcel.writeString(appName)
        parcel.writeString(env)
    }

    companion object CREATOR : Parcelable.Creator<BAppInfo> {
        override fun createFromParcel(parcel: Parcel): BAppInfo {
            return BAppInfo(parcel)
        }

        override fun newArray(size: Int): Array<BAppInfo?> {
            return arrayOfNulls(size)
        }
    }
}
