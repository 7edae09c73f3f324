/*
 * Answers who the thread's user is and what they may do, reading SDUser and SDUserRole through
 * DBUtilities.getTheFirstRow. getUserId is null until setUserId runs on the same thread, so
 * sign-in must come first.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.Row;

/** The logged-in user of this thread, signed in by the host with setUserId, and that user's roles. */
public class ServiceDeskUtil {

	private static final ServiceDeskUtil INSTANCE = new ServiceDeskUtil();
	/**
	 * Held per thread, so an id set on one thread is never seen by another.
	 */
	private static final ThreadLocal<Long> USER_ID = new ThreadLocal<>();

	public static ServiceDeskUtil getInstance() {
		return INSTANCE;
	}

	public Long getUserId() {
		return USER_ID.get();
	}

	public void setUserId(Long userId) {
		USER_ID.set(userId);
	}

	public String getUserName(Long userId) throws Exception {
		Row user = getUserRow(userId);
		return user == null ? null : (String) user.get("FIRST_NAME");
	}

	public boolean isUserContainsRole(String roleName) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("SDUserRole", "USERID"), getUserId(), QueryConstants.EQUAL);
		crit = crit.and(Column.getColumn("SDUserRole", "ROLENAME"), roleName, QueryConstants.EQUAL);
		// True when at least one SDUserRole row pairs this user with exactly this role name.
		return DBUtilities.getInstance().getTheFirstRow("SDUserRole", crit) != null;
	}

	public boolean isTechnician() throws Exception {
		Row user = getUserRow(getUserId());
		// A missing user and a null or false flag all count as not a technician.
		return user != null && Boolean.TRUE.equals(user.get("ISTECHNICIAN"));
	}

	private Row getUserRow(Long userId) throws Exception {
		return DBUtilities.getInstance().getTheFirstRow("SDUser", new Criteria(Column.getColumn("SDUser", "USERID"), userId, QueryConstants.EQUAL));
	}
}
