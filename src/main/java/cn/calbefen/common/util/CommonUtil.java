/*
 * Helpers for resource lookup, Base64 image decoding and dialogs. A single static loading dialog
 * is kept, so at most one shows at a time.
 */
package cn.calbefen.common.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 资源、图片与对话框工具
 */
public class CommonUtil {

	private static ProgressDialog loadingDialog;

	public static int getResourceId(Context ctx, String type, String name) {
		// Returns 0 when the app's package has no resource of that type and name.
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}

	/**
	 * Base64 图片转为 Drawable，没有图片时返回 null
	 */
	public static Drawable getConvertDrawable(String base64) {
		if (base64 == null || base64.length() == 0) {
			return null;
		}
		byte[] data = Base64.decode(base64);
		return new BitmapDrawable(BitmapFactory.decodeByteArray(data, 0, data.length));
	}

	public static void showLoadingDialog(Context ctx) {
		showLoadingDialog(ctx, ctx.getString(getResourceId(ctx, "string", "loading_txt")));
	}

	public static void showLoadingDialog(Context ctx, String txt) {
		// Dismisses any dialog still open first, so repeated calls replace the dialog rather than
		// stack a new one.
		closeLodingDialog();
		loadingDialog = ProgressDialog.show(ctx, null, txt);
	}

	public static void closeLodingDialog() {
		// Does nothing when no dialog is open, so callbacks can call it unconditionally.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public static void showAlertDialog(Context ctx, String msg) {
		new AlertDialog.Builder(ctx).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
	}
}
