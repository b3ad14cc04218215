package com.fennerix.lib.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;

public class SdkUtils {
    /**
     * targetType must really be a java.lang.reflect.Type, or the cast throws a ClassCastException, which
     * is not caught because it happens before the try.
     */
    public static Object convertStringToPojo(String response, Object targetType) {
        Gson gson = new Gson();
        JsonReader reader = new JsonReader(new StringReader(response));
        // Lenient parsing accepts JSON that does not strictly follow the standard. Parse failures
        // give null.
        reader.setLenient(true);
        try {
            return gson.fromJson(reader, (Type) targetType);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
