package com.android.viewerlib.core;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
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
	 * JSONArray and JSONObject do not implement Serializable, so these are written
	 * and read as their JSON text in writeObject and readObject.
	 */
	private transient JSONArray clips;
	private transient JSONObject levels;

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(clips == null ? null : clips.toString());
		out.writeObject(levels == null ? null : levels.toString());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String c = (String) in.readObject();
		String l = (String) in.readObject();
		try {
			clips = c == null ? null : new JSONArray(c);
			levels = l == null ? null : new JSONObject(l);
		} catch (JSONException e) {
			throw new IOException(e.toString());
		}
	}

	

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
