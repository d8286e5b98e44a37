/*
 * Posts the base parameters to the prompt-channel status URL and waits for the reply. Only a
 * successful, non-null result is stored under PROMPT_CHANNEL in PropUtil.
 */
package cn.calbefen.common.thread;

import android.content.Context;

import cn.calbefen.common.service.OpenApiService;
import cn.calbefen.common.util.ClientUtil;
import cn.calbefen.common.util.HttpUtil;
import cn.calbefen.common.util.JsonUtil;
import cn.calbefen.common.util.PropUtil;

import com.dorrevik.smartng.common.to.ResponseTO;

import org.codehaus.jackson.type.TypeReference;

/**
 * 向服务器查询提示渠道，保存为 PROMPT_CHANNEL
 */
public class CheckPromptChannelThread implements Runnable {

	public CheckPromptChannelThread(Context ctx) {
	}

	public void run() {
		String body = HttpUtil.postAndWait(ClientUtil.CHECK_PROMPT_CHANNEL_STATUS_URL, OpenApiService.baseParams());
		ResponseTO<String> res = JsonUtil.Json2Object(body, new TypeReference<ResponseTO<String>>() {
		});
		// A null body, a parse error or an unsuccessful reply leave the stored value as it was.
		if (res != null && res.isSuccess() && res.getBusinessResult() != null) {
			PropUtil.setStringValue("PROMPT_CHANNEL", res.getBusinessResult());
		}
	}
}
