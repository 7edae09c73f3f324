/*
 * Drives MSPSiteEntityHandler through handleOperation with hand-built APIRequests for a site
 * entity, against sample rows loaded once per class. Responses are reparsed as JSON and checked
 * for listing of referring accounts, error codes, default-site creation, metadata fields and
 * display names. The last test also sets APIContext and AccountThreadLocal, which are per-thread
 * state shared with the handler.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static org.junit.Assert.*;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.servicedesk.utils.AccountThreadLocal;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class MSPSiteEntityHandlerTest {

	/**
	 * The account field, built with true, is the one that appears in metainfo only under the
	 * udf_refer_entity_fields context.
	 */
	private static final Entity SITE = new Entity("site", "site", new Field("name", false), new Field("account", true));
	private final MSPSiteEntityHandler handler = new MSPSiteEntityHandler(SITE);

	@BeforeClass
	public static void loadSampleData() throws Exception {
		try (Connection con = DataAccessUtil.getConnection()) {
			con.createStatement().execute("RUNSCRIPT FROM 'examples/sample-data.sql'");
		}
	}

	private static APIRequest request(Entity entity, Long entityId, String operation, String input, String context, Long parentId) {
		APIRequest apiRequest = new APIRequest();
		apiRequest.entity = entity;
		apiRequest.entityId = entityId;
		apiRequest.convenienceOperationName = operation;
		// A null input leaves inputData null, which the failure test uses to get code 4001; a null
		// parent leaves navigationInfo null, so AccountAPIUtil never reports a default-site
		// creation.
		apiRequest.inputData = input == null ? null : new InputData(new JSONObject(input), context);
		apiRequest.navigationInfo = parentId == null ? null : new NavigationInfo(parentId);
		return apiRequest;
	}

	private JSONObject call(Long entityId, String operation, String input, String context, Long parentId) throws Exception {
		// Reparsing the string form lets the tests read a plain JSONObject whatever type the
		// handler returns.
		return new JSONObject(handler.handleOperation(request(SITE, entityId, operation, input, context, parentId)).toString());
	}

	private List<String> accounts(Long siteId, String listInfo) throws Exception {
		// list_info is spliced in as raw JSON; each account becomes its id and name, such as "1
		// Acme".
		JSONArray data = call(siteId, "referring_accounts", "{\"list_info\": " + listInfo + "}", null, null).getJSONArray("referring_accounts");
		List<String> names = new ArrayList<>();
		for (int i = 0; i < data.length(); i++) {
			names.add(data.getJSONObject(i).getString("id") + " " + data.getJSONObject(i).getString("name"));
		}
		return names;
	}

	private int failureCode(Long siteId, String input) throws Exception {
		JSONObject status = call(siteId, "referring_accounts", input, null, null).getJSONObject("response_status");
		assertEquals("failed", status.getString("status"));
		return status.getJSONArray("messages").getJSONObject(0).getInt("status_code");
	}

	@Test
	public void referringAccountsAreSortedPagedAndSearched() throws Exception {
		// Site 21's accounts sort by name as Acme, Cyberdyne, Globex, so row_count 2 keeps the
		// first two and start_index 3 gives Globex, showing the index counts from 1; the GLOB
		// search matches regardless of case.
		assertEquals(List.of("1 Acme", "2 Globex", "3 Cyberdyne"), accounts(21L, "{\"sort_field\": \"id\"}"));
		assertEquals(List.of("1 Acme", "3 Cyberdyne"), accounts(21L, "{\"sort_field\": \"name\", \"row_count\": 2}"));
		assertEquals(List.of("2 Globex"), accounts(21L, "{\"sort_field\": \"name\", \"start_index\": 3}"));
		assertEquals(List.of("2 Globex"), accounts(21L, "{\"search_fields\": {\"name\": \"GLOB\"}}"));
		assertEquals(List.of(), accounts(20L, "{\"search_fields\": {\"name\": \"acme\"}}"));
	}

	@Test
	public void referringAccountsFailuresReachTheCaller() throws Exception {
		// Failures come back inside response_status rather than as exceptions: no site id gives
		// 4007, no input 4001, and empty search_fields 4000.
		assertEquals(4007, failureCode(null, "{}"));
		assertEquals(4001, failureCode(21L, null));
		assertEquals(4000, failureCode(21L, "{\"list_info\": {\"search_fields\": {}}}"));
	}

	@Test
	public void addingADefaultSiteMakesItTheAccountsDefault() throws Exception {
		// The is_default flag together with parent 3 is the case AccountAPIUtil recognises;
		// account 3's DEFAULTSITEID must then hold the new site's id.
		JSONObject response = call(null, "add", "{\"site\": {\"name\": \"Initech Main\", \"is_default\": true}}", null, 3L);
		String siteId = response.getJSONArray("site").getJSONObject(0).getString("id");
		Criteria account = new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), 3L, QueryConstants.EQUAL);
		assertEquals(siteId, DBUtilities.getInstance().getTheFirstRow("AccountDefinition", account).get("DEFAULTSITEID").toString());
		// With no rule request in APIContext, the name comes back without an account suffix.
		assertEquals("Initech Main", handler.getPartialData(new Object[]{Long.valueOf(siteId)}, "site").getJSONObject(0).getString("name"));
	}

	@Test
	public void metainfoShowsTheAccountLookupOnlyForReferFields() throws Exception {
		assertEquals(2, call(null, "metainfo", "{}", "udf_refer_entity_fields", null).getJSONArray("fields").length());
		assertEquals("[{\"name\":\"name\"}]", call(null, "metainfo", "{}", null, null).getJSONArray("fields").toString());
	}

	@Test
	public void partialDataAppendsAccountNamesInRulesOfAllAccounts() throws Exception {
		// A rule get request with account 0 adds the account in parentheses to site names, while
		// account 1 gives the bare name; the request is cleared so later tests are not treated as
		// rule requests.
		APIContext.setAPIRequest(request(new Entity("rule", "rule"), null, "get", "{}", null, null));
		AccountThreadLocal.setAccountId(0L);
		assertEquals("Acme HQ (Acme)", handler.getPartialData(new Object[]{10L}, "site").getJSONObject(0).getString("name"));
		AccountThreadLocal.setAccountId(1L);
		assertEquals("Acme HQ", handler.getPartialData(new Object[]{10L}, "site").getJSONObject(0).getString("name"));
		APIContext.setAPIRequest(null);
	}
}
