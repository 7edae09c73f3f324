/*
 * Extends the site entity handler with account-aware behaviour. A "referring_accounts" convenience
 * operation lists the accounts mapped to a site through AccountSiteMapping, with paging, sorting
 * and a name search taken from the request's list info. When a request creates an account's
 * default site, the converted data object also sets that account's DEFAULTSITEID. Metainfo can
 * expose the account field for one context param, and partial data for rule or problem_workflows
 * requests can get account names appended to site names.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.rule.Like;
import com.calvodex.sdpod.v3api.rule.Rule;
import com.calvodex.sdpod.v3api.utils.account.AccountAPIUtil;
import com.calvodex.servicedesk.utils.AccountThreadLocal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPSiteEntityHandler extends SiteEntityHandler {
	private static Logger logger = Logger.getLogger(MSPSiteEntityHandler.class.getName());

    public MSPSiteEntityHandler(Entity entity) {
    	super(entity);
    }

    @Override
    public APIResult handleOperation(APIRequest apiRequest)throws Exception{
        // Only this convenience operation is intercepted; every other request, including other
        // convenience operations, is passed to the parent handler.
        if("referring_accounts".equals(apiRequest.convenienceOperationName)){
            return getReferringAccounts(apiRequest);
        }
        return super.handleOperation(apiRequest);
    }

    /**
     * Errors are not thrown to the caller: any exception becomes a failure message on the response
     * and is logged, and the response then carries no data.
     */
    private APIResult getReferringAccounts(APIRequest apiRequest){
        EntityMessages em = new EntityMessages();
        EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("referring_accounts");
        try {
            er.setData(getReferringAccountsArray(apiRequest));
        }catch (Exception ex){
            em.addFailure(ex);
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        er.addMessages(em);
        return new APIResult(er);
    }
    /**
     * Needs an entity id, else error 4007, and input JSON that is not JSONObject.NULL, else 4001.
     * Since org.json treats null as equal to NULL, a request with no input data also gets 4001,
     * which is why inputData can be dereferenced further down.
     */
    private JSONObject[] getReferringAccountsArray(APIRequest apiRequest)throws Exception{
        Long siteId=apiRequest.entityId;
        List<JSONObject> outputList = new ArrayList<>();
        if(siteId!=null){
            JSONObject inputJSON=apiRequest.inputData==null?null:apiRequest.inputData.getInputJSON();
            if(!JSONObject.NULL.equals(inputJSON)){
                // A site id of 0 is replaced by null before it goes into the IN list used as the
                // site criteria.
                if(siteId==0){
                    siteId=null;
                }
                ArrayList sites = new ArrayList();
                sites.add(siteId);
                SelectQuery query = new SelectQueryImpl(Table.getTable("AccountDefinition"));
                // The inner join on ORG_ID = ACCOUNTID keeps only accounts that have a mapping row
                // for the requested site.
                query.addJoin(new Join("AccountDefinition", "AccountSiteMapping", new String[]{"ORG_ID"}, new String[]{"ACCOUNTID"}, Join.INNER_JOIN));
                query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
                query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_NAME"));
                query.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));
                query.setCriteria(new Criteria(Column.getColumn("AccountSiteMapping", "SITEID"),sites.toArray(),QueryConstants.IN));


                ListInfo listInfo=apiRequest.inputData.getListInfo();
                

                if(listInfo != null){
                    Integer row_count= listInfo.getRowCount();
                    // A missing row count defaults to 10 and a missing start index to 1, so list
                    // info carrying only start_index 21 gives Range(21, 10).
                    row_count = row_count==null?10:row_count;
                    Integer start_index = listInfo.getStartIndex();
                    start_index = start_index==null?1:start_index;
                    query.setRange(new Range(start_index,row_count));
                    String sort_field = listInfo.getSortField();
                    // Only "id" and "name" add an ascending sort; any other sort field leaves the
                    // query unsorted.
                    if((sort_field!=null)&&(!sort_field.equals(""))&&(sort_field.equals("id")||sort_field.equals("name"))){
                    	if(sort_field.equals("name")){
                    		query.addSortColumn(new SortColumn(Column.getColumn("AccountDefinition","ORG_NAME"), true));
                    	}else {
                    		query.addSortColumn(new SortColumn(Column.getColumn("AccountDefinition","ORG_ID"), true));
                    	}
                    }
                    Rule searchRule = listInfo.getSearchRule();
                    
                    if (searchRule != null) {
                    	// Assumes the search rule's first expression is a Like; its right operand
                    	// is ANDed to the site criteria as a CONTAINS filter on ORG_NAME, so a row
                    	// must match both the site and the search text.
                    	Like searchCondition = (Like) searchRule.getExpressions().get(0);
						String searchValue = searchCondition.getRightOperand().toString();
                    	if((searchValue != null)&&!"".equals(searchValue)) {
                    	   query.setCriteria(query.getCriteria().and(new Criteria(Column.getColumn("AccountDefinition", "ORG_NAME"), searchValue, QueryConstants.CONTAINS, false)));
                    	}
                    }

                }else{
                    // With no list info at all, only the first 10 matching accounts are returned.
                    query.setRange(new Range(1,10));
                }
                DataObject dobj = DataAccessUtil.getInstance().get(query);
                // Each AccountDefinition row becomes an object whose id and name are both strings.
                if (dobj != null && !dobj.isEmpty() && dobj.containsTable("AccountDefinition")) {
                    Iterator rows = dobj.getRows("AccountDefinition");
                    while (rows.hasNext()) {
                        Row accRow = (Row) rows.next();
                        JSONObject json = new JSONObject();
                        json.put("id", accRow.get("ORG_ID").toString());
                        json.put("name",accRow.get("ORG_NAME").toString());
                        outputList.add(json);
                    }
                }
            }else {
                throw new SDPAPIException(4001);
            }
        }else{
            throw new SDPAPIException(4007);
        }
        // An empty array is returned when no account matched.
        return outputList.toArray(new JSONObject[outputList.size()]);
    }

    @Override
    protected DataObject convertToDO(APIRequest apiRequest) throws Exception{
        DataObject dob= super.convertToDO(apiRequest);
        // For default site creation, the navigation parent id is the account id. The SITEID from
        // the converted SiteDefinition row is written into that account's DEFAULTSITEID, and the
        // updated account row goes into the same returned data object.
        if(AccountAPIUtil.getInstance().isRequestForDefaultSiteCreation(apiRequest)){
            Long accId = apiRequest.navigationInfo.getParentId();
            Object defSite= dob.getFirstValue("SiteDefinition","SITEID");
            Row r =DBUtilities.getInstance().getTheFirstRow("AccountDefinition",new Criteria(Column.getColumn("AccountDefinition","ORG_ID"),accId,QueryConstants.EQUAL));
            r.set("DEFAULTSITEID",defSite);
            dob.updateRow(r);
        }
        return dob;
    }

    @Override
    protected boolean includeFieldInMetainfo(Field field, InputData inputData, NavigationInfo parentInfo) {
        // The account field is included only when the context param is "udf_refer_entity_fields";
        // in every other case the parent decides.
        if(inputData != null && inputData.getContextParam()!=null && inputData.getContextParam().equals("udf_refer_entity_fields") && "account".equals(field.getName())){
            return true;
        }
            return super.includeFieldInMetainfo(field,inputData,parentInfo);
    }

    @Override
    public JSONArray getPartialData(Object[] valArr, String fieldName) throws Exception {
        JSONArray list = super.getPartialData(valArr, fieldName);
        int size = list.length();
        // Each element from the parent is cast to EntityBeanObject and may have its name rewritten
        // in place, so the same list is returned.
        for (int i = 0; i < size; i++) {
                EntityBeanObject eob = (EntityBeanObject) list.get(i);
                handleAccNameAppend(eob);
        }
        return list;
    }
    
    /**
     * Acts only when the current request's entity group is "rule" or "problem_workflows" and the
     * thread's account id is exactly 0. Exceptions are logged and swallowed, so one bad entry does
     * not stop the rest of the list.
     */
    private void handleAccNameAppend(EntityBeanObject entityJSON) throws Exception {
        APIRequest request = APIContext.getAPIRequest();
        try {
        	if (request == null || !("rule".equals(request.entity.getEntityGroup()) || "problem_workflows".equals(request.entity.getEntityGroup()))) {
                return;
            }
            boolean appendAccountName = false;
            Long accountID = AccountThreadLocal.getAccountId();
            if (accountID != null) {
                if (Long.valueOf(0L).equals(accountID)) {
                    appendAccountName = true;
                }
            }
            String siteId = entityJSON.optString("id");
            // A missing site id or the literal string "null" leaves the name unchanged. For
            // example, with thread account 0 and site id "5", the name is replaced by whatever
            // getAccAppendedName returns for that name and "5".
            if (appendAccountName && siteId != null && !"null".equals(siteId)) {
                String siteName = entityJSON.getString("name");
                siteName = AccountUtil.getInstance().getAccAppendedName(siteName, siteId);
                entityJSON.put("name", siteName);
            }
        } catch (Exception e) {
        	logger.log(Level.SEVERE, "Exception occurred while appending Account for Site" , e);
        }
	}
    
}
