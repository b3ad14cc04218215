package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * One comment on a story: its text "comment_desc", the commenter's "email" and when it was made,
 * "created_on" (as the server formats it).
 */
public class Comments {
    private String commentDescription;
    private String email;
    private String time;

    public Comments() {
    }

    public Comments(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        commentDescription = jsonObject.optString("comment_desc");
        email = jsonObject.optString("email");
        time = jsonObject.optString("created_on");
    }

    public String getCommentDescription() {
        return commentDescription;
    }

    public void setCommentDescription(String commentDescription) {
        this.commentDescription = commentDescription;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
