/*
 * Single-line text field; passing true to the two-argument constructor masks input as password
 * text, and the one-argument form gives plain text.
 */
package cn.calbefen.common.widget;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

/**
 * SDK 输入框，可作密码框
 */
public class JoyEditText extends EditText {

	public JoyEditText(Context context) {
		this(context, false);
	}

	public JoyEditText(Context context, boolean password) {
		super(context);
		setSingleLine(true);
		if (password) {
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
}
