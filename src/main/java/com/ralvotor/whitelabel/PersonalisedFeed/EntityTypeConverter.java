/*
 * Lets Room store a list of EntitiesModel in one text column as Gson JSON and rebuild the list
 * when reading.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvotor.whitelabel.entity.EntitiesModel;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class EntityTypeConverter {
    private static Gson gson = new Gson();

    @TypeConverter
    public static String ListToString(List<EntitiesModel> list) {
        return gson.toJson(list);
    }
    @TypeConverter
    public static List<EntitiesModel> stringToList(String listString) {
        // A null column reads as an empty list rather than as null.
        if (listString == null) {
            return Collections.emptyList();
        }
        Type type = new TypeToken<List<EntitiesModel>>(){}.getType();
        return gson.fromJson(listString, type);
    }
}
