/*
 * Calls the first public method with the given name that getMethods returns on the context's
 * class, passing str when the method takes parameters. Its result comes back as a string; no match
 * or any error returns null.
 */
package cn.calbefen.common.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 调用 Activity 上的加密方法（setEncryption / getEncryption）
 */
public class EncryptionUtil {

	public static String encryString(Context ctx, String methodName, String str) {
		try {
			for (Method method : ctx.getClass().getMethods()) {
				if (method.getName().equals(methodName)) {
					Object result = method.getParameterTypes().length == 0 ? method.invoke(ctx) : method
							.invoke(ctx, str);
					return result == null ? null : result.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
