/*
 * Looks up the accounts a user belongs to, the sites of those accounts and account names, and
 * builds account-scoped criteria for other tables. Every lookup goes through getMap, which runs a
 * two-column query sorted by its key and returns an ordered id-to-text map. getAccounts decides
 * the scope: a real account id means just that account, while 0 or null widens to every account
 * mapped to the user in UserAccountMapping. The shared instance holds no state, so each call
 * queries the database afresh.
 */
package com.adventnet.mspdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountUtil {

	private static final AccountUtil INSTANCE = new AccountUtil();

	public static AccountUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Key and value are both ACCOUNTID, so only the key set is kept: the user's account ids in
	 * ascending order, empty when none are mapped.
	 */
	public ArrayList getUserAccounts(Long userId) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("UserAccountMapping", "USERID"), userId, QueryConstants.EQUAL);
		return new ArrayList<>(getMap("UserAccountMapping", "ACCOUNTID", "ACCOUNTID", crit, null).keySet());
	}

	public Map<Long, String> getSitesForAccount(Long accountId, Long userId, boolean appendAccountName) throws Exception {
		// The scope is resolved first: accountId 0 or null becomes all of the user's accounts, any
		// other value just that account.
		Criteria crit = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), getAccounts(accountId, userId).toArray(), QueryConstants.IN);
		// The inner join keeps only sites with an AccountSiteMapping row in scope; getMap then
		// reads only the SiteDefinition rows of the result.
		Join join = new Join("SiteDefinition", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN);
		Map<Long, String> sites = getMap("SiteDefinition", "SITEID", "SITENAME", crit, join);
		if (appendAccountName) {
			// setValue changes values only, so rewriting during iteration is allowed; each site
			// costs one more query, e.g. site 21 named North of account Main becomes "North
			// (Main)".
			for (Map.Entry<Long, String> site : sites.entrySet()) {
				site.setValue(getAccAppendedName(site.getValue(), String.valueOf(site.getKey())));
			}
		}
		return sites;
	}

	public Collection<Long> getUserSites(Long userId) throws Exception {
		// 0L widens to all of the user's accounts; the key set returned is a view of the map, in
		// ascending site id.
		return getSitesForAccount(0L, userId, false).keySet();
	}

	public Map<Long, String> getAllAccounts(boolean includeInactive) throws Exception {
		// A null criteria adds no filter, so inactive accounts are included as well.
		Criteria crit = includeInactive ? null : new Criteria(Column.getColumn("AccountDefinition", "ISACTIVE"), true, QueryConstants.EQUAL);
		return getMap("AccountDefinition", "ORG_ID", "ORG_NAME", crit, null);
	}

	/** "siteName (AccountName)" for the account of the site; the site name alone when it has none. */
	public String getAccAppendedName(String siteName, String siteId) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("AccountSiteMapping", "SITEID"), siteId, QueryConstants.EQUAL);
		Join join = new Join("AccountDefinition", "AccountSiteMapping", new String[]{"ORG_ID"}, new String[]{"ACCOUNTID"}, Join.INNER_JOIN);
		Map<Long, String> accounts = getMap("AccountDefinition", "ORG_ID", "ORG_NAME", crit, join);
		// With several accounts mapped to the site, the lowest ORG_ID wins, because getMap sorts
		// by key.
		return accounts.isEmpty() ? siteName : siteName + " (" + accounts.values().iterator().next() + ")";
	}

	/** Rows of the table whose ACCOUNTID is one of the accounts (0 or null: all the user's), and-ed with crit. */
	public Criteria getAccountCriteria(String tableName, Criteria crit, Long userId, Long accountId) throws Exception {
		Criteria accountCrit = new Criteria(Column.getColumn(tableName, "ACCOUNTID"), getAccounts(accountId, userId).toArray(), QueryConstants.IN);
		return crit == null ? accountCrit : accountCrit.and(crit);
	}

	private List getAccounts(Long accountId, Long userId) throws Exception {
		// Examples: (0, 2) and (null, 2) give user 2's accounts, while (5, 2) gives [5].
		return accountId == null || accountId == 0 ? getUserAccounts(userId) : Collections.singletonList(accountId);
	}

	/**
	 * Only rows of tableName are read back, so a joined table narrows the result but adds no
	 * values; a repeated key keeps the last value, String.valueOf turns a null value into "null",
	 * and the key column must read back as a Long or the cast fails.
	 */
	private Map<Long, String> getMap(String tableName, String keyColumn, String valueColumn, Criteria criteria, Join join) throws Exception {
		SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
		query.addSelectColumn(Column.getColumn(tableName, keyColumn));
		query.addSelectColumn(Column.getColumn(tableName, valueColumn));
		if (join != null) {
			query.addJoin(join);
		}
		query.setCriteria(criteria);
		// Ascending key order, preserved by the LinkedHashMap below, is the order callers iterate
		// in.
		query.addSortColumn(new SortColumn(Column.getColumn(tableName, keyColumn), true));
		Map<Long, String> map = new LinkedHashMap<>();
		Iterator rows = DataAccessUtil.getInstance().get(query).getRows(tableName);
		while (rows.hasNext()) {
			Row row = (Row) rows.next();
			map.put((Long) row.get(keyColumn), String.valueOf(row.get(valueColumn)));
		}
		return map;
	}
}
