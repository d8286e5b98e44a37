/*
 * Builds a touch listener that swaps a view's background, showing pressed on ACTION_DOWN and
 * normal on ACTION_UP or ACTION_CANCEL; the drawables are read at touch time, so a later setImage
 * also takes effect.
 */
package cn.calbefen.common.listener;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按钮按下与抬起时切换背景图
 */
public class ButtonListener {

	private Drawable normal;
	private Drawable pressed;

	public ButtonListener setImage(Drawable normal, Drawable pressed) {
		this.normal = normal;
		this.pressed = pressed;
		return this;
	}

	public View.OnTouchListener getBtnTouchListener() {
		return new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(pressed);
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setBackgroundDrawable(normal);
				}
				// Returning false leaves the event unconsumed, so click listeners still fire.
				return false;
			}
		};
	}
}
