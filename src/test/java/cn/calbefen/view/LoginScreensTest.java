/*
 * Registers and logs in through each login action of StartupActivity, and walks the guest path of
 * the new login view. Each case checks the requests the shared StubServer saw after a counted
 * point, and the result extras.
 */
package cn.calbefen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.calbefen.Constants;
import cn.calbefen.ScreenTestBase;

import org.junit.Test;

import java.util.List;

/**
 * The login screens a game opens through StartupActivity with their action.
 */
public class LoginScreensTest extends ScreenTestBase {

	/**
	 * Registers on a fresh screen and expects code 1, then opens the same action again and logs in
	 * with the same name and password.
	 */
	private void registerThenLogIn(String action) throws InterruptedException {
		String account = newAccount();
		Activity screen = start("action", action);
		step(screen, "注册");
		step(screen, account + "|secret1|提交");
		assertTrue(screen.isFinishing());
		assertEquals(1, result(screen).getInt("code"));

		int seen = server.requests.size();
		screen = start("action", action);
		step(screen, account + "|secret1|登录");
		assertTrue(screen.isFinishing());
		// The login request names the account, so the typed value was sent.
		assertTrue(requests("/smartngcore/service/login.html", seen).get(0).contains("account=" + account));
	}

	@Test
	public void loginViewRegistersAndLogsIn() throws Exception {
		registerThenLogIn(Constants.ACTION_LOGIN_VIEW);
	}

	@Test
	public void mxjLoginViewRegistersAndLogsIn() throws Exception {
		registerThenLogIn(Constants.ACTION_MXJLOGIN_VIEW);
	}

	@Test
	public void newLoginViewPlaysAsGuestThenBindsTheGuestToAnAccount() throws Exception {
		int seen = server.requests.size();
		Activity screen = start("action", Constants.ACTION_NEWLOGIN_VIEW);
		// Quick play registers one guest account and closes with that guest's userid.
		step(screen, "快速游戏");
		assertTrue(screen.isFinishing());
		String guestId = result(screen).getString("userid");
		assertEquals(1, requests("/smartngcore/service/register.html", seen).size());

		screen = start("action", Constants.ACTION_NEWLOGIN_VIEW);
		step(screen, "登录");
		assertTrue(screen.isFinishing());
		List<String> logins = requests("/smartngcore/service/login.html", seen);
		// A later plain login reuses the guest: account "guest" plus digits, with password 123456.
		assertTrue(logins.get(0), logins.get(0).matches(".*account=guest\\d+, password=123456.*"));

		String account = newAccount();
		screen = start("action", Constants.ACTION_NEWLOGIN_VIEW);
		step(screen, "绑定账号");
		// Four parts: account, password, the password again, then the 注册 button.
		step(screen, account + "|secret1|secret1|注册");
		assertTrue(screen.isFinishing());
		// The index is 1 because the guest's own registration is entry 0; the bind request names
		// the guest.
		assertTrue(requests("/smartngcore/service/register.html", seen).get(1).contains("guestUser=guest"));
		// Binding keeps the guest's userid instead of issuing a new one.
		assertEquals("binding keeps the guest's id", guestId, result(screen).getString("userid"));

		screen = start("action", Constants.ACTION_NEWLOGIN_VIEW);
		step(screen, "账号登录");
		assertTrue(screen.isFinishing());
		// After binding, account login uses the bound name.
		assertTrue(requests("/smartngcore/service/login.html", seen).get(1).contains("account=" + account));
	}

	@Test
	public void newLoginViewRegistersANewAccount() throws Exception {
		String account = newAccount();
		Activity screen = start("action", Constants.ACTION_NEWLOGIN_VIEW);
		step(screen, "注册账号");
		step(screen, account + "|secret1|secret1|注册");
		assertTrue(screen.isFinishing());
		assertEquals(1, result(screen).getInt("code"));

		screen = start("action", Constants.ACTION_NEWLOGIN_VIEW);
		step(screen, "注册账号");
		step(screen, account + "|secret1|secret1|注册");
		// Registering the same name again is refused, and the screen stays open.
		assertTrue("a taken name is refused", !screen.isFinishing());
	}
}
