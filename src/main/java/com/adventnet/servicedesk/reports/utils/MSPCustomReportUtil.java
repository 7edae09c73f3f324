/*
 * Adapts the shared custom report helpers to account-scoped and site-scoped reporting. It
 * overrides base-class hooks so that report folders, modules, report lists, filter value queries,
 * columns and sub-reports are narrowed by the logged-in user's roles, assigned accounts and
 * feature flags. Query placeholders and designer properties are filled from per-user report
 * properties. While a scheduled report runs, the keys of those properties get a thread id suffix,
 * so the set, get and remove overrides all pass through the same key rewrite. Most overrides call
 * the superclass first and then add exclusions, or AND extra criteria onto the query it built.
 */
package com.adventnet.servicedesk.reports.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPReportThreadLocal;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.reports.apifw.config.APIReportConfig;
import com.calvodex.servicedesk.reports.data.MSPReportDataUtil;
import com.calvodex.servicedesk.setup.util.MSPCSIUtil;
import com.calvodex.servicedesk.utils.FeatureConfigurator;
import com.calvodex.servicedesk.utils.MSPServiceCatalogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * The <code>MSPCustomReportUtil</code> contains methods which are used for MSP custom Reports. <br>
 */
public class MSPCustomReportUtil extends CustomReportUtil{

	private static Logger logger = Logger.getLogger(MSPCustomReportUtil.class.getName());

