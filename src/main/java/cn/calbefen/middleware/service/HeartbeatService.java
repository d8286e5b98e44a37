/*
 * Runs a background thread that sends a heartbeat while a user is logged in, then sleeps
 * HEART_BEAT_INTERVAL (60 000 ms), and replaces the ticket with an empty string when the reply is
 * a logout request. onStartCommand starts the thread once, and onDestroy interrupts it, which ends
 * the loop.
 */
package cn.calbefen.middleware.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.calbefen.common.service.OpenApiService;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.HttpUtil;
import cn.calbefen.common.util.JsonUtil;
import cn.calbefen.common.util.Logger;

import com.dorrevik.smartng.common.to.ResponseTO;
import com.dorrevik.smartng.common.util.ResponseTOUtil;

import org.codehaus.jackson.type.TypeReference;

/**
 * 登录后定时发送心跳；服务器要求重新登录时清除 ticket
 */
public class HeartbeatService extends Service {

	/** 心跳间隔（毫秒） **/
	private static final long HEART_BEAT_INTERVAL = 60 * 1000;

	/**
	 * The one heartbeat thread; null until the first start command and again after onDestroy.
	 */
	private Thread worker;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A repeated start command while the thread exists reuses it, so repeated starts never add
		// a second heartbeat loop.
		if (worker == null) {
			worker = new Thread(new Runnable() {
				public void run() {
					try {
						// The first heartbeat goes out at once and the sleep comes after it, so an
						// interrupt during the sleep throws and ends the loop.
						while (!Thread.currentThread().isInterrupted()) {
							heartbeat();
							Thread.sleep(HEART_BEAT_INTERVAL);
						}
					} catch (InterruptedException e) {
						Logger.debug("heartbeat stopped");
					}
				}
			});
			worker.start();
		}
		// START_STICKY asks Android to recreate the service after it is killed, which starts the
		// loop again.
		return START_STICKY;
	}

	private void heartbeat() {
		// When logged out, the request is skipped but the loop keeps running, so heartbeats resume
		// after the next login.
		if (!ClientUtil.isLogin()) {
			return;
		}
		String body = HttpUtil.postAndWait(ClientUtil.HEART_BEAT_URL, OpenApiService.baseParams());
		ResponseTO<Object> res = JsonUtil.Json2Object(body, new TypeReference<ResponseTO<Object>>() {
		});
		// A null result is ignored; only an explicit logout request changes the ticket.
		if (res != null && ResponseTOUtil.isLogoutRequest(res)) {
			ClientUtil.setTicket("");
		}
	}

	@Override
	public void onDestroy() {
		if (worker != null) {
			worker.interrupt();
			worker = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
