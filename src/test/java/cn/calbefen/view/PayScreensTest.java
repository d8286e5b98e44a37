/*
 * Opens the pay screens through StartupActivity with a serverSeq and an extinfo, picks a channel
 * and an amount, and checks what reaches the shared StubServer, the toast or dialog shown, and the
 * result extras.
 */
package cn.calbefen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.webkit.WebView;
import android.widget.EditText;

import cn.calbefen.Constants;
import cn.calbefen.ScreenTestBase;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.stub.DemoLauncher;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The pay screens a game opens through StartupActivity with their action.
 */
public class PayScreensTest extends ScreenTestBase {

	private Activity payView() throws InterruptedException {
		// serverSeq 5 and extinfo role7 appear again in the pay requests.
		return start("action", Constants.ACTION_PAY_VIEW, "serverSeq", "5", "extinfo", "role7");
	}

	@Test
	public void cardPayReachesShenzhoufuAndIsAnsweredUnpaid() throws Exception {
		Activity screen = payView();
		step(screen, "联通充值卡");
		step(screen, "50");
		List<EditText> fields = new ArrayList<EditText>();
		// Fields are collected in screen order, so index 1 is the card password field.
		DemoLauncher.collect(screen.getWindow().getDecorView(), EditText.class, fields);
		assertTrue("the card password is masked", fields.get(1).getTransformationMethod() instanceof PasswordTransformationMethod);
		int seen = server.requests.size();
		step(screen, "1234567890|9876|提交");
		List<String> pays = requests("/yunpay/service/szf/dopay.html", seen);
		// The pay request carries the amount, the screen's parameters, channel 3 and both card
		// values, in this order.
		assertTrue(pays.get(0), pays.get(0).matches(
				".*amount=50, serverSeq=5, extinfo=role7, payChannel=3, cardNo=1234567890, cardPwd=9876.*"));
		assertTrue(dialog().endsWith("amount 50, unpaid"));
	}

	@Test
	public void alipayOpensTheWebViewOnThePoliceUrl() throws Exception {
		Activity screen = payView();
		step(screen, "支付宝充值");
		int seen = server.requests.size();
		step(screen, "|提交");
		// An empty amount is refused with a toast, and nothing is sent.
		assertEquals("输入的金额不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(requests("/yunpay/service/alipay/dopay.html", seen).isEmpty());

		step(screen, "20|提交");
		WebView web = (WebView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)
				.findViewWithTag(com.dorrevik.smartng.common.type.PayChannelType.ALIPAY_MOBILE);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(ClientUtil.POLICE + "?URL="));
		// Reverses the URL: the text after "URL=" (4 characters) is URL-decoded, then
		// Base64-decoded as UTF-8, and must be the server's wap.html order page.
		String target = new String(Base64.getDecoder().decode(URLDecoder.decode(url.substring(url.indexOf("URL=") + 4),
				"UTF-8")), "UTF-8");
		assertTrue(target, target.startsWith(server.getAddress() + "/pay/wap.html?order="));
	}

	@Test
	public void closeReturnsCode1000() throws Exception {
		Activity screen = payView();
		// An empty step presses the first pressable view whose label is empty.
		step(screen, "");
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(1000, result(screen).getInt("code"));
	}

	@Test
	public void asobimoShowPayViewOrdersTheChosenAmount() throws Exception {
		Activity screen = start("action", Constants.ACTION_ASOBIMO_SHOW_PAY_VIEW, "serverSeq", "3", "extinfo", "x");
		step(screen, "100");
		// "#8" submits the chosen 100; the order takes serverSeq 3 from the start parameters, and
		// the result code is 1.
		step(screen, "#8");
		assertEquals("100", server.orders.get(server.orders.size() - 1).get("amount"));
		assertEquals("3", server.orders.get(server.orders.size() - 1).get("serverSeq"));
		assertEquals(1, result(screen).getInt("code"));
	}
}
