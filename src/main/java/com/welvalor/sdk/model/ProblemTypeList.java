/*
 * Parses the problem-type reply. It reads code and message, then turns each object in the data
 * array into a LabelItem.
 */
package com.welvalor.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The problem types the server offers: data is a list of {id, name}.
 */
public class ProblemTypeList extends ApiResponse {
    private final List<LabelItem> types = new ArrayList<>();

    /** Null for null or non-JSON text. */
    public static ProblemTypeList parse(String json) {
        JSONObject object = ResponseParser.toObject(json);
        if (object == null) {
            return null;
        }
        ProblemTypeList list = new ProblemTypeList();
        // A missing code gives -1, which isSuccess treats as failure.
        list.code = object.optInt("code", -1);
        list.message = object.optString("message", "");
        // When data is absent or not an array, the list stays empty.
        JSONArray data = object.optJSONArray("data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                // Elements that aren't JSON objects are skipped.
                if (item != null) {
                    LabelItem label = new LabelItem();
                    label.setId(item.optInt("id"));
                    // Uses "name", falls back to "text", and ends with an empty string when both
                    // are missing.
                    label.setName(item.optString("name", item.optString("text", "")));
                    list.types.add(label);
                }
            }
        }
        return list;
    }

    public List<LabelItem> getTypes() {
        return types;
    }
}
