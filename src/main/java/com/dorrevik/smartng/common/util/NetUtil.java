/*
 * Empties the JVM's InetAddress lookup cache through reflection: reads the static addressCache
 * field and its inner cache map, then clears the map inside a privileged action while holding the
 * cache object's lock. Any failure, such as a missing field, is swallowed and the cache is left as
 * it was.
 */
package com.dorrevik.smartng.common.util;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;

public class NetUtil {
	public static void clearDNSCache() {
		try {
			Class<InetAddress> clazz = InetAddress.class;
			Field cacheField = clazz.getDeclaredField("addressCache");
			cacheField.setAccessible(true);
			Object o = cacheField.get(clazz);
			Field cacheMapField = o.getClass().getDeclaredField("cache");
			cacheMapField.setAccessible(true);
			Map cacheMap = (Map) cacheMapField.get(o);
			AccessController.doPrivileged(new PrivilegedAction<Object>() {
				@Override
				public Object run() {
					try {
						synchronized (o) {
							cacheMap.clear();
							return null;
						}
					} catch (Throwable te) {
						throw new RuntimeException(te);
					}
				}
			});
		} catch (Exception e) {
			//noop
		}
	}
}
