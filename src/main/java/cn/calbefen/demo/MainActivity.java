/*
 * Builds a demo screen of four stacked buttons for login, pay, showing the pay view and logout.
 * Each launching listener fills a JoyOpParams with an "action" and optional extras, stores it
 * through ClientUtil.setConfigMap, then starts StartupActivity. Only login starts it for a result,
 * which onActivityResult reports in a toast. Logout hands an intent to ClientUtil.logout and opens
 * nothing here.
 */
package cn.calbefen.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.calbefen.EncThread;
import cn.calbefen.activity.StartupActivity;
import cn.calbefen.common.JoyOpParams;
import cn.calbefen.common.util.ClientUtil;

public class MainActivity extends Activity {
	/**
	 * Request code sent with the login launch; onActivityResult never compares it, so it only tags
	 * the request.
	 */
	private int my_requestCode = 1550;
	private Context ctx;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Kept so the inner listener classes can start activities; the cast to Activity in the
		// login listener holds because ctx is this activity.
		ctx = this;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button btn = new Button(this);
		btn.setText("闲趣登录");
		btn.setOnClickListener(new CalbefenLoginListener());
		btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Button btn2 = new Button(this);
		btn2.setText("闲趣支付");
		btn2.setOnClickListener(new CalbefenPayListener());
		btn2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Button btn3 = new Button(this);
		btn3.setText("退出");
		btn3.setOnClickListener(new CalbefenLogoutListener());
		btn3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Button btn4 = new Button(this);
		btn4.setText("显示支付界面");
		btn4.setOnClickListener(new ShowpayviewListener());
		btn4.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Buttons are added in this order, not creation order, so logout (btn3) sits below the
		// pay-view button (btn4).
		layout.addView(btn);
		layout.addView(btn2);
		layout.addView(btn4);
		layout.addView(btn3);

		this.setContentView(layout);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Dispatch is on resultCode alone, so any child activity finishing with RESULT_OK lands
		// here; for example code 0 with userid "u1" shows "0:u1".
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle = data.getExtras();
			int code = bundle.getInt("code");
			String str = bundle.getString("userid");

			Toast.makeText(this, code + ":" + str, Toast.LENGTH_LONG).show();
			break;
		default:
			break;

		}
	}

	class CalbefenLoginListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A new EncThread is started on every click, so repeated taps run several at once.
			EncThread encThread = new EncThread();
			encThread.start();
			JoyOpParams params = new JoyOpParams();
			params.add("action", "action_asobiologin_view");
			// The parameters are stored before the intent is built, so they are in place when
			// StartupActivity is launched.
			ClientUtil.setConfigMap(params);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			intent.setClass(ctx, StartupActivity.class);
			((Activity) ctx).startActivityForResult(intent, my_requestCode);
		}
	}

	/**
	 * 退出
	 */
	class CalbefenLogoutListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The bundle is empty, so logout gets an intent with no extras of its own.
			intent.putExtras(bundle);
			ClientUtil.logout(ctx, intent);
		}
	}

	/**
	 * 支付
	 * 
	 */
	class CalbefenPayListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			JoyOpParams params = new JoyOpParams();
			params.add("action", "action_tw_show_view");

			// Pay sends serverSeq "9000" plus a text describing the exchange rate under the
			// "desceiption" key.
			params.add("serverSeq", "9000");
			params.add("extinfo", "test");
			params.add("desceiption", "1人民币=2元宝");
			ClientUtil.setConfigMap(params);
			Intent intent = new Intent();
			intent.setClass(ctx, StartupActivity.class);
			// Started without a result, so whatever the pay screen returns never reaches
			// onActivityResult.
			ctx.startActivity(intent);

		}
	}

	/**
	 * 显示支付界面
	 * 
	 */
	class ShowpayviewListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			JoyOpParams params = new JoyOpParams();
			// Same flow as the pay listener, but with serverSeq "1" and no description entry.
			params.add("action", "action_third_show_view");
			params.add("serverSeq", "1");
			params.add("extinfo", "test");
			ClientUtil.setConfigMap(params);
			Intent intent = new Intent();
			intent.setClass(ctx, StartupActivity.class);
			ctx.startActivity(intent);

		}
	}

	/**
	 * 显示用户中心
	 * 
	 */
	class UserCenterListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			JoyOpParams params = new JoyOpParams();
			// Unlike the other two launching listeners, this one stores the rate text under the
			// "description" key.
			params.add("action", "action_user_center_view");

			params.add("serverSeq", "2");
			params.add("extinfo", "test");
			params.add("description", "1人民币=2元宝");
			ClientUtil.setConfigMap(params);
			Intent intent = new Intent();
			intent.setClass(ctx, StartupActivity.class);
			ctx.startActivity(intent);
		}
	}
}
