/*
 * Sends form-encoded POST bodies through HttpCallable on a shared cached thread pool. post runs
 * the request in the background and hands the body to the handler on the main looper, treating a
 * null body as failure. postAndWait blocks the caller until the body is back. Both build the body
 * with encode.
 */
package cn.calbefen.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.calbefen.common.JoyCallbackException;
import cn.calbefen.common.JoyCallbackHandler;
import cn.calbefen.common.JoyOpParams;

import com.dorrevik.smartng.common.util.HttpCallable;
import com.dorrevik.smartng.common.util.HttpResponsePackage;

import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 通过 HttpCallable 在后台线程发送表单请求，结果回到主线程
 */
public class HttpUtil {

	private static final String CHARSET = "UTF-8";

	private static final ExecutorService executor = Executors.newCachedThreadPool();

	private static Context context;

	/**
	 * 最近一次发起请求的界面
	 */
	public static Context getContext() {
		return context;
	}

	public static void post(Context ctx, final String url, final JoyOpParams params,
			final JoyCallbackHandler handler) {
		// Recorded before the request starts, so getContext reports the latest caller even while
		// earlier requests are still running.
		context = ctx;
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			public void run() {
				final String body = new HttpCallable(url, encode(params), CHARSET).call().getBody();
				mainHandler.post(new Runnable() {
					public void run() {
						if (body == null) {
							handler.onFailure(new JoyCallbackException("网络连接失败：" + url));
						} else {
							// Any non-null body counts as success, and 200 is passed whatever the
							// actual status was.
							handler.onSuccess(body, 200);
						}
					}
				});
			}
		});
	}

	/**
	 * 在后台线程发送并等待结果，失败时返回 null
	 */
	public static String postAndWait(String url, JoyOpParams params) {
		try {
			HttpResponsePackage res = executor.submit(new HttpCallable(url, encode(params), CHARSET)).get();
			return res.getBody();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String encode(JoyOpParams params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (String key : params.getKeys()) {
				String value = params.getValue(key);
				if (value == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Keys are appended as is and only values are URL-encoded: amount 10 and extinfo
				// "a b" give amount=10&extinfo=a+b; null values are skipped.
				sb.append(key).append('=').append(URLEncoder.encode(value, CHARSET));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
