package com.android.viewerlib.core;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * to mange the volume pages
 *
 */
public class VolumePageMeta implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * These are args of individual json meta data
	 */
	private String key,pagenum;
	/**
	 * JSONArray and JSONObject do not implement Serializable, so serializing an instance with
	 * these set will fail.
	 */
	private JSONArray clips;
	private JSONObject levels;

	

	public JSONArray getClips() {
		return clips;
	}

	public String getKey() {
		return key;
	}
	
	public JSONObject getLevels() {
		return levels;
	}

	public String getPagenum() {
		return pagenum;
	}

	public void setClips(JSONArray clips) {
		this.clips = clips;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLevels(JSONObject levels) {
		this.levels = levels;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	
	
}
