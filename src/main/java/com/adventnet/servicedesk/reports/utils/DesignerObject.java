/*
 * Caches one designer per user id; computeIfAbsent creates it on first use, and ConcurrentHashMap
 * rejects a null id.
 */
package com.adventnet.servicedesk.reports.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DesignerObject {

	private static final Map<Long, CoreReportDesigner> DESIGNERS = new ConcurrentHashMap<>();

	public static CoreReportDesigner getDesignerObject(Long userId) {
		return DESIGNERS.computeIfAbsent(userId, id -> new CoreReportDesigner());
	}
}
