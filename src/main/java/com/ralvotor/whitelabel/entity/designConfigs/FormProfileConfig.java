package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.entity.Fields;

import org.json.JSONObject;

/**
 * The profile form ("profile"): "s" 1 lets the user edit the profile, and each field is read as a
 * Fields entry: "first_name", "last_name", "phone", "gender", "dob", "country", "about" and the
 * "save" button. A null object turns the form off and gives every field its defaults.
 */
public class FormProfileConfig {
    private boolean isProfileEnable;
    public Fields firstName;
    public Fields lastName;
    public Fields phoneNumber;
    public Fields gender;
    public Fields dob;
    public Fields country;
    public Fields about;
    public Fields saveButton;

    public FormProfileConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        isProfileEnable = jsonObject.optInt("s") == 1;
        firstName = new Fields(jsonObject.optJSONObject("first_name"));
        lastName = new Fields(jsonObject.optJSONObject("last_name"));
        phoneNumber = new Fields(jsonObject.optJSONObject("phone"));
        gender = new Fields(jsonObject.optJSONObject("gender"));
        dob = new Fields(jsonObject.optJSONObject("dob"));
        country = new Fields(jsonObject.optJSONObject("country"));
        about = new Fields(jsonObject.optJSONObject("about"));
        saveButton = new Fields(jsonObject.optJSONObject("save"));
    }

    public boolean isProfileEnable() {
        return isProfileEnable;
    }
}
