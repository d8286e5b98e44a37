/*
 * Ordered string map of request parameters; HttpUtil encodes keys in insertion order, and adding
 * an existing key replaces its value but keeps its first position.
 */
package cn.calbefen.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 接口参数集合
 */
public class JoyOpParams {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		params.put(key, value);
	}

	public String getValue(String key) {
		return params.get(key);
	}

	public List<String> getKeys() {
		return new ArrayList<String>(params.keySet());
	}

	public void remove(String key) {
		params.remove(key);
	}

	public void clear() {
		params.clear();
	}
}
