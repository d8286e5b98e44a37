/*
 * Checked exception passed to JoyCallbackHandler.onFailure; getErrorMessage returns the
 * constructor message.
 */
package cn.calbefen.common;

/**
 * 接口调用失败
 */
public class JoyCallbackException extends Exception {

	private static final long serialVersionUID = 1L;

	public JoyCallbackException(String message) {
		super(message);
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
