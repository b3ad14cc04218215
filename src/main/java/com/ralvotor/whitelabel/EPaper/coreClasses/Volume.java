/*
 * Holds one publication volume parsed from a JSON object: title and volume identity, cover image
 * URLs, price, descriptions, tags joined into one string, market price as raw JSON text,
 * subscription flags and the bundles it can be bought in, each as a Digicases object. Parsing also
 * updates two static values shared by all instances, the publisher id and the list of distinct
 * volume types, so their content depends on every volume built so far in the process.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.text.TextUtils;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.WLLog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Volume implements Serializable {

    /**
     * Shared by every Volume and rewritten by the JSON constructor whenever a volume's pid passes
     * Helper.isContainValue and differs, ignoring case, from the stored value; the last such
     * volume wins.
     */
    public static String PUBLIHSER_ID;
    private static final long serialVersionUID = 1L;

    /**
     * Grows across all parsed volumes and is never cleared by this class; getTypeList returns the
     * live list.
     */
    private static ArrayList<String> typeList = new ArrayList<>();

    private String titleId, titleName, volId, volName, thumbnailUrl, thumbUrl600,
            volPublishDate, pid, volPrice, volDesc, type, titleDescription,
            category, pname, language, webUrl, marketPrice, parentSectionName, tagsList;

    /**
     * Not read from JSON; only setID sets it.
     */
    private int id;
    private boolean subscription, digicaseOnly;
    private String subscriptionType;
    private ArrayList<Digicases> digicasesArrayList;

    public ArrayList<Digicases> getDigicasesArrayList() {
        return digicasesArrayList;
    }

    public void setDigicasesArrayList(ArrayList<Digicases> digicasesArrayList) {
        this.digicasesArrayList = digicasesArrayList;
    }

    public static ArrayList<String> getTypeList() {
        return typeList;
    }

    public int getID() {
        return this.id;
    }

    public String getMarket_price() {
        return this.marketPrice;
    }

    public String getParentSectionName() {
        return parentSectionName;
    }

    public String getPid() {
        return this.pid;
    }

    public String getSubscriptionType() {
        return this.subscriptionType;
    }

    public String getTagsList() {

        return this.tagsList;
    }

    public String getThumbUrl600() {
        return thumbUrl600;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public String getTitleDescription() {
        return this.titleDescription;
    }

    public String getTitleID() {
        return this.titleId;
    }

    public String getTitleName() {
        return this.titleName;
    }

    public String getType() {
        return this.type;
    }

    public String getVolDesc() {
        return this.volDesc;
    }

    public String getVolId() {
        return this.volId;
    }

    public String getVolName() {
        return this.volName;
    }

    public String getVolPrice() {
        return this.volPrice;
    }

    public String getVolPublishDate() {
        return this.volPublishDate;
    }

    public String getWeb_url() {
        return this.webUrl;
    }

    public String getcategory() {
        return category;
    }

    public String getlanguage() {
        return language;
    }

    public String getpname() {
        return pname;
    }

    public boolean isDigicaseOnly() {
        return digicaseOnly;
    }

    public boolean isSubscription() {
        return this.subscription;
    }

    public void setDigicaseOnly(boolean digicaseOnly) {
        this.digicaseOnly = digicaseOnly;
    }

    public void setID(int id) {
        this.id = id;
    }

    public void setMarket_price(JSONObject marketPrice) {
        // A missing "market_price" passes null here, which leaves the market price null.
        this.marketPrice = marketPrice != null ? marketPrice.toString() : null;
    }

    public void setParentSectionName(String parentSectionName) {
        this.parentSectionName = parentSectionName;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }

    /**
     * Appends to any text already held, joining items with ", ": ["news", "sport", "city"] gives
     * "news, sport, city". An empty stored value is replaced rather than joined, so ["", "x"]
     * gives "x", and a second call extends the existing string.
     */
    public void setTagsList(JSONArray tagsList) {
        if (tagsList != null) {
            for (int i = 0; i < tagsList.length(); i++) {
                if (TextUtils.isEmpty(this.tagsList)) {
                    this.tagsList = tagsList.optString(i);
                } else {
                    this.tagsList = this.tagsList + ", " + tagsList.optString(i);
                }
            }
        }
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitleDescription(String description) {
        this.titleDescription = description;
    }

    public void setTitleID(String titleId) {
        this.titleId = titleId;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setVolDesc(String volDesc) {
        this.volDesc = volDesc;
    }

    public void setVolId(String volId) {
        this.volId = volId;
    }

    public void setVolName(String volName) {
        this.volName = volName;
    }

    public void setVolPrice(String volPrice) {
        this.volPrice = volPrice;
    }

    public void setVolPublishDate(String volPublishDate) {
        this.volPublishDate = volPublishDate;
    }

    public void setWeb_url(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setcategory(String category) {
        this.category = category;
    }

    public void setlanguage(String language) {
        this.language = language;
    }

    public void setpname(String pname) {
        this.pname = pname;
    }

    public void settype(String mType) {
        this.type = mType;
    }

    /**
     * Leaves every field unset and the shared static values untouched.
     */
    public Volume() {

    }


    /**
     * Fields are read in order, and a failure stops the rest. A missing "market_price" leaves
     * the market price null.
     */
    public Volume(JSONObject json_data) {
        // A null object fails at the first read, leaving every field unset and the shared static
        // values unchanged.
        try {
            titleId = json_data.optString("title_id");
            titleName = json_data.optString("name");

            volId = json_data.optString("volume_id");
            volName = json_data.optString("volume_name");

            thumbnailUrl = json_data.optString("coverimage_300");
            thumbUrl600 = json_data.optString("coverimage_600");
            thumbUrl600 = json_data.optString("coverimage_600");

            volPublishDate = json_data.optString("published");

            pid = json_data.optString("pid");

            if (Helper.isContainValue(pid) && !pid.equalsIgnoreCase(PUBLIHSER_ID)) { // remember the publisher id
                PUBLIHSER_ID = pid;
            }

            volPrice = json_data.optString("price");
            volDesc = json_data.optString("volume_description");
            type = json_data.optString("type");
            // Each distinct type string is recorded once, in first-seen order.
            if (!typeList.contains(type)) typeList.add(type);

            titleDescription = json_data.optString("description");
            category = json_data.optString("category");
            pname = json_data.optString("pname");
            language = json_data.optString("language");
            webUrl = json_data.optString("web_url");
            setTagsList(json_data.optJSONArray("tags"));
            setMarket_price(json_data.optJSONObject("market_price"));
            // optBoolean gives false for a missing or non-boolean value, so subscription and
            // digicase_only default to false.
            subscription = json_data.optBoolean("subscription");
            subscriptionType = json_data.optString("subscription_type");
            // Always a list: a missing or empty "digicases" array gives an empty one.
            setDigicasesArrayList(parseDigicases(json_data.optJSONArray("digicases")));
            setDigicaseOnly(json_data.optBoolean("digicase_only"));

        } catch (Exception e) {
            WLLog.d("Category : parseCategoryJson :: Exception==" + e.toString() + "");
        }
    }

    /**
     * Elements that are not JSON objects reach Digicases as null, which yields a bundle with
     * default fields, including the "INR" currency.
     */
    private ArrayList<Digicases> parseDigicases(JSONArray jsonarray) {
        ArrayList<Digicases> volumeList = new ArrayList<>();
        if (jsonarray != null && jsonarray.length() > 0) {
            for (int i = 0; i < jsonarray.length(); i++) {
                Digicases objVolume = new Digicases(jsonarray.optJSONObject(i));
                volumeList.add(objVolume);
            }
        }
        return volumeList;
    }

}
