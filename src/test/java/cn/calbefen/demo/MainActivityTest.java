/*
 * Drives the demo MainActivity end to end. press clicks a demo button, opens the StartupActivity
 * it asked for and waits for the server's answers. finish hands that screen's result back, so the
 * demo reacts, for example with its toast. All tests share one StubServer for the whole run, so
 * they count requests or orders before an action and check only newer entries.
 */
package cn.calbefen.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.calbefen.ScreenTestBase;
import cn.calbefen.activity.StartupActivity;
import cn.calbefen.common.JoyOpParams;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.HttpUtil;
import cn.calbefen.stub.DemoLauncher;

import com.dorrevik.smartng.common.util.ResponseTOUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class MainActivityTest extends ScreenTestBase {

	private Activity main;

	/**
	 * The intent of the screen press opened last; finish must pass this same intent to
	 * receiveResult.
	 */
	private Intent opened;

	@Before
	public void openDemo() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** presses a demo button and opens the StartupActivity it asks for */
	private Activity press(String button) throws InterruptedException {
		step(main, button);
		// Consumes the started intent, so a later press sees only its own.
		opened = shadowOf(main).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(StartupActivity.class, opened).setup().get();
		// Waits for the screen's startup requests to be answered before any step is taken.
		DemoLauncher.settle();
		return screen;
	}

	/** hands the screen's result back to the demo, as Android does when it finishes */
	private void finish(Activity screen) {
		// Only a finishing screen has a final result to hand back.
		assertTrue(screen.isFinishing());
		shadowOf(main).receiveResult(opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void showsFourButtonsInOrder() {
		ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
		LinearLayout list = (LinearLayout) content.getChildAt(0);
		assertEquals(4, list.getChildCount());
		String[] texts = { "闲趣登录", "闲趣支付", "显示支付界面", "退出" };
		for (int i = 0; i < 4; i++) {
			assertEquals(texts[i], ((Button) list.getChildAt(i)).getText().toString());
		}
	}

	@Test
	public void registerThenLoginEndWithTheDemoToast() throws Exception {
		String account = newAccount();
		Activity screen = press("闲趣登录");
		step(screen, "注册");
		step(screen, account + "|secret1|提交");
		finish(screen);
		String userId = result(screen).getString("userid");
		// The demo toasts the result code and the user id, here "1:" followed by the id.
		assertEquals("1:" + userId, ShadowToast.getTextOfLatestToast());

		// Drops the registration's ticket, so the second press has to log in.
		ClientUtil.setTicket("");
		int seen = server.requests.size();
		screen = press("闲趣登录");
		step(screen, account + "|secret1|登录");
		finish(screen);
		// Exactly one login request since seen, so there is no retry and no duplicate submit.
		assertEquals(1, requests("/smartngcore/service/login.html", seen).size());
		assertEquals("1:" + userId, ShadowToast.getTextOfLatestToast());
		assertTrue(ClientUtil.isLogin());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		String account = newAccount();
		Activity screen = press("闲趣登录");
		step(screen, "注册");
		step(screen, account + "|secret1|提交");
		ClientUtil.setTicket("");
		screen = press("闲趣登录");
		step(screen, account + "|secret2|登录");
		// The dialog shows the server's message, and the screen stays open for another try.
		assertEquals("帐号或密码错误", dialog());
		assertFalse(screen.isFinishing());
		assertFalse(ClientUtil.isLogin());
	}

	@Test
	public void emptyAccountShowsTheViewsTipAndAsksNothing() throws Exception {
		Activity screen = press("闲趣登录");
		int seen = server.requests.size();
		// The leading "|" leaves the account field empty; the view refuses this before any request
		// is sent.
		step(screen, "|secret1|登录");
		assertEquals("用户名须为4-32位字母、数字、下划线或Email", dialog());
		step(screen, "someone|123|登录");
		assertEquals("密码须为6-20位字符", dialog());
		// Neither refusal reached login.html.
		assertTrue(requests("/smartngcore/service/login.html", seen).isEmpty());
	}

	@Test
	public void backGivesCode1004() throws Exception {
		Activity screen = press("闲趣登录");
		screen.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// Back still gives RESULT_OK; the cancel shows only as code 1004 in the extras.
		assertEquals(1004, result(screen).getInt("code"));
	}

	@Test
	public void aChildResultWithoutExtrasIsHandedOn() throws Exception {
		Activity screen = press("闲趣登录");
		shadowOf(screen).callOnActivityResult(1, Activity.RESULT_OK, new Intent());
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(screen).getResultCode());
	}

	@Test
	public void payCreatesAnUnpaidOrderAndHandsItBack() throws Exception {
		Activity screen = press("闲趣支付");
		int orders = server.orders.size();
		// "#8" is the eighth pressable view in screen order, as DemoLauncher.find counts them;
		// with no amount chosen, it creates no order.
		step(screen, "#8");
		assertEquals("a submit with no amount chosen asks nothing", orders, server.orders.size());
		step(screen, "30");
		step(screen, "#8");
		Map<String, String> order = server.orders.get(orders);
		assertEquals("30", order.get("amount"));
		// serverSeq 9000 and extinfo "test" come from the demo's pay button.
		assertEquals("9000", order.get("serverSeq"));
		assertEquals("test", order.get("extinfo"));
		assertTrue(dialog().endsWith("amount 30, unpaid"));
		assertTrue(result(screen).getString("order").contains("unpaid"));
	}

	@Test
	public void showPayViewOrdersAnAmountAndCreatesThenDeletesAMonthCard() throws Exception {
		Activity screen = press("显示支付界面");
		int seen = server.requests.size();
		step(screen, "50元");
		step(screen, "#8");
		Map<String, String> order = server.orders.get(server.orders.size() - 1);
		assertEquals("50", order.get("amount"));
		assertEquals("1", order.get("serverSeq"));
		// The first "#9" creates a card for amount 30 and the second deletes it; no dialog means
		// the delete found the card.
		step(screen, "#9");
		step(screen, "#9");
		assertTrue(requests("/yunpay/service/order/japanservice.html", seen).get(0).contains("amount=30"));
		assertEquals(1, requests("/yunpay/service/order/deletejapanservice.html", seen).size());
		assertNull("the stand-in found the card it created", dialog());
	}

	@Test
	public void logoutReachesTheServerAndClearsTheTicket() throws Exception {
		Activity screen = press("闲趣登录");
		step(screen, "注册");
		step(screen, newAccount() + "|secret1|提交");
		String ticket = ClientUtil.getTicket();
		assertTrue(ClientUtil.isLogin());
		step(main, "退出");
		assertTrue(server.requests.get(server.requests.size() - 1).contains("ticket=" + ticket));
		assertFalse(ClientUtil.isLogin());
		// Logout also drops the config XML and the action parameter.
		assertNull(ClientUtil.getConfigXML());
		assertNull(ClientUtil.getConfigMap().getValue("action"));

		JoyOpParams params = new JoyOpParams();
		params.add("ticket", ticket);
		// A heartbeat with the old ticket is answered with a logout request, so the server has
		// ended the session as well.
		String answer = HttpUtil.postAndWait(ClientUtil.HEART_BEAT_URL, params);
		assertNotNull(answer);
		assertTrue(ResponseTOUtil.isLogoutRequest(ResponseTOUtil.decode(answer,
				new org.codehaus.jackson.type.TypeReference<com.dorrevik.smartng.common.to.ResponseTO<Object>>() {
				})));
	}
}