	/**
	 * Fills the $Account, $Site and $LoggedInUser placeholders in a report query with the values
	 * stored for this user. A placeholder is replaced wherever it stands, at the start too.
	 * Any exception is printed and the query is returned as far as it was rewritten.
	 */
	public String parseReportQuery(Long userId, String query)
    {	    			
		try
		{			
			String accountTemplate = "$Account";
			String siteTemplate = "$Site";
			String loggedInUserTemplate = "$LoggedInUser";

			// Keys are the user id plus a suffix, so user 5 reads "5_accountId". The key is
			// rewritten for scheduled runs, so the value must have been stored from the same
			// thread.
			String accountId = (String)this.getUserReportProperties (userId+"_accountId");
			String siteId = (String)this.getUserReportProperties (userId+"_siteId");

			this.showUserReportProperties();

			// An account id of "0" means no single account is chosen, and the flag is passed on
			// when the sites of that account are listed.
			boolean appendAccountName=false;
			Long long_accountId = new Long(accountId);
			if(accountId.equals("0")){
				appendAccountName = true;
			}
		
			logger.log(Level.FINE,"query before modify is "+query);
			if(query.indexOf(accountTemplate)>=0)
			{
				// A concrete account id is put in as it is. An id of "0" falls back to every
				// account the user is assigned.
				if(accountId != null && !accountId.equalsIgnoreCase("0"))
				{
					query = query.replace(accountTemplate,accountId);
					logger.log(Level.FINE,"query modified for site "+siteId+"is "+query);
				}
				else
				{
					ArrayList accList = MSPFactory.getAccountUtil().getUserAccounts(userId);
					// ArrayList.toString gives "[3, 7]". Stripping the brackets leaves "3, 7",
					// which fits inside an SQL IN list.
					String strList = accList.toString().replace("[","").replace("]","");
					query = query.replace(accountTemplate,strList);
					logger.log(Level.INFO,"query modified for accountList "+strList+"is "+query);
				}
			}
			if(query.indexOf(siteTemplate)>=0)
			{
				// A site of "-1", the text "null" or no value at all means no single site, so
				// every site of the account is used instead.
				if(siteId!=null && !"-1".equalsIgnoreCase(siteId) && !"null".equalsIgnoreCase(siteId))
				{
					// Parsing the trimmed id as a long and printing it again puts only digits into
					// the query. A non-numeric id throws, and the query comes back with $Account
					// replaced but $Site left in place.
					query = query.replace(siteTemplate,String.valueOf(Long.parseLong(siteId.trim())));
					logger.log(Level.FINE,"query modified for site "+siteId+"is "+query);
				}
				else
				{
					
					// The site ids are the keys of the map from getSitesForAccount. They are
					// copied into a list so they print in the same comma-separated form as the
					// accounts.
					ArrayList siteList = new ArrayList<>(AccountUtil.getInstance().getSitesForAccount(long_accountId, userId, appendAccountName).keySet());
					String strList = siteList.toString().replace("[","").replace("]","");
					query = query.replace(siteTemplate,strList);
					logger.log(Level.INFO,"query modified for siteList "+strList+"is "+query);
				}
			}
			if(query.indexOf(loggedInUserTemplate)>=0)
			{
				// The name is wrapped in quotes and its inner quotes are doubled, so a'b becomes
				// 'a''b'. String.valueOf turns a null name into the text null instead of throwing.
				String userName = ServiceDeskUtil.getInstance().getUserName(userId);
				// escape single quotes so the name stays a single SQL string literal
				userName = "'"+String.valueOf(userName).replace("'","''")+"'";
				query = query.replace(loggedInUserTemplate,userName);
				logger.log(Level.FINE,"query modified for userName "+userName+"is "+query);
			}

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		return query;
	}

	
	 /**
	  * Returns the user's designer with account_id and site_id set in its properties. During a
	  * scheduled run the ids come from the stored per-user report properties, and the request is
	  * not read at all. Otherwise they come from the session's persistent account and the
	  * request's site parameters.
	  */
	 public CoreReportDesigner getDesignerObject(Long userId, HttpServletRequest req)
	    throws Exception
	{
		CoreReportDesigner designerObject =   DesignerObject.getDesignerObject(userId);	
		Properties reqProp = designerObject.getProperties();
		if(reqProp == null){
			reqProp = new Properties();
		}
		if(ReportUtil.getInstance().getScheduleReportRunningStatus()){
			// Appending "" stores a missing value as the text "null" rather than skipping the
			// property.
			reqProp.setProperty("account_id",ReportUtil.getInstance().getUserReportProperties (userId+"_accountId")+"");
			reqProp.setProperty("site_id",ReportUtil.getInstance().getUserReportProperties (userId+"_siteId")+"");
			designerObject.setProperties(reqProp);
			return designerObject;
		}	
		
		if("datapickerADVFilter".equals(req.getParameter("module")))
		{
			// The advanced filter picker gets a fresh designer, but it still receives the
			// properties read from the stored one.
			designerObject = new ADVReportDesigner();
		}

		if(req.getSession().getAttribute("persistentAccountId")!=null)
		{
			reqProp.put("account_id",req.getSession().getAttribute("persistentAccountId"));				
		}				
		if(req.getParameter("site")!=null)
		{
			reqProp.put("site_id",req.getParameter("site"));
		}
		// This is checked after "site", so a widget site preference wins when both parameters are
		// present.
		if(req.getParameter("USER_SITE_PREFERENCE_FOR_WIDGET")!=null)
		{
			reqProp.put("site_id",req.getParameter("USER_SITE_PREFERENCE_FOR_WIDGET"));
		}
		designerObject.setProperties(reqProp);


		return designerObject;
	}	

	/**
	 * Adds folder keys the user may not see to the superclass list. The CI history folder is
	 * always rejected. Problem, change and inventory folders are rejected when the matching view
	 * role is missing. Account managers also lose projects, and lose time-spent reports if they
	 * lack ViewWorkLog.
	 */
	@Override
	public List<String> getRejectFilesListBasedOnPermission() throws Exception {
		List<String> rFilesList = super.getRejectFilesListBasedOnPermission();
		rFilesList.add("sdp.folder.cihistoryreport");
		if(!ServiceDeskUtil.getInstance().isUserContainsRole("ViewProblems")) {
			rFilesList.add("sdp.folder.allproblems");
			rFilesList.add("sdp.folder.pendingproblems");
			rFilesList.add("sdp.folder.completedproblems");
		}
		
		if(!ServiceDeskUtil.getInstance().isUserContainsRole("ViewChanges")) {
			rFilesList.add("sdp.folder.allchanges");
			rFilesList.add("sdp.folder.pendingchanges");
			rFilesList.add("sdp.folder.completedchanges");
		}
		if(!ServiceDeskUtil.getInstance().isUserContainsRole("ViewInventoryWS")) {
			rFilesList.add("sdp.inventory.assets.all");
		}
		if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")) {
			
			if(!ServiceDeskUtil.getInstance().isUserContainsRole("ViewWorkLog")){
			rFilesList.add("sdp.folder.timespentreports");
			}
			
			rFilesList.add("sdp.folder.projects");
		}
		return rFilesList;
	}

