package com.ralvotor.whitelabel.entity;

/**
 * One like, dislike, review or comment of the reader: the story's guid and when it happened
 * (epoch seconds).
 */
public class UserActivities {
    private String guid;
    private long timeStamp;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
