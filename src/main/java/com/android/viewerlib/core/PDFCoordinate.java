/*
 * Holds one coordinate record of a PDF page. It carries id, plugin, type and value strings, a page
 * key, the two corners x0,y0 and x1,y1 kept as strings, and a list of values copied from a JSON
 * array.
 */
package com.android.viewerlib.core;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PDFCoordinate {
	private String id, plugin, type, value, page_key;
	private String x0, y0, x1, y1;
	private ArrayList<String> valueSet;

	public String getId() {
		return id;
	}

	public String getPage_key() {
		return page_key;
	}

	public String getPlugin() {
		return plugin;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public ArrayList<String> getValueSet() {
		return valueSet;
	}

	public String getX0() {
		return x0;
	}

	public String getX1() {
		return x1;
	}

	public String getY0() {
		return y0;
	}

	public String getY1() {
		return y1;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPage_key(String page_key) {
		this.page_key = page_key;
	}

	public void setPlugin(String plugin) {
		this.plugin = plugin;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * An element whose getString throws JSONException is printed and skipped, so the list can be
	 * shorter than the array. Each call replaces the previous list rather than appending to it.
	 */
	public void setValueSet(JSONArray value_set) {
		ArrayList<String> val = new ArrayList<String>(value_set.length());
		for (int i = 0; i < value_set.length(); i++) {
			try {
				val.add(value_set.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		valueSet = val;

	}

	public void setX0(String x0) {
		this.x0 = x0;
	}

	public void setX1(String x1) {
		this.x1 = x1;
	}

	public void setY0(String y0) {
		this.y0 = y0;
	}

	public void setY1(String y1) {
		this.y1 = y1;
	}

}
