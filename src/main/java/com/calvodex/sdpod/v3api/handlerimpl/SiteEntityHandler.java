/*
 * Serves the site entity of the API against the SiteDefinition table. handleOperation dispatches
 * on the operation name: add turns the input into a new row through convertToDO and writes it;
 * metainfo lists the request entity's fields that includeFieldInMetainfo lets through; anything
 * else fails with SDPAPIException 4000. getPartialData looks up sites by id for display. The two
 * protected methods are the points a subclass can override, and getResult wraps every answer.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiteEntityHandler {

	protected final Entity entity;

	public SiteEntityHandler(Entity entity) {
		this.entity = entity;
	}

	public APIResult handleOperation(APIRequest apiRequest) throws Exception {
		if ("add".equals(apiRequest.convenienceOperationName)) {
			DataObject dob = convertToDO(apiRequest);
			// update inserts the added row; the id and name are then read back from the same
			// DataObject, with the id sent as a string.
			DataAccessUtil.getInstance().update(dob);
			JSONObject site = new JSONObject().put("id", String.valueOf(dob.getFirstValue("SiteDefinition", "SITEID"))).put("name", dob.getFirstValue("SiteDefinition", "SITENAME"));
			return getResult("site", new JSONObject[]{site});
		}
		if ("metainfo".equals(apiRequest.convenienceOperationName)) {
			List<JSONObject> fields = new ArrayList<>();
			// Fields come from the request's entity, not the one this handler was built with; e.g.
			// name (plain) and account (lookup) yield only name here.
			for (Field field : apiRequest.entity.getFields()) {
				if (includeFieldInMetainfo(field, apiRequest.inputData, apiRequest.navigationInfo)) {
					fields.add(new JSONObject().put("name", field.getName()));
				}
			}
			return getResult("fields", fields.toArray(new JSONObject[fields.size()]));
		}
		// Its message reads "API error 4000".
		throw new SDPAPIException(4000);
	}

	protected DataObject convertToDO(APIRequest apiRequest) throws Exception {
		SelectQuery query = getSitesQuery(false);
		query.setRange(new Range(1, 1));
		// Sorted descending and limited to one row, this reads the highest SITEID; null means the
		// table is empty.
		Long lastId = (Long) DataAccessUtil.getInstance().get(query).getFirstValue("SiteDefinition", "SITEID");
		Row site = new Row("SiteDefinition");
		// The next id is the highest plus one, e.g. 22 gives 23, or 1 for an empty table.
		site.set("SITEID", lastId == null ? 1L : lastId + 1);
		// Only site.name is read; a null inputData throws NullPointerException, and a missing site
		// object or name throws JSONException.
		site.set("SITENAME", apiRequest.inputData.getInputJSON().getJSONObject("site").getString("name"));
		DataObject dob = new DataObject();
		dob.addRow(site);
		return dob;
	}

	protected boolean includeFieldInMetainfo(Field field, InputData inputData, NavigationInfo parentInfo) {
		// Base rule: lookup fields are left out.
		return !field.isLookup();
	}

	public JSONArray getPartialData(Object[] valArr, String fieldName) throws Exception {
		SelectQuery query = getSitesQuery(true);
		// Ids with no site row are simply absent, and results come in ascending SITEID, e.g. {10,
		// 21} gives site 10 then 21 when both exist.
		query.setCriteria(new Criteria(Column.getColumn("SiteDefinition", "SITEID"), valArr, QueryConstants.IN));
		JSONArray list = new JSONArray();
		Iterator rows = DataAccessUtil.getInstance().get(query).getRows("SiteDefinition");
		while (rows.hasNext()) {
			Row row = (Row) rows.next();
			EntityBeanObject site = new EntityBeanObject();
			// Ids go out as strings, as in add.
			site.put("id", row.get("SITEID").toString());
			site.put("name", row.get("SITENAME"));
			list.put(site);
		}
		return list;
	}

	private SelectQuery getSitesQuery(boolean ascending) {
		SelectQuery query = new SelectQueryImpl(Table.getTable("SiteDefinition"));
		query.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
		query.addSortColumn(new SortColumn(Column.getColumn("SiteDefinition", "SITEID"), ascending));
		return query;
	}

	/**
	 * No messages are added here, so the response always reports status 2000, success.
	 */
	private APIResult getResult(String name, JSONObject[] data) {
		EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(name);
		er.setData(data);
		return new APIResult(er);
	}
}
