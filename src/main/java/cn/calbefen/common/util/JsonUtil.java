/*
 * Wraps JSONUtil, turning any exception into a log line and a null return, so callers check for
 * null instead of catching.
 */
package cn.calbefen.common.util;

import com.dorrevik.smartng.common.util.JSONUtil;

import org.codehaus.jackson.type.TypeReference;

/**
 * JSON 转换，交由 JSONUtil 处理；失败时返回 null
 */
public class JsonUtil {

	public static <T> T Json2Object(String json, TypeReference<T> typeReference) {
		try {
			return JSONUtil.getObj(json, typeReference);
		} catch (Exception e) {
			Logger.debug("json parse error: " + e.getMessage());
			return null;
		}
	}

	public static String Object2Json(Object obj) {
		try {
			return JSONUtil.getJSON(obj);
		} catch (Exception e) {
			Logger.debug("json write error: " + e.getMessage());
			return null;
		}
	}
}
