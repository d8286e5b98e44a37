/*
 * Base for the built-in screens. The constructor needs an Activity context and sets up the root
 * LinearLayout, a preferences editor, an empty Bundle and the activity's launching intent.
 * Subclasses fill the layout and send what codes to handler to drive the loading dialog and
 * finishing. handler runs on the thread that built the view. getView gives the layout to
 * StartupActivity.createView.
 */
package cn.calbefen.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import cn.calbefen.Constants;
import cn.calbefen.common.service.OpenApiService;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.CommonUtil;
import cn.calbefen.common.util.SharePreferencesEditor;

/**
 * SDK 各界面的基类：界面放在 layout 中，handler 处理加载框与结果
 */
public abstract class BaseViewGroup {

	protected Context ctx;
	protected LinearLayout layout;
	protected SharePreferencesEditor editor;
	protected Bundle bundle;
	protected Intent intent;

	/**
	 * 1：显示加载框；2：关闭加载框；3：成功，把 intent 作为结果返回并关闭界面
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				CommonUtil.showLoadingDialog(ctx);
				break;
			case 2:
				CommonUtil.closeLodingDialog();
				break;
			case 3:
				// The launching intent, with any extras subclasses added, becomes the activity
				// result before the screen finishes.
				CommonUtil.closeLodingDialog();
				((Activity) ctx).setResult(Activity.RESULT_OK, intent);
				((Activity) ctx).finish();
				break;
			default:
				break;
			}
		}
	};

	public BaseViewGroup(Context ctx) {
		this.ctx = ctx;
		layout = new LinearLayout(ctx);
		editor = new SharePreferencesEditor(ctx);
		bundle = new Bundle();
		// Any Context that is not an Activity makes this cast throw.
		intent = ((Activity) ctx).getIntent();
	}

	protected abstract void initResource();

	protected abstract void createBody();

	public View getView() {
		return layout;
	}

	public LinearLayout getLayout() {
		return layout;
	}

	public SharePreferencesEditor getEditor() {
		return editor;
	}

	public int getScreenWidth() {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return ctx.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 排在已发出的加载框消息之后：先关闭加载框再提示
	 */
	public void showDialogTip(final String msg) {
		// Can be called from any thread; the dialog work runs on the handler's thread.
		handler.post(new Runnable() {
			public void run() {
				CommonUtil.closeLodingDialog();
				CommonUtil.showAlertDialog(ctx, msg);
			}
		});
	}

	public void setTicket(String ticket) {
		ClientUtil.setTicket(ticket);
	}

	/**
	 * 注册成功后向消息中心上报
	 */
	public void registerCallback(String userId) {
		OpenApiService.getInstance(ctx).sendMessage(Constants.METHOD_TYPE_REGISTER, userId);
	}
}
