/*
 * Parses a login menu's styling, text, button actions and login type from JSON, turning color
 * strings into int colors. The color setters check dark mode through the stored context and force
 * a black background and a white title when it is on, so the context must be assigned before they
 * run. A null JSON only sets status to false and leaves context null.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;
import android.graphics.Color;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginMenuConfig {

    private boolean status;
    private int backgroundColor;
    private String title;
    private int titleFontSize;
    private String description;
    private int titleFontColor;
    private ArrayList<BottomStripActions> btnActions = new ArrayList<>();
    private String loginType;
    /**
     * Needed by setBackgroundColor and setTitleFontColor; the constructor assigns it only when the
     * JSON is non-null.
     */
    private Context context;



    public int getBackgroundColor() {
        return backgroundColor;
    }

    public ArrayList<BottomStripActions> getBtnActions() {
        return btnActions;
    }

    public String getDescription() {
        return description;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleFontColor() {
        return titleFontColor;
    }

    public int getTitleFontSize() {
        return titleFontSize;
    }

    public boolean isStatus() {
        return status;
    }

    public void setBackgroundColor(int backgroundColor) {
        // If the dark-mode check throws, for example with a null context, the catch falls back to
        // dark-mode black rather than the given color.
        try{
            if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context)) {
                //set background color black
                this.backgroundColor = Color.parseColor("#000000");
            }else{
                this.backgroundColor = backgroundColor;
            }
        }catch (Exception e){
            this.backgroundColor = Color.parseColor("#000000");
        }

    }

    /**
     * Builds a fresh list and replaces the old one, so a null or empty array gives an empty list,
     * never null. Each element comes from optJSONObject, which returns null for a non-object
     * entry.
     */
    public void setBtnActions(JSONArray btnActions) {
        ArrayList<BottomStripActions> list = new ArrayList<>();
        if (btnActions != null && btnActions.length() > 0) {
            for (int i = 0; i < btnActions.length(); i++) {
                list.add(new BottomStripActions(btnActions.optJSONObject(i)));
            }
        }
        this.btnActions = list;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleFontColor(int titleFontColor) {
        // Same pattern as setBackgroundColor: a failing dark-mode check yields white.
        try{
            if(Helper.getInstance().checkIfDarkThemeIsSelectedOrNot(context)) {
                //set button text white
                this.titleFontColor = Color.parseColor("#FFFFFF");
            }else{
                this.titleFontColor = titleFontColor;
            }
        }catch (Exception e){
            this.titleFontColor = Color.parseColor("#FFFFFF");
        }

    }

    public void setTitleFontSize(int titleFontSize) {
        this.titleFontSize = titleFontSize;
    }

    /**
     * A missing "bg" leaves the background color at the field's initial value of 0. The title
     * color instead defaults to "#000000".
     */
    public LoginMenuConfig(JSONObject jsonObject, Context context) {
        if (jsonObject != null) {
            // Must come before the color setters below, which read this field.
            this.context = context;
            setStatus(jsonObject.optInt("s") == 1);
            String bg = jsonObject.optString("bg");
            // Color.parseColor throws on a malformed string, and nothing in this constructor
            // catches it.
            setBackgroundColor(bg.isEmpty() ? this.backgroundColor : Color.parseColor(bg));
            setTitle(jsonObject.optString("t", ""));
            setTitleFontSize(jsonObject.optInt("t_fs", 16));
            setDescription(jsonObject.optString("des", ""));
            setTitleFontColor(Color.parseColor(jsonObject.optString("t_fc", "#000000")));
            setBtnActions(jsonObject.optJSONArray("btn"));
            // A missing "login_type" becomes "default".
            setLoginType(jsonObject.optString("login_type", "default"));
        } else {
            setStatus(false);
        }
    }
}
