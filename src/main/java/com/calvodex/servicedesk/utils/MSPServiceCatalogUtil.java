/*
 * Singleton that asks AccountUtil for account-scoped criteria on ServiceDefinition, passing null
 * in place of an existing criteria.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Criteria;
import com.adventnet.mspdesk.util.AccountUtil;

public class MSPServiceCatalogUtil {

	private static final MSPServiceCatalogUtil INSTANCE = new MSPServiceCatalogUtil();

	public static MSPServiceCatalogUtil getInstance() {
		return INSTANCE;
	}

	public Criteria getCriteriaForAccountBasedServiceCategories(Long accountId, Long userId) throws Exception {
		return AccountUtil.getInstance().getAccountCriteria("ServiceDefinition", null, userId, accountId);
	}
}
