/*
 * Keeps one account id per thread; a thread that never set one reads null.
 */
package com.calvodex.servicedesk.utils;

public class AccountThreadLocal {

	private static final ThreadLocal<Long> ACCOUNT_ID = new ThreadLocal<>();

	public static Long getAccountId() {
		return ACCOUNT_ID.get();
	}

	public static void setAccountId(Long accountId) {
		ACCOUNT_ID.set(accountId);
	}
}
