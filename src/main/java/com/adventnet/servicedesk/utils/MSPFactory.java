/*
 * Hands out the shared AccountUtil instance.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.mspdesk.util.AccountUtil;

public class MSPFactory {

	public static AccountUtil getAccountUtil() {
		return AccountUtil.getInstance();
	}
}
