/*
 * Picks which screen the SDK shows for an action string and runs the recharge order flow.
 * checkSdkPlatform hands off to showSdkActivity when a file exists at dexpath, and otherwise
 * builds a built-in view through createView, which maps each action constant to one BaseViewGroup
 * subclass. doPayMent shows a loading dialog and asks OpenApiService for an order. On reply it
 * closes the dialog, shows the outcome and stores a result in the inherited myIntent.
 */
package cn.calbefen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.calbefen.Constants;
import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.service.OpenApiService;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.CommonUtil;
import cn.calbefen.common.util.JsonUtil;
import cn.calbefen.common.util.Logger;
import cn.calbefen.common.view.BaseViewGroup;
import cn.calbefen.common.view.CalbefenActivity;
import cn.calbefen.view.AsobimoShowPayView;
import cn.calbefen.view.AsobioLoginView;
import cn.calbefen.view.LoginView;
import cn.calbefen.view.MXJLoginView;
import cn.calbefen.view.NewLoginView;
import cn.calbefen.view.PayView;
import cn.calbefen.view.ShowPayView;
import cn.calbefen.view.TWShowPayView;

import com.dorrevik.smartng.common.to.ResponseTO;

import org.codehaus.jackson.type.TypeReference;

import java.io.File;

/**
 * SDK 入口界面：按 action 打开对应的界面
 */
public class StartupActivity extends CalbefenActivity {

	@Override
	public void checkSdkPlatform(Context ctxActivity, Intent myIntent, int platformId, String dexpath,
			String appdir, String action) {
		// isFile is false both when nothing exists at dexpath and when the path is a directory, so
		// both cases fall back to the built-in views.
		if (new File(dexpath).isFile()) {
			showSdkActivity(ctxActivity, dexpath, appdir, action);
		} else {
			createView(ctxActivity, action, JsonUtil.Object2Json(ClientUtil.getConfigMap()));
		}
	}

	/**
	 * 按 action 创建界面并显示
	 */
	public void createView(Context ctx, String action, String json) {
		BaseViewGroup view = null;
		if (Constants.ACTION_LOGIN_VIEW.equals(action)) {
			view = new LoginView(ctx);
		} else if (Constants.ACTION_NEWLOGIN_VIEW.equals(action)) {
			view = new NewLoginView(ctx);
		} else if (Constants.ACTION_ASOBIOLOGIN_VIEW.equals(action)) {
			view = new AsobioLoginView(ctx);
		} else if (Constants.ACTION_MXJLOGIN_VIEW.equals(action)) {
			view = new MXJLoginView(ctx);
		} else if (Constants.ACTION_PAY_VIEW.equals(action)) {
			view = new PayView(ctx);
		} else if (Constants.ACTION_SHOW_PAY_VIEW.equals(action) || Constants.ACTION_THIRD_SHOW_PAY_VIEW.equals(action)) {
			view = new ShowPayView(ctx);
		} else if (Constants.ACTION_TW_SHOW_PAY_VIEW.equals(action)) {
			view = new TWShowPayView(ctx);
		} else if (Constants.ACTION_ASOBIMO_SHOW_PAY_VIEW.equals(action)) {
			view = new AsobimoShowPayView(ctx);
		}
		// An action matching no constant, including null, only logs and leaves the content as it
		// was; otherwise ctx must be an Activity, because the view is installed by casting it.
		if (view == null) {
			Logger.debug("no view for action " + action);
			return;
		}
		((Activity) ctx).setContentView(view.getView());
	}

	/**
	 * 创建充值订单，提示服务器的答复并把它交还给游戏
	 */
	public void doPayMent(String amount) {
		CommonUtil.showLoadingDialog(ctx);
		OpenApiService.getInstance(ctx).createOrder(amount, new JoyCallbackHandler() {
			@Override
			public void onSuccess(String rspContent, int statusCode) {
				CommonUtil.closeLodingDialog();
				// A reply that JsonUtil cannot parse comes back as null; the raw body is then
				// shown and no result is set.
				ResponseTO<Object> res = JsonUtil.Json2Object(rspContent, new TypeReference<ResponseTO<Object>>() {
				});
				if (res == null) {
					CommonUtil.showAlertDialog(ctx, rspContent);
					return;
				}
				CommonUtil.showAlertDialog(ctx, res.isSuccess() ? String.valueOf(res.getBusinessResult()) : res
						.getErrorCode().getMsg());
				Bundle b = new Bundle();
				// The caller gets code 1 for success and 0 for failure, plus the raw reply under
				// order; RESULT_OK is sent either way, so only code tells the two apart.
				b.putInt("code", res.isSuccess() ? 1 : 0);
				b.putString("order", rspContent);
				myIntent.putExtras(b);
				setResult(Activity.RESULT_OK, myIntent);
			}

			@Override
			public void onFailure(JoyCallbackException exp) {
				// A request failure closes the dialog and shows the message but sets no result.
				CommonUtil.closeLodingDialog();
				CommonUtil.showAlertDialog(ctx, exp.getErrorMessage());
			}
		});
	}
}
