/*
 * Converts objects to and from JSON with Gson. Each call builds a fresh Gson, and failures are
 * swallowed: the stack trace is printed and a fallback value is returned.
 */
package com.quataren.jtnet.module.payfun;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JSonHelper {

	/**
	 * Returns an empty string if serialization throws, so callers cannot tell a failure from an
	 * empty result.
	 */
	public static String serializerJson(Object obj) {
		String strData = "";
		Gson objGson = new GsonBuilder().create();

		try {
			strData = objGson.toJson(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strData;
	}

	/**
	 * Returns null when parsing fails; on success the caller must cast the Object to the requested
	 * type.
	 */
	public static Object deserializerJson(String strJason, Type type) {
		Object obj = null;
		Gson objGson = new GsonBuilder().create();

		try {
			obj = objGson.fromJson(strJason, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
}
