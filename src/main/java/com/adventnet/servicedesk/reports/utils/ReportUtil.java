/*
 * Keeps one shared report util whose settings map every caller of getInstance sees, plus a check
 * of the current thread's scheduled-report flag.
 */
package com.adventnet.servicedesk.reports.utils;

import com.adventnet.servicedesk.utils.MSPReportThreadLocal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/** getInstance gives the report util in use, the MSP one, which holds the user report properties. */
public class ReportUtil {

	private static Logger logger = Logger.getLogger(ReportUtil.class.getName());
	private static final ReportUtil INSTANCE = new MSPCustomReportUtil();
	/**
	 * Synchronized because the singleton is shared by all threads; keys and values are whatever
	 * callers store, e.g. "2_accountId" to "0".
	 */
	private final Map<String, Object> userReportProperties = Collections.synchronizedMap(new HashMap<>());

	public static ReportUtil getInstance() {
		return INSTANCE;
	}

	public void setUserReportProperties(String key, Object value) throws Exception {
		userReportProperties.put(key, value);
	}

	public Object getUserReportProperties(String key) {
		return userReportProperties.get(key);
	}

	public void removeUserProperty(String key) {
		userReportProperties.remove(key);
	}

	public void showUserReportProperties() {
		// Logged at FINE, so the line appears only when the logger is set to that level or finer.
		logger.log(Level.FINE, "user report properties: " + userReportProperties);
	}

	public boolean getScheduleReportRunningStatus() {
		// Any non-null value under IsScheduledReport counts, so even a stored Boolean.FALSE reads
		// as running.
		return MSPReportThreadLocal.get("IsScheduledReport") != null;
	}
}
