/*
 * Shows a notice as a custom toast at the top of the screen, then tells the caller's handler.
 * showToast rebuilds the static layout, icon and text views on each call, using images from the
 * application's resource map. It then sets the message text, shows the toast for the long duration
 * and sends message code 2 to the given handler.
 */
package cn.calbefen.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calbefen.common.app.CalbefenApplication;
import cn.calbefen.common.util.CommonUtil;

public class NoticeToastUtil {
	private static LinearLayout notice_popup_layout;
	private static ImageView mAlertTipsImg;
	private static TextView mNoticeText;

	private static void initNoticeToastLayout(Context context, int w, int h) {
		notice_popup_layout = new LinearLayout(context);
		ViewGroup.LayoutParams md_params = new ViewGroup.LayoutParams(w, h);
		notice_popup_layout.setLayoutParams(md_params);
		notice_popup_layout.setBackgroundDrawable(CommonUtil
				.getConvertDrawable(CalbefenApplication.getResourceMap().get(
						"n_alert_tips_bg")));
		notice_popup_layout.setPadding(20, 20, 20, 20);

		mAlertTipsImg = new ImageView(context);
		mAlertTipsImg.setBackgroundDrawable(CommonUtil
				.getConvertDrawable(CalbefenApplication.getResourceMap().get(
						"n_alert_tips_img")));
		mAlertTipsImg.setLayoutParams(new ViewGroup.LayoutParams(27, 24));

		// The text view is 27 pixels narrower than the layout to leave room for the 27-by-24 icon
		// placed before it.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w - 27, h);
		params.setMargins(20, 0, 0, 8);
		mNoticeText = new TextView(context);
		mNoticeText.setLayoutParams(params);
		mNoticeText.setGravity(Gravity.LEFT);
		mNoticeText.setTextSize(13);
		mNoticeText.setTextColor(Color.WHITE);

		notice_popup_layout.addView(mAlertTipsImg);
		notice_popup_layout.addView(mNoticeText);
	}

	public static void showToast(Context context, int w, int h, String msg, Handler handler) {
		initNoticeToastLayout(context, w, h);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(notice_popup_layout);
		mNoticeText.setText(msg);
		toast.show();
		// The message is sent right after show() queues the toast, not when the toast disappears.
		Message msg_send = Message.obtain();
		msg_send.what = 2;
		handler.sendMessage(msg_send);
	}
}
