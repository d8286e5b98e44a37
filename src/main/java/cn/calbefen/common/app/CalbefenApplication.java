/*
 * Process-wide holder that stores a static instance in onCreate and seeds the saved proid on first
 * run. It lazily loads an image-name-to-Base64 map from an asset, and it keeps registered
 * activities and service intents so that exit can stop and finish them. getResourceMap reads the
 * asset through the static instance, so it works only after onCreate has run.
 */
package cn.calbefen.common.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.calbefen.Constants;
import cn.calbefen.common.util.Base64;
import cn.calbefen.common.util.JsonUtil;
import cn.calbefen.common.util.SharePreferencesEditor;

import org.codehaus.jackson.type.TypeReference;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 的 Application：保存界面与服务，加载图片资源
 */
public class CalbefenApplication extends Application {

	private static CalbefenApplication instance;

	private static Map<String, String> resourceMap;

	/**
	 * Keyed by name: adding a second activity under the same name replaces the first, and exit
	 * then finishes only the newer one.
	 */
	private final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();

	private final List<Intent> services = new ArrayList<Intent>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SharePreferencesEditor editor = new SharePreferencesEditor(this);
		// 平台编号，未保存时使用默认编号
		if (editor.get("proid", "").length() == 0) {
			editor.put("proid", Base64.encode(Constants.DEFAULT_SPNO.getBytes()));
		}
	}

	public static CalbefenApplication getInstance() {
		return instance;
	}

	/**
	 * 图片名到 Base64 图片的对照表，从 assets 中的 initdata.json 读取
	 */
	public static synchronized Map<String, String> getResourceMap() {
		// The map is created before reading, so a missing asset or bad JSON leaves an empty map
		// that stays cached and is not read again.
		if (resourceMap == null) {
			resourceMap = new HashMap<String, String>();
			try {
				InputStream in = instance.getAssets().open(Constants.CALBEFEN_INIT_DB_DATA);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				Map<String, String> map = JsonUtil.Json2Object(out.toString("UTF-8"),
						new TypeReference<Map<String, String>>() {
						});
				if (map != null) {
					resourceMap.putAll(map);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resourceMap;
	}

	public void addActivity(String name, Activity activity) {
		activities.put(name, activity);
	}

	public void addIntentService(Intent intent) {
		services.add(intent);
	}

	/**
	 * 停止服务并关闭保存的界面
	 */
	public void exit() {
		// Services are stopped before activities are finished; both collections are cleared, so a
		// second call does nothing.
		for (Intent intent : services) {
			stopService(intent);
		}
		services.clear();
		for (Activity activity : activities.values()) {
			activity.finish();
		}
		activities.clear();
	}
}
