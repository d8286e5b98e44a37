/*
 * TextView subclass that adds nothing beyond the context constructor.
 */
package cn.calbefen.common.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * SDK 文字控件
 */
public class JoyTextView extends TextView {

	public JoyTextView(Context context) {
		super(context);
	}
}
