/*
 * Holds a report designer's Properties; getProperties returns null until setProperties has been
 * called.
 */
package com.adventnet.servicedesk.reports.utils;

import java.util.Properties;

public class CoreReportDesigner {

	private Properties properties;

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}
}
