/*
 * Account-scoped helpers: queue criteria limited to every account mapped to the user (0L widens
 * the scope), and a role check for the thread's signed-in user.
 */
package com.adventnet.mspdesk.util;

import com.adventnet.ds.query.Criteria;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

public class MSPDeskUtil {

	private static final MSPDeskUtil INSTANCE = new MSPDeskUtil();

	public static MSPDeskUtil getInstance() {
		return INSTANCE;
	}

	public Criteria getSupportgroupForUserCrit(Criteria crit, Long userId, String module) throws Exception {
		return AccountUtil.getInstance().getAccountCriteria("QueueDefinition", crit, userId, 0L);
	}

	public boolean hasPermissionToViewAssociatedBillingContract() throws Exception {
		return ServiceDeskUtil.getInstance().isUserContainsRole("ViewBillingContract");
	}
}
