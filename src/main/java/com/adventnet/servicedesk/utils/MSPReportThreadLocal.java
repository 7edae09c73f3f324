/*
 * Per-thread map of report flags, created empty on first access; get returns null for unset keys,
 * and values stay until overwritten.
 */
package com.adventnet.servicedesk.utils;

import java.util.HashMap;
import java.util.Map;

public class MSPReportThreadLocal {

	private static final ThreadLocal<Map<String, Object>> VALUES = ThreadLocal.withInitial(HashMap::new);

	public static Object get(String key) {
		return VALUES.get().get(key);
	}

	public static void set(String key, Object value) {
		VALUES.get().put(key, value);
	}
}
