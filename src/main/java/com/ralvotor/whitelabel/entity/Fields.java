/*
 * Parses one configurable UI field's settings from a JSON object into plain properties that
 * callers read through getters. The constructor reads every key with a default, so a missing key
 * never throws. A null object leaves every field at its initial value: label and textColor are "",
 * but backgroundColor, link and regex are null. Colors are resolved once, at construction, against
 * the app-wide dark-mode check, so a later theme change does not alter an existing instance.
 */
package com.ralvotor.whitelabel.entity;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class Fields {

    /**
     * Set only when "s" equals 1; any other number, or a missing key, gives false.
     */
    private boolean status;
    private String label = "";
    private boolean mandatory;
    private String link;
    /**
     * Defaults to 1 when "open_native" is absent, unlike the boolean-style keys here, which
     * default to 0.
     */
    private int openNative;
    private String textColor = "";
    private String backgroundColor;
    /**
     * val_e, val_m and val_u are read back through shouldValidateEmail, shouldValidateMobile and
     * shouldValidateUserName; each is true only for a JSON value of exactly 1.
     */
    private boolean val_e;
    private boolean val_m;
    private boolean val_u;
    private int textSize;
    private int btnCornerRadius;
    private String icon;
    private int minCharacterPwd;

    private String regex;
    private String errorMessage;
    private int length;
    private String inputType;

    public Fields(JSONObject jsonObject) {
        if (jsonObject != null) {
            setStatus(jsonObject.optInt("s", 0) == 1);
            setLabel(jsonObject.optString("label", ""));
            setLabel(jsonObject.optString("label", ""));
            setMandatory(jsonObject.optInt("m") == 1);
            setLink(jsonObject.optString("link", ""));
            setOpenNative(jsonObject.optInt("open_native", 1));
            setVal_e(jsonObject.optInt("val_e") == 1);
            setVal_m(jsonObject.optInt("val_m") == 1);
            setVal_u(jsonObject.optInt("val_u")==1);
            setTextSize(jsonObject.optInt("ts", 14));
            setBtnCornerRadius(jsonObject.optInt("cr", 10));
            setIcon(jsonObject.optString("icon"));
            // Reads the application context through the application singleton, so that object must
            // exist before any Fields is built.
            boolean isDarkModeOn = Helper.getInstance()
                    .checkIfDarkThemeIsSelectedOrNot(WhitelabelApplication.Instance().getApplicationContext());

            // In dark mode the JSON colors are ignored entirely. In light mode a missing "b_color"
            // becomes "", because optString without a default yields an empty string.
            if (isDarkModeOn) {
                //set background color black
                setBackgroundColor("#000000");
                //set button text white
                setTextColor("#FFFFFF");
            } else {
                setBackgroundColor(jsonObject.optString("b_color"));
                setTextColor(jsonObject.optString("t_color", ""));
            }
            // A missing "min_ch" gives 6, while a null JSON leaves the field at 0.
            setMinCharacterPwd(jsonObject.optInt("min_ch",6));
            setRegex(jsonObject.optString("regex"));
            setErrorMessage(jsonObject.optString("err_msg"));
            // optInt without a default yields 0 for a missing or non-numeric "length".
            setLength(jsonObject.optInt("length"));
            setInputType(jsonObject.optString("type"));
        }
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getBtnCornerRadius() {
        return btnCornerRadius;
    }
    public String getErrorMessage() {
        return errorMessage;
    }

    public String getIcon() {
        return icon;
    }

    public String getInputType() {
        return inputType;
    }

    public String getLabel() {
        return label;
    }

    public int getLength() {
        return length;
    }

    public String getLink() {
        return link;
    }

    public int getMinCharacterPwd() {
        return minCharacterPwd;
    }

    public int getOpenNative() {
        return openNative;
    }

    public String getRegex() {
        return regex;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isStatus() {
        return status;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBtnCornerRadius(int btnCornerRadius) {
        this.btnCornerRadius = btnCornerRadius;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setMinCharacterPwd(int minCharacterPwd) {
        this.minCharacterPwd = minCharacterPwd;
    }

    public void setOpenNative(int openNative) {
        this.openNative = openNative;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setVal_e(boolean val_e) {
        this.val_e = val_e;
    }

    public void setVal_m(boolean val_m) {
        this.val_m = val_m;
    }

    public boolean shouldValidateEmail(){
        return val_e;
    }
    public boolean shouldValidateMobile(){
        return val_m;
    }
    public boolean shouldValidateUserName(){
        return val_u;
    }

    public void setVal_u(boolean val_u) {
        this.val_u = val_u;
    }
}
