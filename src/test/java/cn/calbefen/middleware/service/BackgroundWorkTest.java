/*
 * Checks the background work of StartupActivity and the two services against the shared
 * StubServer. run builds a service, sends one start command and waits, so the service's thread has
 * time to reach the server.
 */
package cn.calbefen.middleware.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;

import cn.calbefen.Constants;
import cn.calbefen.ScreenTestBase;
import cn.calbefen.common.model.ResourceTO;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.PropUtil;
import cn.calbefen.stub.DemoLauncher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class BackgroundWorkTest extends ScreenTestBase {

	@Test
	public void loginActionStartsTheHeartbeatAndUpdateServices() throws Exception {
		start("action", Constants.ACTION_LOGIN_VIEW);
		Application app = RuntimeEnvironment.getApplication();
		// getNextStartedService consumes the queue, which shows the heartbeat service is started
		// before the update service.
		assertEquals(HeartbeatService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		start("action", Constants.ACTION_NEWLOGIN_VIEW);
		// The queue stays empty after a new-login start, so that action starts neither service.
		assertEquals("other actions start no service", null, shadowOf(app).getNextStartedService());
	}

	@Test
	public void firstStartAsksForTheLibraryAndThePromptChannel() throws Exception {
		start("action", Constants.ACTION_LOGIN_VIEW);
		assertFalse(requests("/smartngcore/service/sdklibrarys.html", 0).isEmpty());
		// Counting from 0 covers the whole run's requests; the library request carries type 1 and
		// version 2.0.0.
		assertTrue(requests("/smartngcore/service/sdklibrarys.html", 0).get(0).contains("type=1, version=2.0.0"));
		assertFalse(requests("/smartngcore/service/promptchannel.html", 0).isEmpty());
		// The prompt channel the server answers with is stored under PROMPT_CHANNEL.
		assertEquals(server.promptChannel, PropUtil.getStringValue("PROMPT_CHANNEL"));
	}

	@Test
	public void updateServiceAsksForResources() throws Exception {
		int seen = server.requests.size();
		run(UpdateService.class);
		assertTrue(requests("/smartngcore/service/sdkresources.html", seen).get(0)
				.contains("type=" + ResourceTO.ResourceType.Resource.getType()));
	}

	@Test
	public void heartbeatSendsTheTicketAndALogoutAnswerClearsIt() throws Exception {
		Activity screen = start("action", Constants.ACTION_LOGIN_VIEW);
		step(screen, "注册");
		step(screen, newAccount() + "|secret1|提交");
		String ticket = ClientUtil.getTicket();
		int seen = server.requests.size();
		ServiceController<HeartbeatService> heartbeat = run(HeartbeatService.class);
		// The heartbeat goes out at once, before the first sleep, and carries the ticket; a valid
		// ticket keeps the user logged in.
		assertTrue(requests("/smartngcore/service/heartbeat.html", seen).get(0).contains("ticket=" + ticket));
		assertTrue(ClientUtil.isLogin());
		// destroy interrupts the worker, so it stops posting before the next case.
		heartbeat.destroy();

		// An unknown ticket is answered with a logout request, which makes HeartbeatService
		// replace the ticket.
		ClientUtil.setTicket("a-ticket-the-server-never-issued");
		run(HeartbeatService.class).destroy();
		assertFalse(ClientUtil.isLogin());
	}

	private static <T extends Service> ServiceController<T> run(Class<T> service) throws InterruptedException {
		// Flags 0 and start id 1; settle then waits for the worker's HTTP reply.
		ServiceController<T> controller = Robolectric.buildService(service).create().startCommand(0, 1);
		DemoLauncher.settle();
		return controller;
	}
}
