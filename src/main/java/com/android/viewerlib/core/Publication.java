/*
 * A serializable catalog record for a publication and one of its volumes, carrying ids, names,
 * prices, cover images, rating, subscription details, clips and lists of related publications.
 * Most setters store their argument as given. setPublished converts the date text to a display
 * form, and setType capitalizes the first letter and turns "default" into "Newspaper". The
 * related-publication and clips lists start empty, so their getters return a list rather than null
 * until a setter replaces it. For a record holding clips to serialize, the Clips elements must be
 * serializable too.
 */
package com.android.viewerlib.core;

import com.android.viewerlib.clips.Clips;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Publication implements Serializable {
	/**
	 * Changing this value makes previously serialized streams fail to read with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String description, coupon, tags, vol_description, deals, price,
			logo, language, vol_count;
	private int discountPercentage;
	private int cat_id, title_id, volume_id, lang_id, pid,
			subscriptionId;
	private String category, type, volume_name, published;
	private String tagstring, name, title_slug, thumbpath,
			language_display, volume_content_type, subscription_type,
			coverimage_600;
	/**
	 * Each instance gets its own empty list, so getClipsList returns a usable list even before
	 * setClipsList is called.
	 */
	private ArrayList<Clips> clipsList = new ArrayList<Clips>();
	private float rating;
	private String digitalprice, printprice, coverimage, frequency;
	private Boolean subscription;
	private int rate_count;
	/**
	 * All five related-publication lists start empty per instance, and each setter replaces the
	 * list object rather than adding to it.
	 */
	private ArrayList<Publication> readTogetherList = new ArrayList<Publication>(),
			boughtTogetherList = new ArrayList<Publication>(),
			similarPublicationList = new ArrayList<Publication>(),
			otherPublicationsList = new ArrayList<Publication>(),
			allIssuesList = new ArrayList<Publication>();
	private int page_count;
	private String obj_type;
	private String pname,tagObject;
	/**
	 * Defaults to "0" until setIsArchive stores another value.
	 */
	private String isArchived = "0";
	
	public String getTagObject() {
		return tagObject;
	}

	public void setTagObject(String tag) {
		tagObject = tag;
	}

	/**
	 * Upper-cases only the first character and leaves the rest, e.g. "magazine" becomes "Magazine"
	 * and "eBOOK" becomes "EBOOK". Both null and empty input give "".
	 */
	private String capitalize(String str) {
		if (str != null && !str.equals(""))
			return Character.toUpperCase(str.charAt(0))
					+ ((str.length() > 1) ? str.substring(1) : "");
		else
			return "";
	}

	/**
	 * Parses text shaped as year-month-day with a 1-24 hour clock, then reformats it as an
	 * abbreviated month name, two-digit day and year. The month name follows the default locale.
	 * Null input, or a parse failure, returns null after printing the stack trace. New formatters
	 * are built per call, so no SimpleDateFormat instance is shared between threads.
	 */
	private String formatDate(String date) {
		if (date == null) {
			return null;
		}
		try {
			SimpleDateFormat initialFormat = new SimpleDateFormat(
					"yyyy-MM-dd kk:mm:ss");
			Date date1 = initialFormat.parse(date);
			SimpleDateFormat f = new SimpleDateFormat("MMM dd, yyyy");
			return f.format(date1);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public ArrayList<Publication> getAllIssuesList() {
		return allIssuesList;
	}

	public ArrayList<Publication> getBoughtTogetherList() {
		return boughtTogetherList;
	}

	public int getCat_id() {
		return cat_id;
	}

	public String getCategory() {
		return category;
	}

	public ArrayList<Clips> getClipsList() {
		return clipsList;
	}

	public String getCoupon() {
		return coupon;
	}

	public String getCoverimage() {
		return coverimage;
	}

	public String getCoverimage_600() {
		return coverimage_600;
	}

	public String getDeals() {
		return deals;
	}

	public String getDescription() {
		return description;
	}

	public String getDigitalprice() {
		return digitalprice;
	}

	public int getDiscountPercentage() {
		return discountPercentage;
	}

	public String getFrequency() {
		return frequency;
	}

	/**
	 * Returns "0" for a record whose archive flag was never set.
	 */
	public String getIsArchived() {
			return isArchived;
	}

	public int getLang_id() {
		return lang_id;
	}

	public String getLanguage() {
		return language;
	}

	public String getLanguage_display() {
		return language_display;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getObj_type() {
		return obj_type;
	}

	public ArrayList<Publication> getOtherPublicationsList() {
		return otherPublicationsList;
	}

	public int getPage_count() {
		return page_count;
	}

	public int getPid() {
		return pid;
	}

	public String getPname() {
		return pname;
	}

	public String getPrice() {
		return price;
	}

	public String getPrintprice() {
		return printprice;
	}

	public String getPublished() {
		return published;
	}

	public int getRate_count() {
		return rate_count;
	}

	public float getRating() {
		return rating;
	}

	public ArrayList<Publication> getReadTogetherList() {
		return readTogetherList;
	}

	public ArrayList<Publication> getSimilarPublicationList() {
		return similarPublicationList;
	}

	public Boolean getSubscription() {
		return subscription;
	}

	public int getSubscriptionId() {
		return subscriptionId;
	}

	public String getSubscription_type() {
		return subscription_type;
	}

	public String getTags() {
		return tags;
	}

	public String getTagstring() {
		return tagstring;
	}

	public String getThumbpath() {
		return thumbpath;
	}

	public int getTitle_id() {
		return title_id;
	}

	public String getTitle_slug() {
		return title_slug;
	}

	public String getType() {
		return type;
	}

	public String getVol_count() {
		return vol_count;
	}

	public String getVol_description() {
		return vol_description;
	}

	public String getVolume_content_type() {
		return volume_content_type;
	}

	public int getVolume_id() {
		return volume_id;
	}

	public String getVolume_name() {
		return volume_name;
	}

	public void setAllIssuesList(ArrayList<Publication> allIssuesList) {
		this.allIssuesList = allIssuesList;
	}

	public void setArchiveOn(String archived_on) {
		
	}

	public void setBoughtTogetherList(
			ArrayList<Publication> boughtTogetherList) {
		this.boughtTogetherList = boughtTogetherList;
	}

	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setClipsList(ArrayList<Clips> clipList) {
		clipsList = clipList;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public void setCoverimage(String coverimage) {
		this.coverimage = coverimage;
	}

	public void setCoverimage_600(String coverimage_600) {
		this.coverimage_600 = coverimage_600;
	}

	public void setDataAvailableFrom(String data_available_from) {
	
	}

	public void setDeals(String deals) {
		this.deals = deals;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Stores into digitalprice, the field read by getDigitalprice.
	 */
	public void setDigitalpriceprice(String digitalprice) {
		this.digitalprice = digitalprice;
	}

	public void setDiscountPercentage(int discountPercentage) {
		this.discountPercentage = discountPercentage;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	

	/**
	 * Writes isArchived, the value getIsArchived returns.
	 */
	public void setIsArchive(String is_archive) {
		isArchived = is_archive;
	}

	public void setIsDataAvailable(String is_data_available) {
		
	}

	public void setLang_id(int lang_id) {
		this.lang_id = lang_id;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setLanguage_display(String language_display) {
		this.language_display = language_display;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setObj_type(String obj_type) {
		this.obj_type = obj_type;
	}

	public void setOtherPublicationsList(
			ArrayList<Publication> otherPublicationsList) {
		this.otherPublicationsList = otherPublicationsList;
	}

	public void setPage_count(int page_count) {
		this.page_count = page_count;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrintprice(String printprice) {
		this.printprice = printprice;
	}

	public void setPublished(String published) {
		// The stored value is the reformatted text, not the input, and an unparseable or null
		// input is stored as null.
		this.published = formatDate(published);

	}

	public void setRate_count(int rate_count) {
		this.rate_count = rate_count;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	/**
	 * Replaces readTogetherList, the list getReadTogetherList returns; passing null makes that
	 * getter return null.
	 */
	public void setReadTogehterList(ArrayList<Publication> readTogetherList) {
		this.readTogetherList = readTogetherList;

	}

	/**
	 * Stores into subscriptionId, which is read back through getSubscriptionId.
	 */
	public void setSubId(int sub_id) {
		subscriptionId = sub_id;
	}

	public void setSubscription(Boolean subscription) {
		this.subscription = subscription;
	}

	public void setSubscription_type(String subscription_type) {
		this.subscription_type = subscription_type;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setTagstring(String tagstring) {
		this.tagstring = tagstring;
	}

	public void setThumbpath(String thumbpath) {
		this.thumbpath = thumbpath;
	}

	public void setTitle_id(int title_id) {
		this.title_id = title_id;
	}

	/**
	 * Stores into title_slug, read by getTitle_slug.
	 */
	public void setTitle_slug(String slug) {
		title_slug = slug;
	}

	public void setType(String type) {
		// Null or empty input becomes "", since capitalize returns "" for both, so
		// equalsIgnoreCase below never sees null.
		type = this.capitalize(type);
		// Matched case-insensitively after capitalizing, so "default" and "DEFAULT" are both
		// stored as "Newspaper". Any other value is stored capitalized, e.g. "magazine" as
		// "Magazine".
		if (type.equalsIgnoreCase("default")) {
			this.type = "Newspaper";
		} else
			this.type = type;
	}

	public void setVol_count(String vol_count) {
		this.vol_count = vol_count;
	}

	public void setVol_description(String vol_description) {
		this.vol_description = vol_description;
	}

	public void setVolume_content_type(String volume_content_type) {
		this.volume_content_type = volume_content_type;
	}

	public void setVolume_id(int volume_id) {
		this.volume_id = volume_id;
	}

	public void setVolume_name(String volume_name) {
		this.volume_name = volume_name;
	}

	/**
	 * Replaces similarPublicationList, the list returned by getSimilarPublicationList.
	 */
	public void setsimilarPublicationList(ArrayList<Publication> pubs) {
		similarPublicationList = pubs;

	}

}
