/*
 * Reads comment settings from one JSON object, each key in its own try block. status, type and key
 * get fallbacks (false, "" and ""). The remaining fields only print the stack trace and stay null
 * or false when their key or the object is missing.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class CommentConfig {
    public boolean status;
    public String type;
    public String key;
    public boolean isStoryScreen;
    public boolean isShareView;
    public String privateKey, sdk_key, host;

    public CommentConfig(JSONObject json) {
        try {
            status = Helper.customBoolean(json,"s") ;
        } catch (Exception ex) {
            status = false;
        }
        try {
            type = json.getString("type");
        } catch (Exception ex) {
            type = "";
        }
        try {
            key = json.getString("k");
        } catch (Exception ex) {
            key = "";
        }

        // No value is assigned on failure, so the field keeps Java's false.
        try{
            isStoryScreen=Helper.customBoolean(json,"story");
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        try {
            isShareView=Helper.customBoolean(json,"is_share_view");
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        try{
            // Missing keys leave these strings null rather than "", unlike type and key.
            privateKey=json.getString("private_k");
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try{
            sdk_key=json.getString("sdk_key");
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        try{
            host=json.getString("host");
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
