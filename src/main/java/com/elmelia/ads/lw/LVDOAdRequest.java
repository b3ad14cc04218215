/*
 * A plain holder of the targeting values for one ad request, plus the enums used for failure codes
 * and gender. Every field starts out null except the test-device set, which starts out empty.
 */
package com.elmelia.ads.lw;

import android.location.Location;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Targeting of one ad request; every field is optional.
 */
public class LVDOAdRequest {

	/**
	 * Codes passed to listeners when an ad fails to load.
	 */
	public enum LVDOErrorCode {
		INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
	}

	public enum LVDOGender {
		MALE, FEMALE, UNKNOWN
	}

	private LVDOGender gender;
	private String age;
	private Date birthday;
	private Set<String> keywords;
	private Location location;
	private String maritalStatus;
	/**
	 * Starts as an empty set, so addTestDevice works without a prior call to setTestDevices.
	 */
	private Set<String> testDevices = new HashSet<String>();

	public LVDOGender getGender() {
		return gender;
	}

	public void setGender(LVDOGender gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public Set<String> getKeywords() {
		return keywords;
	}

	public void setKeywords(Set<String> keywords) {
		this.keywords = keywords;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	/**
	 * The stored set itself is returned, so the caller's changes show up in this request.
	 */
	public Set<String> getTestDevices() {
		return testDevices;
	}

	public void addTestDevice(String device) {
		testDevices.add(device);
	}

	public void setTestDevices(Set<String> testDevices) {
		// Copies the given set, so later changes to the caller's set don't reach this request;
		// passing null throws NullPointerException.
		this.testDevices = new HashSet<String>(testDevices);
	}
}
