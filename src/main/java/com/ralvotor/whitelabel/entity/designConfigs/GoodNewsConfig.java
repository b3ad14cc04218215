/*
 * Decides whether the good-news section is shown and holds its title and icon URL. "s" must be 1
 * to enable it, and a section flagged "is_premium" also needs an active subscription.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class GoodNewsConfig {

    private boolean isEnable;
    private String  title;
    private String  iconUrl;

    public GoodNewsConfig(JSONObject jsonObject){
        try {
            // The context comes from the application singleton rather than from a parameter.
            Context context = WhitelabelApplication.Instance().getApplicationContext();
            // A missing "is_premium" counts as 0, so the section is treated as not premium.
            if ( jsonObject.optInt("is_premium",0)==1){
                if( Helper.getInstance().getSubscriptionStatus(context)) {
                    setEnable(jsonObject.optInt("s", 0) == 1);
                }else{
                    // Premium-only section stays off without a subscription.
                    setEnable(false);
                }
            }else{
                setEnable(jsonObject.optInt("s", 0) == 1);
            }
        }
        catch (Exception ex){
            // Any exception, including the NullPointerException from a null jsonObject, leaves the
            // section disabled.
            setEnable(false);
        }
        // Runs outside the try block; a null jsonObject falls back to the defaults.
        setTitle(jsonObject != null ? jsonObject.optString("t","Good News") : "Good News");
        setIconUrl(jsonObject != null ? jsonObject.optString("i","") : "");
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
