// Plays the host's part: loads the sample data, signs a user in and calls each job as the server would.
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.reports.utils.CoreReportDesigner;
import com.adventnet.servicedesk.reports.utils.MSPCustomReportUtil;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.handlerimpl.MSPSiteEntityHandler;
import com.calvodex.servicedesk.reports.apifw.config.APIReportConfig;
import com.calvodex.servicedesk.utils.AccountThreadLocal;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.springframework.mock.web.MockHttpServletRequest;

public class Example {

	public static void main(String[] args) throws Exception {
		// The connection is closed at once; with the default URL, DB_CLOSE_DELAY=-1 keeps the
		// loaded sample data for every later connection.
		try (Connection con = DataAccessUtil.getConnection()) {
			con.createStatement().execute("RUNSCRIPT FROM 'examples/sample-data.sql'");
		}
		// The user id is thread-local in ServiceDeskUtil, so every call below must run on this
		// thread.
		ServiceDeskUtil.getInstance().setUserId(2L);
		AccountThreadLocal.setAccountId(0L);
		// The cast holds because getInstance always returns the MSPCustomReportUtil singleton.
		MSPCustomReportUtil reports = (MSPCustomReportUtil) ReportUtil.getInstance();
		// These settings go into the singleton's shared map, so every caller of
		// ReportUtil.getInstance sees them.
		reports.setUserReportProperties("2_accountId", "0");
		reports.setUserReportProperties("2_siteId", "-1");
		print("1. parseReportQuery", reports.parseReportQuery(2L, "$Account IN accounts AND SITEID IN ($Site) AND OWNER = $LoggedInUser"));
		MockHttpServletRequest req = new MockHttpServletRequest();
		req.getSession().setAttribute("persistentAccountId", "2");
		req.setParameter("site", "20");
		req.setParameter("module", "datapickerADVFilter");
		CoreReportDesigner designer = reports.getDesignerObject(2L, req);
		print("2. getDesignerObject", designer.getClass().getSimpleName() + " " + designer.getProperties());
		print("3. getRejectFilesListBasedOnPermission", reports.getRejectFilesListBasedOnPermission());
		print("4. constructSQL", sql(reports.constructSQL("DomainInfo", "DOMAINNAME", null)));
		print("5. getModuleNames", values(reports.getModuleNames(), "Report_Modules", "MODULE_NAME"));
		print("6. getAvailableModules", reports.getAvailableModules("1"));
		// Only builds the query; the next line runs it through DataAccessUtil and reads the report
		// names.
		SelectQuery items = reports.getReportItemsQuery("1", 1L, 2L);
		print("7. getReportItemsQuery", sql(items) + " finds " + values(DataAccessUtil.getInstance().get(items), "CustomReport_Details", "REPORT_NAME"));
		reports.removeUserProperty("2_siteId");
		// After removal the site setting reads back as null, printed as "null".
		print("8. user report properties", reports.getUserReportProperties("2_accountId") + ", removed site " + reports.getUserReportProperties("2_siteId"));
		// List.of is immutable, so it is copied into an ArrayList that the call can change.
		ArrayList<String> names = new ArrayList<>(List.of("Ann", "Tom"));
		reports.addLoggedInUsertoDisplayColumns(names, "FIRST_NAME");
		print("11. addLoggedInUsertoDisplayColumns", names);
		print("12. getRestrictedModules", reports.getRestrictedModules());
		APIReportConfig config = new APIReportConfig();
		APIReportConfig.getInstance().setAPIReportConfig(config);
		print("13. getProperties", reports.getProperties(req, false) + ", API report account " + config.accountId + " site " + config.siteId);

		// name is a plain field and account a lookup; the base SiteEntityHandler rule would list
		// only name in metainfo.
		Entity site = new Entity("site", "site", new Field("name", false), new Field("account", true));
		MSPSiteEntityHandler handler = new MSPSiteEntityHandler(site);
		// ListInfo reads this as row count 2, sort by name, and a search rule with one Like whose
		// operand is "E".
		String listInfo = "{\"list_info\": {\"sort_field\": \"name\", \"row_count\": 2, \"search_fields\": {\"name\": \"E\"}}}";
		print("S1. referring_accounts of site 21", handler.handleOperation(request(site, 21L, "referring_accounts", listInfo, null, null)));
		print("S1. without input (a mistake)", handler.handleOperation(request(site, 21L, "referring_accounts", null, null, null)));
		String input = "{\"site\": {\"name\": \"Globex Annex\", \"is_default\": true}}";
		// Parent id 2 becomes the NavigationInfo; the base convertToDO reads only site.name from
		// this body.
		print("S2. add default site of account 2", handler.handleOperation(request(site, null, "add", input, null, 2L)));
		print("S3. metainfo", handler.handleOperation(request(site, null, "metainfo", "{}", "udf_refer_entity_fields", null)));
		// APIContext keeps this request for the current thread, where getPartialData's code can
		// read it.
		APIContext.setAPIRequest(request(new Entity("rule", "rule"), null, "get", "{}", null, null));
		print("S4. getPartialData in a rule", handler.getPartialData(new Object[]{10L, 21L}, "site"));
	}

	/**
	 * Builds an APIRequest the way the server would hand one over.
	 */
	private static APIRequest request(Entity entity, Long entityId, String operation, String input, String context, Long parentId) {
		APIRequest apiRequest = new APIRequest();
		apiRequest.entity = entity;
		apiRequest.entityId = entityId;
		apiRequest.convenienceOperationName = operation;
		// A null body gives a null inputData, not an InputData holding null JSON.
		apiRequest.inputData = input == null ? null : new InputData(new JSONObject(input), context);
		// A null parent id leaves navigationInfo null, meaning no parent.
		apiRequest.navigationInfo = parentId == null ? null : new NavigationInfo(parentId);
		return apiRequest;
	}

	private static String sql(SelectQuery query) {
		List<Object> params = new ArrayList<>();
		// toSQL fills params with the bound values, shown after "with".
		return query.toSQL(params) + " with " + params;
	}

	/**
	 * Collects one column's values from every row of a table in the DataObject, in iteration
	 * order.
	 */
	private static List<Object> values(DataObject dobj, String tableName, String columnName) {
		List<Object> values = new ArrayList<>();
		for (Iterator rows = dobj.getRows(tableName); rows.hasNext();) {
			values.add(((Row) rows.next()).get(columnName));
		}
		return values;
	}

	private static void print(String job, Object result) {
		System.out.println(job + ": " + result);
	}
}
