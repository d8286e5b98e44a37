/*
 * Runs on its own thread: URL-encodes the shared static CalbefenActivity.ystr as UTF-8 and writes
 * it to CalbefenActivity.encrystr.
 */
package cn.calbefen;

import cn.calbefen.common.view.CalbefenActivity;

import java.net.URLEncoder;

/**
 * 加密线程：把 CalbefenActivity.ystr 中待加密的数据转成可放进地址的串，写入 CalbefenActivity.encrystr
 */
public class EncThread extends Thread {

	@Override
	public void run() {
		String str = CalbefenActivity.ystr;
		// Null or empty input leaves encrystr unchanged.
		if (str == null || str.length() == 0) {
			return;
		}
		try {
			CalbefenActivity.encrystr = URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
