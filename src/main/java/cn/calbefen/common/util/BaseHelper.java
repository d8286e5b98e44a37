/*
 * Converts dip to pixels with the system display metrics and truncates toward zero: 3 dip at
 * density 1.5 gives 4.
 */
package cn.calbefen.common.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class BaseHelper {

	/**
	 * dip 转为像素
	 */
	public static int getRawSizeDip(float dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				Resources.getSystem().getDisplayMetrics());
	}
}
