/*
 * Holds a bookmark's user id, title, post id and image path, and turns them into a string-keyed
 * map under the keys uid, title, imagepath and postid.
 */
package com.ralvotor.whitelabel.other.fcm;

import java.util.HashMap;
import java.util.Map;

public class FcmBookmarksModel {

    private String uid;
    private String title;
    private String extra;
    private String postId;
    private String imagePath;

    public FcmBookmarksModel(String uid, String title, String postUid) {
        this.uid = uid;
        this.extra = extra;
        this.title = title;
        this.postId = postUid;

    }

    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();

        result.put("uid", uid);
        result.put("title", title);
        result.put("imagepath", imagePath);
        result.put("postid",postId);

        return result;
    }

}
