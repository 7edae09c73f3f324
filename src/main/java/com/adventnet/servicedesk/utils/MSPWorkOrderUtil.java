/*
 * Builds criteria for WorkOrderTemplate rows in the given account or, with 0 or null, in every
 * account of the thread's signed-in user.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Criteria;
import com.adventnet.mspdesk.util.AccountUtil;

public class MSPWorkOrderUtil {

	private static final MSPWorkOrderUtil INSTANCE = new MSPWorkOrderUtil();

	public static MSPWorkOrderUtil getInstance() {
		return INSTANCE;
	}

	public Criteria getBaseCriteriaForWorkOrderTemplate(Long accountId) throws Exception {
		return AccountUtil.getInstance().getAccountCriteria("WorkOrderTemplate", null, ServiceDeskUtil.getInstance().getUserId(), accountId);
	}
}
