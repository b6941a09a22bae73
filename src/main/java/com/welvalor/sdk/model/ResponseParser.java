/*
 * Parses a reply and keeps its data untyped. It also provides toObject, the shared step that turns
 * text into a JSONObject for every parser in the package and returns null on empty or malformed
 * text.
 */
package com.welvalor.sdk.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply {code, message, data} whose data is read as it is (the URL of an uploaded image).
 */
public class ResponseParser extends ApiResponse {
    private Object data;

    public static ResponseParser parse(String json) {
        JSONObject object = toObject(json);
        if (object == null) {
            return null;
        }
        ResponseParser parser = new ResponseParser();
        parser.code = object.optInt("code", -1);
        parser.message = object.optString("message", "");
        // A JSON null or a missing key becomes Java null. Otherwise data stays the org.json value:
        // a String, Number, Boolean, JSONObject or JSONArray.
        parser.data = object.isNull("data") ? null : object.opt("data");
        return parser;
    }

    static JSONObject toObject(String json) {
        // Null or empty text gives null without trying to parse.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public Object getData() {
        return data;
    }
}
