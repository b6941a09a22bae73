/*
 * Holds the signed-in user's profile and VIP details and turns them into the three forms the React
 * Native bridge uses: an Android Bundle, a Gson JsonObject and a React WritableMap. It is also
 * Parcelable, so it can travel inside Intents and Bundles. The Parcel constructor and
 * writeToParcel must read and write the fields in the same order. toJsonObject is built from
 * toRNMap, so the JSON keys are always the same as the map keys, and toBundle uses the same key
 * names by hand.
 */
package com.smart.scan.rn

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.google.gson.JsonObject
import com.smart.scan.homepage.home.bean.UpgradeVip
import com.smart.scan.library.annotation.NotProguard
import com.smart.scan.library.util.JsonUtils

/**
 * 数据传递给RN的用户信息类
 */
@NotProguard
data class BUserInfo(
    val phone: String? = "",        //手机号
    val encodePhone: String? = "",  //加密手机号
    val passid: Int = 0,            //passid
    val avatar: String? = "",       //头像
    val nickname: String? = "",     //昵称
    val vipPlan: String? = "",      //vip套餐
    val vipStatus: Int = 0,         //vip状态
    val vipStartDate: String? = "", //vip开始时间
    val vipEndDate: String? = "",   //vip结束时间
    val ticket: String? = "",       //票据

    val upgradeVip: UpgradeVip? = null, //vip升级信息

) : Parcelable, IBridgeData {

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering or adding a field
     * on one side only would shift every later value; readString may yield null, which the
     * nullable fields accept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(UpgradeVip::class.java.classLoader)
    ) {
    }

    /**
     * Keys here mirror toRNMap so native and JS code see the same names; a nested UpgradeVip
     * becomes a nested Bundle.
     */
    override fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("phone", phone)
        bundle.putString("encodePhone", encodePhone)
        bundle.putInt("passid", passid)
        bundle.putString("avatar", avatar)
        bundle.putString("nickname", nickname)
        bundle.putString("vipPlan", vipPlan)
        bundle.putInt("vipStatus", vipStatus)
        bundle.putString("vipStartDate", vipStartDate)
        bundle.putString("vipEndDate", vipEndDate)
        bundle.putString("ticket", ticket)

        // With no upgrade info the key is still written, holding a null Bundle.
        bundle.putBundle("upgradeVip", upgradeVip?.toBundle())

        return bundle
    }

    /**
     * Round-trips through text: the WritableMap becomes a HashMap, JsonUtils serialises it to a
     * JSON string, and that string is parsed back as a JsonObject.
     */
    override fun toJsonObject(): JsonObject {
        val rnMap = toRNMap()
        val map = rnMap.toHashMap()
        val content = JsonUtils.convertToJson(map)
        return JsonUtils.convertFromJson(content, JsonObject::class.java)
    }

    override fun toRNMap(): WritableMap {
        val rnMap = Arguments.createMap()
        rnMap.putString("phone", phone)
        rnMap.putString("encodePhone", encodePhone)
        rnMap.putInt("passid", passid)
        rnMap.putString("avatar", avatar)
        rnMap.putString("nickname", nickname)
        rnMap.putString("vipPlan", vipPlan)
        rnMap.putInt("vipStatus", vipStatus)
        rnMap.putString("vipStartDate", vipStartDate)
        rnMap.putString("vipEndDate", vipEndDate)
        rnMap.putString("ticket", ticket)

        // With no upgrade info the key is still passed, with a null map.
        rnMap.putMap("upgradeVip", upgradeVip?.toRNMap());
        return rnMap
    }

    /**
     * This write order is the parcel layout the constructor above relies on; writeParcelable also
     * records a null upgradeVip, which readParcelable then returns as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phone)
        parcel.writeString(encodePhone)
        parcel.writeInt(passid)
        parcel.writeString(avatar)
        parcel.writeString(nickname)
        parcel.writeString(vipPlan)
        parcel.writeInt(vipStatus)
        parcel.writeString(vipStartDate)
        parcel.writeString(vipEndDate)
        parcel.writeString(ticket)
        parcel.writeParcelable(upgradeVip, flags)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is named CREATOR so the Parcelable machinery can find the static
     * CREATOR field it needs.
     */
    companion object CREATOR : Parcelable.Creator<BUserInfo> {
        override fun createFromParcel(parcel: Parcel): BUserInfo {
            return BUserInfo(parcel)
        }

        override fun newArray(size: Int): Array<BUserInfo?> {
            return arrayOfNulls<BUserInfo>(size)
        }
    }
}
