package com.ralvotor.whitelabel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One news category: a menu entry from the category list, a home section's "value" block, or a
 * synthetic entry built by the app (settings, e-paper, bookmarks...). Subclasses add the fields
 * of the special home sections. Categories are equal when their ids are equal, so a copy finds
 * its original in a list. Their natural order is by name, ignoring case.
 */
public class Category implements Parcelable, Comparable<Category> {

    public String categoryId;
    public String Name;
    public String type;
    public String icon;
    public String link;
    public String topicArn;
    /**
     * Kept as given: leaves of the menu tree and the copies made by some callers carry null.
     */
    public ArrayList<Category> subCategories;
    /**
     * The home section type showing this category (HomeSection and HomeConfig set it); any other
     * category, such as a menu entry, lists its own stories as a category detail.
     */
    public String designType = "category_detail";
    public String bgColor;
    public String categoryBgColor;
    public String categoryColor;
    /**
     * Number of posts a home section shows, and the index of its first post when an earlier
     * section already shows the same category.
     */
    public int postCount;
    public int baseIndex;
    public boolean isPersonalised;
    public String personalisedName;
    public boolean isMustRead;
    /**
     * Parent category of a sub-category ("parent_id"), and whether a must-read section filters
     * its stories by the reader's preferences ("apply_filter", on unless 0).
     */
    public String parentCid;
    public int isApplyFilter = 1;

    private boolean isMyFeed;
    private boolean isSelected;
    private Integer parentIndex = 0;
    private int childeIndex;

    public Category() {
    }

    public Category(String categoryId, String name, String type) {
        this.categoryId = categoryId;
        this.Name = name;
        this.type = type;
    }

    public Category(String categoryId, String name, String type, String icon) {
        this(categoryId, name, type);
        this.icon = icon;
    }

    public Category(String categoryId, String name, String type, String icon, ArrayList<Category> subCategories, String link) {
        this(categoryId, name, type, icon);
        this.subCategories = subCategories;
        this.link = link;
    }

    public Category(String categoryId, String name, String type, String icon, ArrayList<Category> subCategories, String link, String topicArn) {
        this(categoryId, name, type, icon, subCategories, link);
        this.topicArn = topicArn;
    }

    public Category(String categoryId, String name, String type, String icon, ArrayList<Category> subCategories, String link, int postCount) {
        this(categoryId, name, type, icon, subCategories, link);
        this.postCount = postCount;
    }

    /**
     * Reads a category entry: id, name, type, icon, webpage_link, topic_arn, ismyfeed, the post
     * count of a home section ("count"), its colours ("bg", "color") and the visible entries of
     * "sub_category". A null object gives an empty category.
     */
    public Category(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        categoryId = jsonObject.optString("id");
        Name = jsonObject.optString("name");
        type = jsonObject.optString("type");
        icon = jsonObject.optString("icon");
        link = jsonObject.optString("webpage_link");
        topicArn = jsonObject.optString("topic_arn");
        isMyFeed = jsonObject.optBoolean("ismyfeed");
        postCount = jsonObject.optInt("count");
        bgColor = jsonObject.optString("bg", null);
        categoryColor = jsonObject.optString("color", null);
        parentCid = jsonObject.optString("parent_id", null);
        isApplyFilter = jsonObject.optInt("apply_filter", 1);

        subCategories = new ArrayList<>();
        JSONArray subArray = jsonObject.optJSONArray("sub_category");
        if (subArray != null) {
            for (int i = 0; i < subArray.length(); i++) {
                JSONObject sub = subArray.optJSONObject(i);
                // Entries without is_visible are dropped, as the menu parsers do.
                if (sub != null && sub.optBoolean("is_visible")) {
                    subCategories.add(new Category(sub));
                }
            }
        }
    }

    protected Category(Parcel in) {
        categoryId = in.readString();
        Name = in.readString();
        type = in.readString();
        icon = in.readString();
        link = in.readString();
        topicArn = in.readString();
        if (in.readInt() == 1) {
            subCategories = in.createTypedArrayList(CREATOR);
        }
        designType = in.readString();
        bgColor = in.readString();
        categoryBgColor = in.readString();
        categoryColor = in.readString();
        postCount = in.readInt();
        baseIndex = in.readInt();
        isPersonalised = in.readInt() == 1;
        personalisedName = in.readString();
        isMustRead = in.readInt() == 1;
        parentCid = in.readString();
        isApplyFilter = in.readInt();
        isMyFeed = in.readInt() == 1;
        isSelected = in.readInt() == 1;
        if (in.readInt() == 1) {
            parentIndex = in.readInt();
        }
        childeIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(Name);
        dest.writeString(type);
        dest.writeString(icon);
        dest.writeString(link);
        dest.writeString(topicArn);
        dest.writeInt(subCategories != null ? 1 : 0);
        if (subCategories != null) {
            dest.writeTypedList(subCategories);
        }
        dest.writeString(designType);
        dest.writeString(bgColor);
        dest.writeString(categoryBgColor);
        dest.writeString(categoryColor);
        dest.writeInt(postCount);
        dest.writeInt(baseIndex);
        dest.writeInt(isPersonalised ? 1 : 0);
        dest.writeString(personalisedName);
        dest.writeInt(isMustRead ? 1 : 0);
        dest.writeString(parentCid);
        dest.writeInt(isApplyFilter);
        dest.writeInt(isMyFeed ? 1 : 0);
        dest.writeInt(isSelected ? 1 : 0);
        dest.writeInt(parentIndex != null ? 1 : 0);
        if (parentIndex != null) {
            dest.writeInt(parentIndex);
        }
        dest.writeInt(childeIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public boolean isMyFeed() {
        return isMyFeed;
    }

    public void setMyFeed(boolean myFeed) {
        isMyFeed = myFeed;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Pager page of the top-level category this entry belongs to; 0 (none to switch to) until the menu
     * sets it, as its readers compare it with 0 unchecked.
     */
    public Integer getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(Integer parentIndex) {
        this.parentIndex = parentIndex;
    }

    /**
     * Sub-page of its parent's feed that shows this category; 0 for none, -1 when the parent's
     * home does not list it.
     */
    public int getChildeIndex() {
        return childeIndex;
    }

    public void setChildeIndex(int childeIndex) {
        this.childeIndex = childeIndex;
    }

    @Override
    public int compareTo(Category other) {
        String mine = Name != null ? Name : "";
        String theirs = other.Name != null ? other.Name : "";
        return mine.compareToIgnoreCase(theirs);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Category)) return false;
        Category other = (Category) o;
        return categoryId != null ? categoryId.equals(other.categoryId) : other.categoryId == null;
    }

    @Override
    public int hashCode() {
        return categoryId != null ? categoryId.hashCode() : 0;
    }
}