	/**
	 * Builds the query that lists the values a filter column can take, narrowed to what the user
	 * may pick. Administrators keep the base query, except that account names are limited to all
	 * accounts. Other users get one criterion chosen by table or column, ANDed with the base
	 * criterion. Failures after the base query is built are logged at FINE, and the query is
	 * returned as far as it was changed.
	 */
	@Override
	public SelectQueryImpl constructSQL(String table,String column_name,String subModId) throws Exception{
		SelectQueryImpl sql = super.constructSQL(table, column_name, subModId); 
		try {
			// This runs before the role check, so CI types named Account are hidden from every
			// user, administrators included.
			if ("TYPENAME".equals(column_name) && "CIType".equals(table)) {
				Criteria cri = sql.getCriteria();
				Criteria accountCITypeCriteria = new Criteria(Column.getColumn("CIType","TYPENAME"),"Account",QueryConstants.NOT_EQUAL);
				if (cri == null)
				{
					cri = accountCITypeCriteria;
				}
				else
				{
					cri = cri.and(accountCITypeCriteria);
				}
				sql.setCriteria(cri);
			}
			
			if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
				if("ORG_NAME".equals(column_name)){		
					
					// The keys of the map from getAllAccounts(false) serve as the ORG_ID values in
					// the IN list.
					Criteria crit = new Criteria(Column.getColumn("AccountDefinition","ORG_ID"),AccountUtil.getInstance().getAllAccounts(false).keySet().toArray(),QueryConstants.IN);
					Criteria crit1 = sql.getCriteria();
					if(crit1 != null)
					{		
						crit = crit.and(crit1);
					}
					sql.setCriteria(crit);
				}				
				// Administrators return here and skip the per-user scoping below.
				return sql;
			}
			Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
			ArrayList userAccounts = AccountUtil.getInstance().getUserAccounts(loggedUserID);
			Criteria sdpCriteria = sql.getCriteria();
			Criteria mspCriteria = null;
			
			// Only the first matching branch applies. CATEGORYNAME is tested before the table
			// checks, and ORG_NAME after the category, subcategory and item tables.
			if ("CATEGORYNAME".equals(column_name)) {
				mspCriteria = MSPCSIUtil.getInstance().getUsersAssociatedCategory(mspCriteria, loggedUserID, 0L);
			} else if ("SubCategoryDefinition".equals(table)){
				mspCriteria = MSPCSIUtil.getInstance().getUsersAssociatedSubCategory(mspCriteria, loggedUserID, 0L);
			} else if ("ItemDefinition".equals(table)){
				mspCriteria = MSPCSIUtil.getInstance().getUsersAssociatedItems(mspCriteria, loggedUserID, 0L);
			} else if ("ORG_NAME".equals(column_name)) {
				mspCriteria = new Criteria(Column.getColumn("AccountDefinition","ORG_ID"),userAccounts.toArray(),QueryConstants.IN);
			} else if("QueueDefinition".equals(table)){
				mspCriteria = MSPDeskUtil.getInstance().getSupportgroupForUserCrit(mspCriteria, loggedUserID, "SDP_REQUEST");
			}
			else if("DOMAINNAME".equals(column_name) && "DomainInfo".equals(table)){
				String[] domainId = new String[]{"DOMAINID"};				
				// The inner join keeps only domains mapped to an account, and the left join adds
				// shared mappings. A domain passes when either mapping's account is one of the
				// user's.
				sql.addJoin(new Join("DomainInfo","DomainAccountMapping",domainId,domainId, Join.INNER_JOIN));
				sql.addJoin(new Join("DomainInfo","SharedDomainAccMapping",domainId, domainId,Join.LEFT_JOIN));
				mspCriteria = new Criteria(Column.getColumn("DomainAccountMapping","ACCOUNTID"),userAccounts.toArray(),QueryConstants.IN);
				mspCriteria = mspCriteria.or(new Criteria(Column.getColumn("SharedDomainAccMapping","ACCOUNTID"),userAccounts.toArray(),QueryConstants.IN));				
			}
			else if("NAME".equals(column_name) && "ServiceDefinition".equals(table)){				
				mspCriteria = MSPServiceCatalogUtil.getInstance().getCriteriaForAccountBasedServiceCategories(0L, ServiceDeskUtil.getInstance().getUserId());
			}
			else if("TEMPLATENAME".equals(column_name)){				
				mspCriteria = MSPWorkOrderUtil.getInstance().getBaseCriteriaForWorkOrderTemplate(null);
			}
			if(sdpCriteria!=null)
			{
				mspCriteria = mspCriteria.and(sdpCriteria);
			}			
			sql.setCriteria(mspCriteria);
		
		} catch (Exception e) {
			logger.log(Level.FINE, "Exception while contructing MSP Query for filter");
		}

