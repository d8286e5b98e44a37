/*
 * Static in-memory Properties shared across the process; nothing is saved, and setting a null key
 * or value throws.
 */
package cn.calbefen.common.util;

import java.util.Properties;

/**
 * SDK 运行中取得的配置项，如服务器下发的提示渠道 PROMPT_CHANNEL
 */
public class PropUtil {

	private static final Properties props = new Properties();

	public static String getStringValue(String key) {
		return props.getProperty(key);
	}

	public static void setStringValue(String key, String value) {
		props.setProperty(key, value);
	}
}
