/*
 * Lets Room store a list of StoryCategoryModel in one text column by writing it as JSON with Gson
 * and reading it back.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvotor.whitelabel.entity.StoryCategoryModel;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class CategoryTypeConverter {
    private static Gson gson = new Gson();

    @TypeConverter
    public static String ListToString(List<StoryCategoryModel> list) {
        return gson.toJson(list);
    }
    @TypeConverter
    public static List<StoryCategoryModel> stringToList(String listString) {
        if (listString == null) {
            return Collections.emptyList();
        }
        // The TypeToken keeps the element type that erasure drops, so Gson builds
        // StoryCategoryModel objects rather than generic maps.
        Type type = new TypeToken<List<StoryCategoryModel>>(){}.getType();
        return gson.fromJson(listString, type);
    }
}
