/*
 * Singleton that builds account-scoped criteria for category, subcategory and item definitions by
 * handing AccountUtil's getAccountCriteria the table name, an existing criteria, the user and the
 * account. The three methods differ only in the table name, and any exception from AccountUtil
 * passes straight to the caller.
 */
package com.calvodex.servicedesk.setup.util;

import com.adventnet.ds.query.Criteria;
import com.adventnet.mspdesk.util.AccountUtil;

public class MSPCSIUtil {

	private static final MSPCSIUtil INSTANCE = new MSPCSIUtil();

	public static MSPCSIUtil getInstance() {
		return INSTANCE;
	}

	public Criteria getUsersAssociatedCategory(Criteria crit, Long userId, Long accountId) throws Exception {
		return AccountUtil.getInstance().getAccountCriteria("CategoryDefinition", crit, userId, accountId);
	}

	public Criteria getUsersAssociatedSubCategory(Criteria crit, Long userId, Long accountId) throws Exception {
		return AccountUtil.getInstance().getAccountCriteria("SubCategoryDefinition", crit, userId, accountId);
	}

	public Criteria getUsersAssociatedItems(Criteria crit, Long userId, Long accountId) throws Exception {
		return AccountUtil.getInstance().getAccountCriteria("ItemDefinition", crit, userId, accountId);
	}
}
