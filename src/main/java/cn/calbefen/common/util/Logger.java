/*
 * Writes debug lines under one tag only while Constants.isLogOpen() returns true; other messages
 * are dropped.
 */
package cn.calbefen.common.util;

import android.util.Log;

import cn.calbefen.Constants;

/**
 * SDK 日志，由 Constants.isLogOpen() 控制
 */
public class Logger {

	private static final String TAG = "calbefen";

	public static void debug(String msg) {
		if (Constants.isLogOpen()) {
			Log.d(TAG, msg);
		}
	}
}
