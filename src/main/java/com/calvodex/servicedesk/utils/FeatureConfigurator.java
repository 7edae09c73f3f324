/*
 * Global mutable feature switches, both off until some code sets them.
 */
package com.calvodex.servicedesk.utils;

public class FeatureConfigurator {

	public static boolean IS_SGT_BASED_REPORTS_ENABLED = false;
	public static boolean IS_TASK_WORKLOG_REPORT_ENHANCEMENT_ENABLED = false;
}
