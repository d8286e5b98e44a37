/*
 * Each start command hands this service and the Resource type's code to CheckUpdateThread on a new
 * thread, then returns at once.
 */
package cn.calbefen.middleware.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.calbefen.common.model.ResourceTO;
import cn.calbefen.common.thread.CheckUpdateThread;

/**
 * 检查 SDK 资源更新的服务
 */
public class UpdateService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new CheckUpdateThread(this, ResourceTO.ResourceType.Resource.getType())).start();
		// START_NOT_STICKY: a killed service is not recreated until something starts it again.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
