/*
 * Holds one VIP upgrade offer and converts it to the forms other code passes around: an Android
 * Bundle, a Gson JsonObject, a React Native map, and a Parcel. All four use the same field names
 * as keys. equals and hashCode are written by hand so that the payment-channel array is compared
 * by content. The Parcel constructor and writeToParcel must read and write fields in the same
 * order.
 */
package com.smart.scan.homepage.home.bean

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.smart.scan.library.annotation.NotProguard
import com.smart.scan.rn.IBridgeData

/**
 * All fields are mutable, with empty-string or zero defaults, except payTypeList, which defaults
 * to null.
 */
@NotProguard
data class UpgradeVip(
    var vipPlan: String? = "",//会员计划
    var vipType: Int = 0,//会员类型
    var title: String? = "",//标题
    var subTitle: String? = "",//副标题
    var price: Double = 0.00,//售价
    var originalPrice: Double = 0.00,//原价
    var priceDesc: String? = "",//价格描述
    var desc: String? = "",//描述
    var corner: String? = "",//角标
    var payBtn: String? = "",//支付按钮
    var payTypeList: Array<String>? = null//支付渠道
) : Parcelable, IBridgeData {

    /**
     * Returns 0 because the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Arrays are compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so an object of any other type gives false.
        if (javaClass != other?.javaClass) return false

        other as UpgradeVip

        if (vipPlan != other.vipPlan) return false
        if (vipType != other.vipType) return false
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (price != other.price) return false
        if (originalPrice != other.originalPrice) return false
        if (priceDesc != other.priceDesc) return false
        if (desc != other.desc) return false
        if (corner != other.corner) return false
        if (payBtn != other.payBtn) return false
        // Copies the var property to a local so that the non-null smart cast holds in the block
        // below.
        val payTypeList = this.payTypeList
        if (payTypeList != null) {
            // A null array on only one side makes the two unequal, while two null arrays count as
            // equal.
            val otherPayTypeList = other.payTypeList ?: return false
            if (!payTypeList.contentEquals(otherPayTypeList)) return false
        } else if (other.payTypeList != null) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines fields in the same order as equals, using the usual multiplier of 31. Nulls
        // hash to 0 and the array hashes by content, so instances that are equal by content hash
        // alike.
        var result = vipPlan?.hashCode() ?: 0
        result = 31 * result + vipType
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + price.hashCode()
        result = 31 * result + originalPrice.hashCode()
        result = 31 * result + (priceDesc?.hashCode() ?: 0)
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (corner?.hashCode() ?: 0)
        result = 31 * result + (payBtn?.hashCode() ?: 0)
        result = 31 * result + (payTypeList?.contentHashCode() ?: 0)
        return result
    }

    /**
     * Stores each field under its property name, so null strings and a null array are kept as null
     * entries.
     */
    override fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("vipPlan", vipPlan)
        bundle.putInt("vipType", vipType)
        bundle.putString("title", title)
        bundle.putString("subTitle", subTitle)
        bundle.putDouble("price", price)
        bundle.putDouble("originalPrice", originalPrice)
        bundle.putString("priceDesc", priceDesc)
        bundle.putString("desc", desc)
        bundle.putString("corner", corner)
        bundle.putString("payBtn", payBtn)
        bundle.putStringArray("payTypeList", payTypeList)
        return bundle
    }

    /**
     * Gson stores null strings as JsonNull. Unlike the bundle, a null payTypeList becomes an empty
     * array: null gives [] and ["a"] gives ["a"].
     */
    override fun toJsonObject(): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("vipPlan", vipPlan)
        jsonObject.addProperty("vipType", vipType)
        jsonObject.addProperty("title", title)
        jsonObject.addProperty("subTitle", subTitle)
        jsonObject.addProperty("price", price)
        jsonObject.addProperty("originalPrice", originalPrice)
        jsonObject.addProperty("priceDesc", priceDesc)
        jsonObject.addProperty("desc", desc)
        jsonObject.addProperty("corner", corner)
        jsonObject.addProperty("payBtn", payBtn)
        val jsonArray = JsonArray()
        payTypeList?.forEach {
            jsonArray.add(it)
        }
        jsonObject.add("payTypeList", jsonArray)
        return jsonObject
    }

    /**
     * Uses the same keys for React Native; as with the JSON form, a null payTypeList is sent as an
     * empty array.
     */
    override fun toRNMap(): WritableMap {
        val map = Arguments.createMap()
        map.putString("vipPlan", vipPlan)
        map.putInt("vipType", vipType)
        map.putString("title", title)
        map.putString("subTitle", subTitle)
        map.putDouble("price", price)
        map.putDouble("originalPrice", originalPrice)
        map.putString("priceDesc", priceDesc)
        map.putString("desc", desc)
        map.putString("corner", corner)
        map.putString("payBtn", payBtn)
        val array = Arguments.createArray()
        payTypeList?.forEach {
            array.pushString(it)
        }
        map.putArray("payTypeList", array)
        return map
    }


    /**
     * Reads values in exactly the order writeToParcel writes them, so a change on one side must be
     * mirrored on the other or later values are misread.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArray()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vipPlan)
        parcel.writeInt(vipType)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeDouble(price)
        parcel.writeDouble(originalPrice)
        parcel.writeString(priceDesc)
        parcel.writeString(desc)
        parcel.writeString(corner)
        parcel.writeString(payBtn)
        // A null array written here comes back as null from createStringArray.
        parcel.writeStringArray(payTypeList)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
     * framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<UpgradeVip> {
        override fun createFromParcel(parcel: Parcel): UpgradeVip {
            return UpgradeVip(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<UpgradeVip?> {
            return arrayOfNulls(size)
        }
    }

}
