/*
 * Base of the reply parsers. Each subclass's parse fills code and message from the JSON object
 * given by ResponseParser.toObject, then adds its own data fields.
 */
package com.welvalor.sdk.model;

import org.json.JSONObject;

/**
 * A feedback server reply {code, message}: code 200 is success.
 */
public class ApiResponse {
    protected int code;
    protected String message;

    /** Null when the text is not a JSON object. */
    public static ApiResponse parse(String json) {
        JSONObject object = ResponseParser.toObject(json);
        if (object == null) {
            return null;
        }
        ApiResponse response = new ApiResponse();
        // A missing or non-numeric code becomes -1, so isSuccess is false for such replies.
        response.code = object.optInt("code", -1);
        response.message = object.optString("message", "");
        return response;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public String getMessage() {
        return message;
    }
}
