/*
 * Builds the map for a user's profile record. It holds uid, name, email and phone, an empty
 * source, and nested notification and reading preference maps filled with fixed defaults.
 */
package com.ralvotor.whitelabel.other.fcm;

import java.util.HashMap;
import java.util.Map;

public class SaveUserDataFcm {

    private String uid;
    private String name;
    private String email;
    private String phone;


    public SaveUserDataFcm() {
    }

    /**
     * All four notification flags default to true.
     */
    public Map<String,Object> userNotificationPrefToMap(){
        Map <String,Object> notificationPreference = new HashMap<>();
        notificationPreference.put("status",true);
        notificationPreference.put("sound",true);
        notificationPreference.put("vib",true);
        notificationPreference.put("at_night",true);

        return notificationPreference;
    }

    public Map<String,Object> userReadPrefToMap(){
        Map <String,Object> readPreference = new HashMap<>();
        readPreference.put("mode","day");
        readPreference.put("fs", 23);


        return readPreference;
    }



    public Map<String,Object> userToMap() {
        Map<String,Object> result = new HashMap<>();

        result.put("uid",uid);

        // Nulls become empty strings and are stored back into the fields, so the map never holds
        // null for these three.
        if (name==null) name = "";
        if (email==null) email = "";
        if (phone==null) phone = "";

        result.put("name",name);
        result.put("email",email);
        result.put("phone",phone);
        result.put("source","");

        result.put("noti_pref",userNotificationPrefToMap());
        result.put("read_pref",userReadPrefToMap());

        return result;

    }


}
