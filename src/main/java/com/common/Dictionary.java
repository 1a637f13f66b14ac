package com.common;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row of a JSON list as a String-keyed bag. Keys keep the order they were first added in, so
 * getKeys()[i] runs in step with getSize(). A key added again keeps its place and takes the new
 * value. getString on a missing key returns null.
 */
public class Dictionary {

	private ArrayList<String> mKeys = new ArrayList<String>();
	private HashMap<String, Object> mValues = new HashMap<String, Object>();

	public Dictionary() {
	}

	public void addString(String key, String value) {
		put(key, value);
	}

	public void addObject(String key, String value) {
		put(key, value);
	}

	public void addObject(String key, boolean value) {
		put(key, value);
	}

	private void put(String key, Object value) {
		if (!mValues.containsKey(key)) {
			mKeys.add(key);
		}
		mValues.put(key, value);
	}

	/**
	 * A value added with addObject(String, boolean) comes back as "true" or "false".
	 */
	public String getString(String key) {
		Object value = mValues.get(key);
		return value == null ? null : value.toString();
	}

	public Object getObject(String key) {
		return mValues.get(key);
	}

	public int getSize() {
		return mKeys.size();
	}

	public String[] getKeys() {
		return mKeys.toArray(new String[mKeys.size()]);
	}
}
