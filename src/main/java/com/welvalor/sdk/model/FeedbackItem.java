/*
 * Holds one feedback entry, built only by from() from a JSON object. After parsing, only the vote
 * state and the voted flag can change. The image lists are returned as the item's own live lists.
 */
package com.welvalor.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A sent feedback with its images and the reply to it; a votable one takes a like or dislike
 * (voteState 2 until voted, then the choice).
 */
public class FeedbackItem {
    private long id;
    private String title;
    private String content;
    private String date;
    private final ArrayList<String> imageUrls = new ArrayList<>();
    private final ArrayList<String> imageIds = new ArrayList<>();
    private String replyAuthor;
    private String replyTime;
    private String replyContent;
    private boolean votable;
    /**
     * Default 2 means not yet voted, both for new items and when the JSON omits voteState.
     */
    private int voteState = 2;
    /**
     * Never read from JSON; it starts false and is set only through setVoted.
     */
    private boolean voted;

    /**
     * Package-private and called from FeedbackPage.parse. Missing keys give id 0, empty strings,
     * votable false and voteState 2.
     */
    static FeedbackItem from(JSONObject object) {
        FeedbackItem item = new FeedbackItem();
        item.id = object.optLong("id");
        item.title = object.optString("title", "");
        item.content = object.optString("content", "");
        item.date = object.optString("date", "");
        strings(object.optJSONArray("imageUrls"), item.imageUrls);
        strings(object.optJSONArray("imageIds"), item.imageIds);
        item.replyAuthor = object.optString("replyAuthor", "");
        item.replyTime = object.optString("replyTime", "");
        item.replyContent = object.optString("replyContent", "");
        item.votable = object.optBoolean("votable");
        item.voteState = object.optInt("voteState", 2);
        return item;
    }

    /**
     * A null array leaves the list empty. optString turns a non-string element into its string
     * form, and a JSON null into "null".
     */
    private static void strings(JSONArray array, ArrayList<String> into) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                into.add(array.optString(i));
            }
        }
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns the internal list itself, so a caller's changes alter this item.
     */
    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public ArrayList<String> getImageIds() {
        return imageIds;
    }

    public String getReplyAuthor() {
        return replyAuthor;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public boolean isVotable() {
        return votable;
    }

    public int getVoteState() {
        return voteState;
    }

    public void setVoteState(int voteState) {
        this.voteState = voteState;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }
}
