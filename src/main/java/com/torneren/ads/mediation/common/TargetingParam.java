/*
 * Names the targeting keys and allowed values used for user profile data, and turns raw string
 * values for birthday and location into Date and Location objects.
 */
package com.torneren.ads.mediation.common;

import android.location.Location;

import com.torneren.ads.mediation.logger.AdsATALog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TargetingParam {


    public final static String USER_AGE = "age";
    public final static String USER_GENDER = "gender";
    public final static String USER_GENDER_MALE = "male";
    public final static String USER_GENDER_FEMALE = "female";
    public final static String USER_BIRTHDAY = "birthday";
    public final static String USER_RELATIONSHIP = "relationship";
    public final static String USER_RELATIONSHIP_SINGLE = "single";
    public final static String USER_RELATIONSHIP_ENGAGED = "engaged";
    public final static String USER_RELATIONSHIP_MARRIED = "married";
    public final static String USER_RELATIONSHIP_DIVORCED = "divorced";
    public final static String USER_OCCUPATION = "occupation";
    public final static String USER_OCCUPATION_SCHOOL = "school";
    public final static String USER_OCCUPATION_UNIVERSITY = "university";
    public final static String USER_OCCUPATION_WORK = "work";
    public final static String USER_LATITUDE = "latitude";
    public final static String USER_LONGITUDE = "longitude";
    public final static String KEYWORDS = "keywords";
    public final static String INTERESTS = "interests";


    /**
     * Parses dd.MM.yyyy, so 05.03.1990 gives 5 March 1990; a null input gives null, and a parse
     * failure is logged and also gives null. The format is built per call and is lenient by
     * default, so 32.01.2000 rolls over to 1 February.
     */
    public static Date birthdayToDate(String birthday) {
        if (birthday == null) return null;
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        Date date = null;
        try {
            date = format.parse(birthday);
        } catch (ParseException e) {
            AdsATALog.e("TargetingParam birthdayToDate error: " + e.getMessage());
            date = null;
        }
        return date;
    }

    /**
     * Either value being null gives null; non-numeric text throws NumberFormatException from
     * Double.parseDouble, which is not caught here.
     */
    public static Location getLocation(String latitude, String longitude) {
        if (latitude == null || longitude == null) return null;
        // The provider name is only a label on the Location.
        Location locationObject = new Location("AdMediationSdk");
        locationObject.setLatitude(Double.parseDouble(latitude));
        locationObject.setLongitude(Double.parseDouble(longitude));
        return locationObject;
    }
}
