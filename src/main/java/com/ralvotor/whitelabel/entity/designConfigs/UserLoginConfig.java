package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

/**
 * User login feature ("userlogin"): "s" 1 switches it on.
 */
public class UserLoginConfig {
    private boolean status;

    public UserLoginConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        status = jsonObject.optInt("s") == 1;
    }

    public boolean isStatus() {
        return status;
    }
}
