/*
 * Reads and writes strings and ints in one private preferences file; each put commits
 * synchronously, returning only after the write finishes.
 */
package cn.calbefen.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储
 */
public class SharePreferencesEditor {

	private static final String PREFS_NAME = "calbefen_sdk";

	private final SharedPreferences prefs;

	public SharePreferencesEditor(Context ctx) {
		prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String get(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	/**
	 * getInt throws ClassCastException when the key holds a string, so each key must keep one
	 * type.
	 */
	public int get(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public void put(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public void put(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}
}
