/*
 * Answers report-designer questions from the Report_Modules, CustomReport_Details,
 * CustomReport_Folder and SubReportMapping tables. Every query comes from getQuery, which selects
 * one column, or all with "*", of one table under an optional criteria. Some methods run the query
 * at once through DataAccessUtil; others return it for the caller to run or extend. The permission
 * lists start empty and the scoping hook returns its input, so this class restricts nothing by
 * itself.
 */
package com.adventnet.servicedesk.reports.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class CustomReportUtil extends ReportUtil {

	public List<String> getRejectFilesListBasedOnPermission() throws Exception {
		return new ArrayList<>();
	}

	public ArrayList<String> getRestrictedModules() throws Exception {
		return new ArrayList<>();
	}

	public SelectQueryImpl constructSQL(String table, String column_name, String subModId) throws Exception {
		return getQuery(table, column_name, null);
	}

	public DataObject getModuleNames() throws Exception {
		return DataAccessUtil.getInstance().get(getQuery("Report_Modules", "*", null));
	}

	public Vector getAvailableModules(String reportTypeId) throws Exception {
		Vector modules = new Vector();
		// Long.valueOf throws NumberFormatException for a non-numeric type id; names are added in
		// result order.
		Iterator rows = DataAccessUtil.getInstance().get(getQuery("Report_Modules", "MODULE_NAME", new Criteria(Column.getColumn("Report_Modules", "REPORTTYPE_ID"), Long.valueOf(reportTypeId), QueryConstants.EQUAL))).getRows("Report_Modules");
		while (rows.hasNext()) {
			modules.add(((Row) rows.next()).get("MODULE_NAME"));
		}
		return modules;
	}

	public SelectQueryImpl getReportItemsQuery(String reportType, Long folderID, Long userId) throws Exception {
		// The query is only built here, not run; Example runs it and reads the REPORT_NAME values.
		SelectQueryImpl sqi = getQuery("CustomReport_Details", "*", new Criteria(Column.getColumn("CustomReport_Details", "FOLDER_ID"), folderID, QueryConstants.EQUAL));
		sqi.addJoin(new Join("CustomReport_Details", "CustomReport_Folder", new String[]{"FOLDER_ID"}, new String[]{"FOLDER_ID"}, Join.INNER_JOIN));
		// Selecting the folder's columns makes each result row yield a CustomReport_Folder Row
		// besides the CustomReport_Details one.
		sqi.addSelectColumn(Column.getColumn("CustomReport_Folder", "*"));
		return sqi;
	}

	public Long getModuleIdByName(String moduleName) throws Exception {
		SelectQueryImpl sql = getQuery("Report_Modules", "MODULE_ID", new Criteria(Column.getColumn("Report_Modules", "MODULE_NAME"), moduleName, QueryConstants.EQUAL));
		return (Long) DataAccessUtil.getInstance().get(sql).getFirstValue("Report_Modules", "MODULE_ID");
	}

	protected Criteria getReportColumnScopingCriteria(Long moduleId, Criteria criteria) throws Exception {
		return criteria;
	}

	protected SelectQueryImpl getSubReportsSQLForModuleId(Long moduleId) throws Exception {
		return getQuery("SubReportMapping", "*", new Criteria(Column.getColumn("SubReportMapping", "MODULE_ID"), moduleId, QueryConstants.EQUAL));
	}

	public Properties getProperties(HttpServletRequest req, boolean dontdelete) throws Exception {
		Properties properties = new Properties();
		for (Map.Entry<String, String[]> param : req.getParameterMap().entrySet()) {
			// Only the first value of a multi-valued parameter is kept; e.g. site=20 and
			// module=datapickerADVFilter give {site=20, module=datapickerADVFilter}.
			properties.setProperty(param.getKey(), param.getValue()[0]);
		}
		return properties;
	}

	private SelectQueryImpl getQuery(String table, String column, Criteria criteria) {
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable(table));
		sql.addSelectColumn(Column.getColumn(table, column));
		sql.setCriteria(criteria);
		return sql;
	}
}
