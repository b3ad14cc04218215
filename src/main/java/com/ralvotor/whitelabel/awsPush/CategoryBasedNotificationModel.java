/*
 * Holds one push-notification category: its SNS topic ARN, name, icon, id and whether
 * notifications for it are switched on. Instances come either from a JSON object with fixed keys
 * or from a Parcel, so they can be passed between Android components. writeToParcel and the Parcel
 * constructor must keep the same field order, or values land in the wrong fields when read back.
 */
package com.ralvotor.whitelabel.awsPush;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CategoryBasedNotificationModel implements Parcelable{
    private String categoryArn;
    private String categorName;
    private String categoryIcon;
    private String categoryId;
    private boolean notificationEnabled;

    public String getCategorName() {
        return categorName;
    }

    public String getCategoryArn() {
        return categoryArn;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public String getCategoryId() {
        return categoryId;
    }


    public boolean isCategoryNotificationEnabled() {
        return notificationEnabled;
    }

    public void setCategorName(String categorName) {
        this.categorName = categorName;
    }

    public void setCategoryArn(String categoryArn) {
        this.categoryArn = categoryArn;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryNotificationEnabled(boolean categoryNotificationEnabled) {
        this.notificationEnabled = categoryNotificationEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ARN, name, icon, id, then the flag as one byte, 1 for true and 0 for false; the
     * Parcel constructor reads them back in exactly this order, so adding a field means changing
     * both.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(categoryArn);
        parcel.writeString(categorName);
        parcel.writeString(categoryIcon);
        parcel.writeString(categoryId);
        parcel.writeByte((byte) (this.notificationEnabled ? 1 : 0));
    }

    protected CategoryBasedNotificationModel(Parcel in) {
        categoryArn = in.readString();
        categorName = in.readString();
        categoryIcon = in.readString();
        categoryId = in.readString();
        // Any non-zero byte reads back as enabled.
        this.notificationEnabled = in.readByte() != 0;
    }

    public static final Creator<CategoryBasedNotificationModel> CREATOR= new Creator<CategoryBasedNotificationModel>() {
        @Override
        public CategoryBasedNotificationModel createFromParcel(Parcel in) {
            return new CategoryBasedNotificationModel(in);
        }

        @Override
        public CategoryBasedNotificationModel[] newArray(int i) {
            return new CategoryBasedNotificationModel[i];
        }
    };

    /**
     * Missing keys become empty strings and false through optString and optBoolean, while a null
     * object leaves the strings null and the flag false. For example {"id":"7"} gives id "7", name
     * "" and notifications off.
     */
    public CategoryBasedNotificationModel(JSONObject jsonObject){
        if (jsonObject != null) {
            this.notificationEnabled = jsonObject.optBoolean("notification_enabled");
            this.categoryArn = jsonObject.optString("topic_arn");
            this.categoryIcon = jsonObject.optString("icon");
            this.categorName = jsonObject.optString("name");
            this.categoryId = jsonObject.optString("id");
        }

    }

}
