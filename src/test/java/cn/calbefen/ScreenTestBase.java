package cn.calbefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import cn.calbefen.activity.StartupActivity;
import cn.calbefen.common.JoyOpParams;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.stub.DemoLauncher;
import cn.calbefen.stub.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the SDK against the one stand-in server; each test starts signed out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

	protected static final StubServer server = DemoLauncher.server();

	private static int accounts;

	@Before
	public void signOut() {
		ClientUtil.getConfigMap().clear();
		ClientUtil.setTicket("");
	}

	/** a name no test has registered yet */
	protected static String newAccount() {
		return "player" + System.nanoTime() % 100000 + "x" + ++accounts;
	}

	/** opens StartupActivity as a game does: its parameters through ClientUtil, then the activity */
	protected static Activity start(String... keysAndValues) throws InterruptedException {
		JoyOpParams params = new JoyOpParams();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.add(keysAndValues[i], keysAndValues[i + 1]);
		}
		ClientUtil.setConfigMap(params);
		Activity screen = Robolectric.buildActivity(StartupActivity.class).setup().get();
		DemoLauncher.settle();
		return screen;
	}

	protected static void step(Activity screen, String step) throws InterruptedException {
		if (!DemoLauncher.step(screen, step)) {
			throw new AssertionError("no button " + step);
		}
	}

	/** the message of the dialog on top, or null */
	protected static String dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
	}

	protected static Bundle result(Activity screen) {
		return shadowOf(screen).getResultIntent().getExtras();
	}

	/** the requests the stand-in saw on a path since the given count */
	protected static List<String> requests(String path, int since) {
		List<String> found = new ArrayList<String>();
		List<String> all = new ArrayList<String>(server.requests);
		for (String request : all.subList(since, all.size())) {
			if (request.startsWith(path)) {
				found.add(request);
			}
		}
		return found;
	}
}
