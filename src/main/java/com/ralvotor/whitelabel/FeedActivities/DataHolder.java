/*
 * Passes one story list between screens outside the Intent extras: setData stores it in the single
 * enum instance, and getData returns it and then clears the slot, so later reads get null.
 */
package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.entity.NewsStory;

import java.util.ArrayList;

public enum DataHolder {
    INSTANCE;
    private ArrayList<NewsStory> mObjectList;


    public static boolean hasData() {
        return INSTANCE.mObjectList != null;
    }

    public static ArrayList<NewsStory> getData() {
        DataHolder holder = INSTANCE;
        ArrayList<NewsStory> data = holder.mObjectList;
        holder.mObjectList = null;
        return data;
    }

    public static void setData(ArrayList<NewsStory> data) {
        INSTANCE.mObjectList = data;
    }
}
