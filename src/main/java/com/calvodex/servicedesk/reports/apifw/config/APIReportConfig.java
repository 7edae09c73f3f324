/*
 * Carries an account id and site id for a report API call; the shared instance stores and returns
 * one config per thread, and a thread that set none reads null.
 */
package com.calvodex.servicedesk.reports.apifw.config;

public class APIReportConfig {

	private static final APIReportConfig INSTANCE = new APIReportConfig();
	private static final ThreadLocal<APIReportConfig> CURRENT = new ThreadLocal<>();
	public String accountId;
	public String siteId;

	public static APIReportConfig getInstance() {
		return INSTANCE;
	}

	public APIReportConfig getAPIReportConfig() {
		return CURRENT.get();
	}

	public void setAPIReportConfig(APIReportConfig config) {
		CURRENT.set(config);
	}
}
