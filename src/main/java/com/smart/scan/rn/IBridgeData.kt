/*
 * Contract for native data handed to React Native as a Bundle, JsonObject or WritableMap.
 */
package com.smart.scan.rn

import android.os.Bundle
import com.facebook.react.bridge.WritableMap
import com.google.gson.JsonObject

/**
 * native访问RN的数据传递
 */
interface IBridgeData {

    fun toBundle() : Bundle;

    fun toJsonObject() : JsonObject;

    fun toRNMap() : WritableMap;

}
