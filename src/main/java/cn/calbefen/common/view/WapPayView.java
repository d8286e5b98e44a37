/*
 * Builds a full-size WebView with JavaScript enabled and a plain WebViewClient, so links open
 * inside it. It stores the pay channel as the view's tag and starts loading the given URL; getView
 * returns it for display.
 */
package cn.calbefen.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrevik.smartng.common.type.PayChannelType;

/**
 * 在 WebView 中打开手机支付页面
 */
public class WapPayView {

	private final WebView webView;

	public WapPayView(Context ctx, String url, PayChannelType payChannel) {
		webView = new WebView(ctx);
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setTag(payChannel);
		webView.loadUrl(url);
	}

	public View getView() {
		return webView;
	}
}
