/*
 * A serializable pair of a page key and a number, with plain getters and setters.
 */
package com.android.viewerlib.core;

import java.io.Serializable;

public class Plugin implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String key;
	private int num;

	public String getKey() {
		return key;
	}

	public int getNum() {
		return num;
	}

	public void setKey(String pagekey) {
		key = pagekey;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
