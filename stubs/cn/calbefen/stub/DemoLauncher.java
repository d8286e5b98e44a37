/*
 * STAND-IN HOST: the demo is an Android app and Robolectric is its host here.
 * This launcher is no test (surefire's normal run skips it): it starts the
 * StubServer, points the SDK at it, opens the real MainActivity, presses the
 * demo button named on the command line, and prints what the screen that opens
 * shows and the result that comes back.
 *
 *   mvn -B -q test -Dtest=DemoLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dbutton=login
 *
 * -Dbutton:  login | pay | showpay | logout (or the button's own text); several,
 *            comma-separated, are pressed one after another
 * -Dpress:   steps on the screen that opens, comma-separated (optional); a step
 *            "alice|secret|登录" types alice and secret into its fields in order,
 *            then presses the button 登录; a ";" starts the steps of the next button
 *
 * The tests share its helpers: the one stand-in server, settle, step, find and collect.
 */
package cn.calbefen.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.calbefen.activity.StartupActivity;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.demo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DemoLauncher {

	private static StubServer server;

	/** the one stand-in server of this run; the SDK's addresses point at it */
	public static synchronized StubServer server() {
		if (server == null) {
			try {
				server = StubServer.start(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("calbefen.server", server.getAddress());
		}
		return server;
	}

	@Test
	public void run() throws Exception {
		server();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("== demo screen");
		print(main.getWindow().getDecorView());
		String[] buttons = System.getProperty("button", "").split(",");
		String[] presses = System.getProperty("press", "").split(";");
		for (int n = 0; n < buttons.length; n++) {
			press(main, buttons[n], n < presses.length ? presses[n] : "");
		}
		System.out.println("logged in: " + ClientUtil.isLogin());
		System.out.println("== the stand-in server saw");
		for (String request : new ArrayList<String>(server.requests)) {
			System.out.println(request);
		}
	}

	/** presses one demo button and takes the steps on the screen that opens */
	private static void press(Activity main, String button, String steps) throws InterruptedException {
		String text = "login".equals(button) ? "闲趣登录" : "pay".equals(button) ? "闲趣支付"
				: "showpay".equals(button) ? "显示支付界面" : "logout".equals(button) ? "退出" : button;
		System.out.println("== press " + text);
		ShadowToast.reset();
		if (!step(main, text)) {
			System.out.println("no button " + text);
			return;
		}
		Intent next = shadowOf(main).getNextStartedActivity();
		if (next == null) {
			return;
		}
		Activity screen = Robolectric.buildActivity(StartupActivity.class, next).setup().get();
		settle();
		System.out.println("== screen that opens");
		print(screen.getWindow().getDecorView());
		for (String step : steps.split(",")) {
			if (step.length() > 0 && step(screen, step)) {
				System.out.println("== type and press " + step);
				print(screen.getWindow().getDecorView());
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				if (dialog != null && dialog.isShowing()) {
					System.out.println("dialog: " + shadowOf(dialog).getMessage());
					dialog.dismiss();
				}
			}
		}
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		Intent result = shadowOf(screen).getResultIntent();
		Bundle extras = result == null ? null : result.getExtras();
		System.out.println("result: " + shadowOf(screen).getResultCode() + " "
				+ (extras == null ? "" : "code=" + extras.get("code") + " userid=" + extras.get("userid")
						+ " order=" + extras.get("order")));
		if (screen.isFinishing() && result != null) {
			shadowOf(main).receiveResult(next, shadowOf(screen).getResultCode(), result);
			System.out.println("demo toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * One step on a screen: "alice|secret|登录" types alice and secret into its fields in order, then
	 * presses the button 登录 (by text, tag or "#n"), and lets the answers come. False when there is
	 * no such button.
	 */
	public static boolean step(Activity screen, String step) throws InterruptedException {
		String[] parts = step.split("\\|", -1);
		View root = screen.getWindow().getDecorView();
		List<EditText> fields = new ArrayList<EditText>();
		collect(root, EditText.class, fields);
		for (int i = 0; i < parts.length - 1 && i < fields.size(); i++) {
			fields.get(i).setText(parts[i]);
		}
		View button = find(root, parts[parts.length - 1]);
		if (button == null) {
			return false;
		}
		button.performClick();
		settle();
		return true;
	}

	/** lets the HTTP threads answer and runs what they post to the main thread */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** prints the screen as a user reads it; buttons and other pressable views are numbered */
	private static void print(View root) {
		int n = 0;
		for (View view : views(root)) {
			if (pressable(view)) {
				System.out.println("[button#" + ++n + "] " + label(view));
			} else if (view instanceof EditText) {
				System.out.println("[field] " + ((EditText) view).getHint() + ": " + ((EditText) view).getText());
			} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println(((TextView) view).getText());
			}
		}
	}

	/** a button by its text, its tag, or "#n", its number as printed */
	public static View find(View root, String name) {
		int n = 0;
		for (View view : views(root)) {
			if (pressable(view) && (name.equals(label(view)) || name.equals("#" + ++n))) {
				return view;
			}
		}
		return null;
	}

	private static List<View> views(View root) {
		List<View> all = new ArrayList<View>();
		collect(root, View.class, all);
		return all;
	}

	private static boolean pressable(View view) {
		return view instanceof Button || (!(view instanceof TextView) && view.hasOnClickListeners());
	}

	private static String label(View view) {
		return view instanceof TextView ? ((TextView) view).getText().toString()
				: view.getTag() == null ? "" : view.getTag().toString();
	}

	/** the shown views of a type below root, in screen order */
	public static <T extends View> void collect(View view, Class<T> type, List<T> into) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (type.isInstance(view)) {
			into.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, into);
			}
		}
	}
}
