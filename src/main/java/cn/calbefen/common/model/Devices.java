/*
 * Reports the screen width in pixels from the given Context; getInstance makes a new object on
 * each call.
 */
package cn.calbefen.common.model;

import android.content.Context;

/**
 * 设备屏幕信息
 */
public class Devices {

	private final Context ctx;

	private Devices(Context ctx) {
		this.ctx = ctx;
	}

	public static Devices getInstance(Context ctx) {
		return new Devices(ctx);
	}

	public int getWidth() {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}
}
