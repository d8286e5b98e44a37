/*
 * Usernames need 4 to 32 letters, digits, underscores, dots, at signs or hyphens; passwords need
 * any 6 to 20 characters.
 */
package cn.calbefen.common.util;

/**
 * 账号与密码格式校验
 */
public class AccountUtil {

	public static boolean isAvailableUsername(String username) {
		return username != null && username.matches("[\\w.@-]{4,32}");
	}

	public static boolean isAvailablePassword(String password) {
		return password != null && password.length() >= 6 && password.length() <= 20;
	}
}
