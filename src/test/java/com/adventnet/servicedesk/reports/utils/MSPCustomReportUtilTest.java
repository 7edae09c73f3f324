/*
 * Checks the MSP report utility against sample rows loaded once, switching the signed-in user
 * between calls to see how roles and accounts shape its queries, module lists and placeholder
 * text. Helpers sign in, build a query, run it through DataAccessUtil and collect one column.
 * Tests share the loaded data, stored user report properties, thread-local report flags and the
 * static FeatureConfigurator switches, so each test sets what it needs and turns flags back off.
 */
package com.adventnet.servicedesk.reports.utils;

import static org.junit.Assert.*;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPReportThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.reports.apifw.config.APIReportConfig;
import com.calvodex.servicedesk.utils.FeatureConfigurator;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class MSPCustomReportUtilTest {

	/**
	 * The cast assumes ReportUtil hands out an MSPCustomReportUtil; any other instance makes
	 * creating each test object fail with ClassCastException.
	 */
	private final MSPCustomReportUtil reports = (MSPCustomReportUtil) ReportUtil.getInstance();

	@BeforeClass
	public static void loadSampleData() throws Exception {
		try (Connection con = DataAccessUtil.getConnection()) {
			// Runs the sample script once per class with the RUNSCRIPT command, so every test
			// reads the same rows.
			con.createStatement().execute("RUNSCRIPT FROM 'examples/sample-data.sql'");
		}
	}

	/**
	 * Every helper that takes a user id calls this first, so its query is built while that user is
	 * the current one.
	 */
	private static void signIn(long userId) {
		ServiceDeskUtil.getInstance().setUserId(userId);
	}

	private static List<Object> values(DataObject dobj, String tableName, String columnName) {
		List<Object> values = new ArrayList<>();
		for (Iterator rows = dobj.getRows(tableName); rows.hasNext();) {
			values.add(((Row) rows.next()).get(columnName));
		}
		return values;
	}

	private static List<Object> run(SelectQuery query, String tableName, String columnName) throws Exception {
		return values(DataAccessUtil.getInstance().get(query), tableName, columnName);
	}

	private List<Object> accountNames(long userId) throws Exception {
		signIn(userId);
		return run(reports.constructSQL("AccountDefinition", "ORG_NAME", null), "AccountDefinition", "ORG_NAME");
	}

	private List<Object> moduleNames(long userId) throws Exception {
		signIn(userId);
		return values(reports.getModuleNames(), "Report_Modules", "MODULE_NAME");
	}

	private List<Object> reportNames(long folderId, long userId) throws Exception {
		signIn(userId);
		return run(reports.getReportItemsQuery("1", folderId, userId), "CustomReport_Details", "REPORT_NAME");
	}

	/**
	 * The scoping criteria is rendered to SQL only to fill params; the bound values read back are
	 * the column labels being hidden.
	 */
	private List<Object> hiddenColumns(long moduleId) throws Exception {
		List<Object> params = new ArrayList<>();
		reports.getReportColumnScopingCriteria(moduleId, null).toSQL(params);
		return params;
	}

	@Test
	public void parseReportQueryFillsPlaceholdersAtAnyPosition() throws Exception {
		// With account 0 and site -1 stored for user 2, $Account becomes 1, 2, $Site becomes 10,
		// 11, 20, 21, and $LoggedInUser becomes a quoted SQL literal with its apostrophe doubled.
		reports.setUserReportProperties("2_accountId", "0");
		reports.setUserReportProperties("2_siteId", "-1");
		assertEquals("1, 2 / 10, 11, 20, 21 / 'Tom O''Neil'", reports.parseReportQuery(2L, "$Account / $Site / $LoggedInUser"));
		reports.setUserReportProperties("2_accountId", "2");
		reports.setUserReportProperties("2_siteId", "20");
		assertEquals("2 / 20", reports.parseReportQuery(2L, "$Account / $Site"));
		// a missing account leaves the query as it is; a non-numeric site stops after the account
		assertEquals("$Account $Site", reports.parseReportQuery(9L, "$Account $Site"));
		reports.setUserReportProperties("9_accountId", "2");
		reports.setUserReportProperties("9_siteId", "x");
		assertEquals("2 $Site", reports.parseReportQuery(9L, "$Account $Site"));
	}

	@Test
	public void designerObjectTakesAccountAndSiteFromTheRequestOrTheSchedule() throws Exception {
		// Both site parameters are set and 21 is expected, so USER_SITE_PREFERENCE_FOR_WIDGET wins
		// over site; the account comes from the session.
		MockHttpServletRequest req = new MockHttpServletRequest();
		req.getSession().setAttribute("persistentAccountId", "2");
		req.setParameter("site", "20");
		req.setParameter("USER_SITE_PREFERENCE_FOR_WIDGET", "21");
		Properties props = reports.getDesignerObject(7L, req).getProperties();
		assertEquals("2 21", props.get("account_id") + " " + props.get("site_id"));
		req.setParameter("module", "datapickerADVFilter");
		assertTrue(reports.getDesignerObject(7L, req) instanceof ADVReportDesigner);
		// For a scheduled report with no request, the account comes from the stored 7_accountId
		// property and no site is set.
		MSPReportThreadLocal.set("IsScheduledReport", true);
		reports.setUserReportProperties("7_accountId", "1");
		props = reports.getDesignerObject(7L, null).getProperties();
		// Cleared before asserting, so a failed check does not leave later tests running as
		// scheduled.
		MSPReportThreadLocal.set("IsScheduledReport", null);
		assertEquals("1 null", props.get("account_id") + " " + props.get("site_id"));
		// The scheduled call moves the value to a key ending in the thread id, such as
		// 7_accountId_1 on thread 1, which removeUserProperty then deletes.
		assertNull(reports.getUserReportProperties("7_accountId"));
		String threadKey = "7_accountId_" + Thread.currentThread().getId();
		assertEquals("1", reports.getUserReportProperties(threadKey));
		reports.removeUserProperty(threadKey);
		assertNull(reports.getUserReportProperties(threadKey));
	}

	@Test
	public void rejectedFoldersFollowTheRoles() throws Exception {
		// User 2 has change and CI history folders rejected but keeps problems and projects; user
		// 3 loses those, and user 4 keeps time spent.
		signIn(2);
		List<String> folders = reports.getRejectFilesListBasedOnPermission();
		assertTrue(folders.contains("sdp.folder.cihistoryreport") && folders.contains("sdp.folder.allchanges"));
		assertFalse(folders.contains("sdp.folder.allproblems") || folders.contains("sdp.folder.projects"));
		signIn(3);
		assertTrue(reports.getRejectFilesListBasedOnPermission().containsAll(List.of("sdp.folder.allproblems", "sdp.folder.timespentreports", "sdp.folder.projects")));
		signIn(4);
		assertFalse(reports.getRejectFilesListBasedOnPermission().contains("sdp.folder.timespentreports"));
	}

	@Test
	public void filterValuesAreScopedByRoleAndAccount() throws Exception {
		// The category query is built while user 3, from the last accountNames call, is still
		// signed in, so it is limited to account 2.
		assertEquals(List.of("Acme", "Globex"), accountNames(1));
		assertEquals(List.of("Globex"), accountNames(3));
		// One params list gathers both queries' values: 2 from the account filter, then the
		// excluded type name Account.
		List<Object> params = new ArrayList<>();
		assertTrue(reports.constructSQL("CategoryDefinition", "CATEGORYNAME", null).toSQL(params).endsWith("WHERE CategoryDefinition.ACCOUNTID IN (?)"));
		assertTrue(reports.constructSQL("CIType", "TYPENAME", null).toSQL(params).endsWith("WHERE CIType.TYPENAME <> ?"));
		assertEquals(List.of(2L, "Account"), params);
	}

	@Test
	public void modulesOfTheReportTypeLessThoseOfAccountManagers() throws Exception {
		// User 2 gets seven modules, user 3 three, and user 4's list includes time spent.
		assertEquals(List.of("sdp.reports.matrix"), reports.getAvailableModules("2"));
		assertEquals(7, moduleNames(2).size());
		assertEquals(List.of("sdp.home.summary.allRequestsTitle", "sdp.archive.arcRequests", "sdp.reports.matrix"), moduleNames(3));
		assertTrue(moduleNames(4).contains("sdp.header.timespent"));
	}

	@Test
	public void reportListIsScopedForNonAdminsAccountManagersAndTheSgtFlag() throws Exception {
		// reportNames takes a folder id, then a user id; the same folder can be full for one user
		// and empty for another.
		assertEquals(List.of("sdp.reports.cihistory"), reportNames(3, 1));
		assertEquals(List.of(), reportNames(3, 2));
		assertEquals(List.of("sdp.reports.openrequests", "ann.requests"), reportNames(1, 3));
		assertEquals(List.of(), reportNames(2, 3));
		assertEquals(List.of("sdp.reports.timebytech"), reportNames(2, 4));
		// The SGT switch is static and shared by every test, so it is on only around this check.
		FeatureConfigurator.IS_SGT_BASED_REPORTS_ENABLED = true;
		assertTrue(reportNames(1, 2).contains("sdp.reports.login7"));
		FeatureConfigurator.IS_SGT_BASED_REPORTS_ENABLED = false;
	}

	@Test
	public void hiddenColumnsAndSubReportsFollowPermissionAndModule() throws Exception {
		// Hidden columns and sub-reports differ by user: user 3 sees one sub-report for module 1,
		// user 2 sees two and has thirteen hidden columns.
		signIn(3);
		assertTrue(hiddenColumns(1).containsAll(List.of("msp.contract.name", "sdp.common.totalcost", "msp.report.account.city")));
		assertTrue(hiddenColumns(2).contains("request.total.cost"));
		assertEquals(List.of("sdp.reports.requestsummary"), run(reports.getSubReportsSQLForModuleId(1L), "SubReportMapping", "REPORT_TITLE"));
		signIn(2);
		assertEquals(13, hiddenColumns(1).size());
		assertEquals(2, run(reports.getSubReportsSQLForModuleId(1L), "SubReportMapping", "REPORT_TITLE").size());
	}

	@Test
	public void restrictedModulesFollowFlagRoleAndTechnician() throws Exception {
		// With the worklog switch on, user 1 is kept out of exactly the purchase contact and
		// contract modules.
		signIn(3);
		assertTrue(reports.getRestrictedModules().containsAll(List.of("projects.tasks", "common.account", "sdp.common.notes")));
		signIn(1);
		FeatureConfigurator.IS_TASK_WORKLOG_REPORT_ENHANCEMENT_ENABLED = true;
		assertEquals(List.of("sdp.purchase.addNew.Pview.contact", "sdp.contract.addNew.head"), reports.getRestrictedModules());
		FeatureConfigurator.IS_TASK_WORKLOG_REPORT_ENHANCEMENT_ENABLED = false;
	}

	@Test
	public void propertiesUpdateTheRunningApiReportConfig() throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest();
		req.getSession().setAttribute("persistentAccountId", "2");
		req.setParameter("site", "20");
		// This config, set as the thread's current one, is what getProperties fills with account 2
		// from the session and site 20 from the request; it is unset before the check.
		APIReportConfig config = new APIReportConfig();
		APIReportConfig.getInstance().setAPIReportConfig(config);
		assertEquals("20", reports.getProperties(req, false).getProperty("site"));
		APIReportConfig.getInstance().setAPIReportConfig(null);
		assertEquals("2 20", config.accountId + " " + config.siteId);
	}

	@Test
	public void sitesAndLoggedInUserColumn() throws Exception {
		assertEquals(List.of(20L, 21L), reports.getAssociatedSites(3L));
		ArrayList<String> names = new ArrayList<>(List.of("Ann"));
		// Across the two calls the token is added once, at the front, ahead of the existing name.
		reports.addLoggedInUsertoDisplayColumns(names, "FIRST_NAME");
		reports.addLoggedInUsertoDisplayColumns(names, "EMAIL");
		assertEquals(List.of("${LOGGEDINUSER}", "Ann"), names);
	}
}
