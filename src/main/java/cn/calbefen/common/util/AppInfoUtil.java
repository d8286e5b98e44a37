/*
 * Reads and writes one element's text in an XML-like string by regex matching rather than by
 * parsing.
 */
package cn.calbefen.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读写游戏传入的 xml 参数，形如 &lt;ticket&gt;...&lt;/ticket&gt;
 */
public class AppInfoUtil {

	public static String getXmlValue(String xml, String element) {
		if (xml == null) {
			return null;
		}
		// The lazy match returns only the first element: in <a>1</a><a>2</a>, element a gives 1.
		Matcher m = Pattern.compile("<" + element + ">(.*?)</" + element + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	public static String setXmlValue(String xml, String element, String value) {
		if (xml == null) {
			return null;
		}
		String node = "<" + element + ">" + (value == null ? "" : value) + "</" + element + ">";
		Matcher m = Pattern.compile("<" + element + ">.*?</" + element + ">", Pattern.DOTALL).matcher(xml);
		if (m.find()) {
			return xml.substring(0, m.start()) + node + xml.substring(m.end());
		}
		// With no such element, the new node is appended at the end; a null value writes an empty
		// element.
		return xml + node;
	}
}