		return sql;
	}
	
	/**
	 * For account managers, deletes task, project, survey and worklog module rows from the
	 * superclass result, and time spent too when ViewWorkLog is missing. A null user id skips
	 * this, so every module is kept.
	 */
	@Override
	public DataObject getModuleNames() throws Exception{// To remove the default reports for Support persons
		DataObject modulesDO = super.getModuleNames();
		if (ServiceDeskUtil.getInstance().getUserId() != null && ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")) {
			Criteria crit = new Criteria(Column.getColumn("Report_Modules","MODULE_NAME"),new String[]{"sdp.reports.tasks","change.tasks","problem.tasks","release.tasks","sdp.reports.projects","sdp.header.survey"},QueryConstants.IN);
			if(!ServiceDeskUtil.getInstance().isUserContainsRole("ViewWorkLog")){
				crit = crit.or(new Criteria(Column.getColumn("Report_Modules","MODULE_NAME"),"sdp.header.timespent",QueryConstants.EQUAL));
			}
			crit = crit.or(new Criteria(Column.getColumn("Report_Modules","MODULE_NAME"),"sdp.requests.common.worklog",QueryConstants.EQUAL));
			modulesDO.deleteRows("Report_Modules", crit);
		}
		return modulesDO;
	}

	@Override
	public Vector getAvailableModules(String reportTypeId) throws Exception {
		return super.getAvailableModules(reportTypeId);
	}

	/**
	 * Narrows the report list query from the superclass by ANDing exclusions onto its existing
	 * criteria. Non-administrators never see the CI history folder.
	 */
	@Override
	public SelectQueryImpl getReportItemsQuery(String reportType, Long folderID, Long userId) throws Exception {
		SelectQueryImpl sqi =  super.getReportItemsQuery(reportType, folderID, userId);
			if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
			Criteria cri = sqi.getCriteria();
			cri = cri.and(Column.getColumn("CustomReport_Folder", "FOLDER_NAME"), "sdp.folder.cihistoryreport", QueryConstants.NOT_EQUAL);
			sqi.setCriteria(cri);
		}

		if(ServiceDeskUtil.getInstance().getUserId() != null && ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")) {
			Criteria crit1 = sqi.getCriteria();
			// Account managers lose report type 2 and see only reports they own or whose owner is
			// -1. Survey, task, worklog and project folders are excluded for them.
			crit1 = crit1.and(Column.getColumn("CustomReport_Details", "REPORTTYPE_ID"),new Long(2), QueryConstants.NOT_EQUAL);
			Criteria crit2 = new Criteria(Column.getColumn("CustomReport_Details", "OWNERID"),userId,QueryConstants.EQUAL);
			crit2 = crit2.or(Column.getColumn("CustomReport_Details", "OWNERID"),"-1",QueryConstants.EQUAL);
			crit1 = crit1.and(crit2);
			crit1 = crit1.and(Column.getColumn("CustomReport_Folder", "FOLDER_NAME"),"sdp.folder.surveyreports",QueryConstants.NOT_EQUAL);

			if(!ServiceDeskUtil.getInstance().isUserContainsRole("ViewWorkLog")){
				// Without ViewWorkLog, the time-spent folder and the two cost-based problem and
				// change reports are also excluded.
				crit1 = crit1.and(Column.getColumn("CustomReport_Folder", "FOLDER_NAME"),"sdp.folder.timespentreports",QueryConstants.NOT_EQUAL);
				crit1 = crit1.and(Column.getColumn("CustomReport_Details", "REPORT_NAME"),new String[]{"sdp.folder.completedproblems.bycost","sdp.folder.completedchanges.bycost"},QueryConstants.NOT_IN);
			}

			crit1 = crit1.and(Column.getColumn("CustomReport_Folder", "FOLDER_NAME"),"sdp.folder.task",QueryConstants.NOT_EQUAL);
			crit1 = crit1.and(Column.getColumn("CustomReport_Folder", "FOLDER_NAME"),"sdp.folder.worklog",QueryConstants.NOT_EQUAL);
			crit1 = crit1.and(Column.getColumn("CustomReport_Folder", "FOLDER_NAME"),"sdp.folder.projects",QueryConstants.NOT_EQUAL);
			sqi.setCriteria(crit1);	
		}

		// When SGT-based reports are off, the report named sdp.reports.login7 is hidden from
		// everyone.
		if(!FeatureConfigurator.IS_SGT_BASED_REPORTS_ENABLED){
			Criteria cri = sqi.getCriteria();
			cri = cri.and(Column.getColumn("CustomReport_Details", "REPORT_NAME"), "sdp.reports.login7", QueryConstants.NOT_EQUAL);
			sqi.setCriteria(cri);
		}

		return sqi;
	}

	/**
	 * Returns a new list built from the user's sites, so callers can change it without touching
	 * the source collection.
	 */
	protected ArrayList getAssociatedSites(Long userId) throws Exception
	{
		return new ArrayList<>(MSPFactory.getAccountUtil().getUserSites (userId));
	}

	// Below methods are used for Scheduler 
	@Override
	public void setUserReportProperties(String key, Object obj) throws Exception {		
		key = getModifiedKey(key);
		logger.log(Level.FINER,"setUserReportProperties:::::;"+key);
		super.setUserReportProperties(key, obj);
	}
	@Override
	public Object getUserReportProperties(String key) {
		key = getModifiedKey(key);
		logger.log(Level.FINER,"getUserReportProperties:::::;"+key);
		return super.getUserReportProperties(key);
	}
	@Override
	public void removeUserProperty(String key) {
		key = getModifiedKey(key);
		logger.log(Level.FINER,"removeUserProperty::::::;"+key);
		super.removeUserProperty(key);
	}

	/**
	 * While the thread-local marks a scheduled report, the key gets the thread id as a suffix. For
	 * example, "5_siteId" on thread 42 becomes "5_siteId_42". Concurrent scheduled runs for one
	 * user thus keep separate values. A value stored during such a run is found only from that
	 * same thread.
	 */
	private String getModifiedKey(String key) {		
		if(MSPReportThreadLocal.get("IsScheduledReport")!=null){
			key = key+"_"+Thread.currentThread().getId();			
		}
		return key;
	}
	@Override
	protected Criteria getReportColumnScopingCriteria(Long moduleId, Criteria criteria) throws Exception {
		criteria = super.getReportColumnScopingCriteria(moduleId, criteria);
		List list = new ArrayList();
		boolean isAllRequestsModule = moduleId.equals(getModuleIdByName("sdp.home.summary.allRequestsTitle"));
		// Contract and billing columns are hidden in the all-requests module when the user may not
		// view billing contracts.
		if(isAllRequestsModule && !MSPDeskUtil.getInstance().hasPermissionToViewAssociatedBillingContract()) {
			list.add("msp.contract.name");
			list.add("msp.billing.status");
		}
		// Non-technicians lose cost columns. In time-spent and task modules they lose request
		// total cost. In all and archived requests they lose the common total cost. Every other
		// module loses the four asset cost columns.
		if(!ServiceDeskUtil.getInstance().isTechnician()){
			if(!isAllRequestsModule && !moduleId.equals(getModuleIdByName("sdp.archive.arcRequests"))){
				if(moduleId.equals(getModuleIdByName("sdp.header.timespent")) || moduleId.equals(getModuleIdByName("sdp.reports.tasks"))){				
					list.add("request.total.cost");
				}else{
					list.add("sdp.inventory.detailAsset.currentCost");
					list.add("sdp.inventory.detailAsset.operationalCost");
					list.add("sdp.inventory.detailAsset.purchaseCost");
					list.add("sdp.inventory.detailAsset.totalCost");									
				}
			}else{
				list.add("sdp.common.totalcost");
			}
		}

		// Without ViewAccountInfo, the account column and all account address, contact, domain and
		// creation-date columns are hidden.
		if(!ServiceDeskUtil.getInstance().isUserContainsRole("ViewAccountInfo")){
			list.add("sdp.msp.admin.leftpanel.helpdesk.account");
			list.add("msp.report.account.city");
			list.add("msp.report.account.door.no");
			list.add("msp.report.account.street");
			list.add("msp.report.account.state");
			list.add("msp.report.account.country");
			list.add("msp.report.account.email");
			list.add("msp.report.account.phone");
			list.add("msp.report.account.fax");
			list.add("msp.common.account.url");
			list.add("msp.report.domain.names");
			list.add("msp.report.account.organization.address.postalcode");
			list.add("msp.report.account.creation.date");

		}

		// The exclusion is added only when something was collected, so no empty NOT IN list is
		// ever built.
		if(list.size()>0){
			Criteria newCri = new Criteria(Column.getColumn("ReportColumnDetails", "DISPLAY_NAME"),list.toArray(),QueryConstants.NOT_IN,false);
			if(criteria != null){
				criteria = criteria.and(newCri);
			}else{
				criteria = newCri;
			}
		}
		//removing the request.total.cost for all moduele other than "sdp.header.timespent" and "sdp.reports.tasks"
		
		return criteria;
	}

	/**
	 * For non-technicians, hides the technician cost info sub-report. The title exclusion is ANDed
	 * onto the existing criteria, or set alone when there is none.
	 */
	public void getSubReportScopingCriteria(SelectQueryImpl sql) throws Exception {
		if(!ServiceDeskUtil.getInstance().isTechnician()){
			Criteria cri = sql.getCriteria();
			Criteria restrictCostCri = new Criteria(Column.getColumn("SubReportMapping", "REPORT_TITLE"),"sdp.admin.technician.addtechnician.costinfo",QueryConstants.NOT_EQUAL);
			if(cri != null){
				restrictCostCri = cri.and(restrictCostCri);

			}
			sql.setCriteria(restrictCostCri);
		}
	}

	/**
	 * Applies the same sub-report scoping to the superclass query for a module.
	 */
	@Override
	protected SelectQueryImpl getSubReportsSQLForModuleId(Long moduleId) throws Exception {
		SelectQueryImpl sql = super.getSubReportsSQLForModuleId(moduleId);
		getSubReportScopingCriteria(sql);
		return sql;
	}
	/**
	 * For first-name columns, inserts the ${LOGGEDINUSER} token at the front of the value list so
	 * it is the first choice. Other columns leave the list unchanged.
	 */
	public void addLoggedInUsertoDisplayColumns(ArrayList col_data, String column_name) throws Exception {
		if("FIRST_NAME".equals(column_name)) {
			col_data.add(0, "${LOGGEDINUSER}");
 		}
	}

	@Override
	public ArrayList<String> getRestrictedModules() throws Exception {
		ArrayList<String> al = super.getRestrictedModules();
		al.add("sdp.purchase.addNew.Pview.contact");
		al.add("sdp.contract.addNew.head");
		if(!FeatureConfigurator.IS_TASK_WORKLOG_REPORT_ENHANCEMENT_ENABLED){
			al.add("projects.tasks");
			al.add("milestone.tasks");
			al.add("problem.tasks");
			al.add("change.tasks");
			al.add("release.tasks");
			al.add("sdp.requests.common.worklog");
		}
		if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
			al.add("common.account");
		}
		if(!ServiceDeskUtil.getInstance().isTechnician()) {
			al.add("sdp.common.notes");
			al.add("sdp.requests.viewrequest.conversations");
			al.add("request.reports.notes");
			al.add("request.reports.conversation");
		}
		return al;
	}
	@Override
	public Properties getProperties(HttpServletRequest req, boolean dontdelete) throws Exception
	{
		APIReportConfig apiReportConfig = APIReportConfig.getInstance().getAPIReportConfig();
		
		if(apiReportConfig!=null){
			MSPReportDataUtil.getInstance().updateAccountSiteInAPIReportConfig(apiReportConfig,req.getParameter("site"),(String)req.getSession().getAttribute("persistentAccountId"));
		}		
		return super.getProperties(req, dontdelete);
	}
}
