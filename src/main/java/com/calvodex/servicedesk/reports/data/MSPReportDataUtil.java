/*
 * Copies an account id and site id into a given APIReportConfig, leaving a field as it was when
 * its new value is null.
 */
package com.calvodex.servicedesk.reports.data;

import com.calvodex.servicedesk.reports.apifw.config.APIReportConfig;

public class MSPReportDataUtil {

	private static final MSPReportDataUtil INSTANCE = new MSPReportDataUtil();

	public static MSPReportDataUtil getInstance() {
		return INSTANCE;
	}

	public void updateAccountSiteInAPIReportConfig(APIReportConfig config, String site, String accountId) {
		if (site != null) {
			config.siteId = site;
		}
		if (accountId != null) {
			config.accountId = accountId;
		}
	}
}
