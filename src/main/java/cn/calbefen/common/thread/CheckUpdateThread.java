/*
 * Asks the server for the newest library or resource package for this SDK version, and downloads
 * it into the app's files directory when a newer one is reported. The type code selects both the
 * query URL and the target file name. The reply must be a successful map with version and url
 * keys. Download errors are only logged.
 */
package cn.calbefen.common.thread;

import android.content.Context;

import cn.calbefen.Constants;
import cn.calbefen.common.JoyOpParams;
import cn.calbefen.common.model.ResourceTO;
import cn.calbefen.common.service.OpenApiService;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.HttpUtil;
import cn.calbefen.common.util.JsonUtil;
import cn.calbefen.common.util.Logger;

import com.dorrevik.smartng.common.to.ResponseTO;

import org.codehaus.jackson.type.TypeReference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;

/**
 * 检查 SDK 库或资源是否有新版本，有则下载到应用的 files 目录
 */
public class CheckUpdateThread implements Runnable {

	private final Context ctx;
	private final int type;

	public CheckUpdateThread(Context ctx, int type) {
		this.ctx = ctx;
		this.type = type;
	}

	public void run() {
		// Any type other than Library's code is treated as a resource request.
		boolean isLibrary = type == ResourceTO.ResourceType.Library.getType();
		JoyOpParams params = OpenApiService.baseParams();
		params.add("type", String.valueOf(type));
		params.add("version", Constants.SDK_VERSION);
		String body = HttpUtil.postAndWait(isLibrary ? ClientUtil.GET_SDK_LIBRARYS : ClientUtil.GET_SDK_RESOURCES,
				params);
		ResponseTO<Map<String, String>> res = JsonUtil.Json2Object(body,
				new TypeReference<ResponseTO<Map<String, String>>>() {
				});
		if (res == null || !res.isSuccess() || res.getBusinessResult() == null) {
			return;
		}
		String version = res.getBusinessResult().get("version");
		String url = res.getBusinessResult().get("url");
		// Only a version that sorts after SDK_VERSION by String.compareTo is downloaded; an equal
		// or earlier version, or a missing version or url, stops here.
		if (version == null || url == null || version.compareTo(Constants.SDK_VERSION) <= 0) {
			return;
		}
		File file = new File(ctx.getFilesDir(), isLibrary ? Constants.CALBEFEN_SDKNAME : Constants.CALBEFEN_RESOURCE);
		try {
			InputStream in = new URL(url).openStream();
			// FileOutputStream replaces any existing file with that name.
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			Logger.debug("downloaded version " + version + " to " + file);
		} catch (Exception e) {
			Logger.debug("download failed: " + e);
		}
	}
}
