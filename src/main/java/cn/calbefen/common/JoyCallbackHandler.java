/*
 * Receives HttpUtil.post results: onSuccess with the reply body, onFailure otherwise.
 */
package cn.calbefen.common;

/**
 * 接口回调，在主线程中执行
 */
public abstract class JoyCallbackHandler {

	public abstract void onSuccess(String rspContent, int statusCode);

	public abstract void onFailure(JoyCallbackException exp);
}
