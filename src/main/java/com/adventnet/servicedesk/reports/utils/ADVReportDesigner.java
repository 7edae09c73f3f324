/*
 * A CoreReportDesigner subtype that adds no members of its own.
 */
package com.adventnet.servicedesk.reports.utils;

public class ADVReportDesigner extends CoreReportDesigner {
}
