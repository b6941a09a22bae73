/*
 * Parses one page of the user's feedback. It reads code and message, then walks data.items into
 * FeedbackItem objects through FeedbackItem.from. nextPage tells the caller which page to ask for
 * next.
 */
package com.welvalor.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's feedback: data {nextPage (0 when there is none), items}.
 */
public class FeedbackPage extends ApiResponse {
    private final List<FeedbackItem> items = new ArrayList<>();
    private int nextPage;

    public static FeedbackPage parse(String json) {
        JSONObject object = ResponseParser.toObject(json);
        if (object == null) {
            return null;
        }
        FeedbackPage page = new FeedbackPage();
        page.code = object.optInt("code", -1);
        page.message = object.optString("message", "");
        // Without a data object the page keeps nextPage 0 and no items.
        JSONObject data = object.optJSONObject("data");
        if (data != null) {
            // A missing nextPage also reads as 0, the same as "no further page".
            page.nextPage = data.optInt("nextPage");
            JSONArray array = data.optJSONArray("items");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Entries that aren't JSON objects are skipped, so the item count may be lower
                    // than the array length.
                    if (item != null) {
                        page.items.add(FeedbackItem.from(item));
                    }
                }
            }
        }
        return page;
    }

    public List<FeedbackItem> getItems() {
        return items;
    }

    public int getNextPage() {
        return nextPage;
    }
}
