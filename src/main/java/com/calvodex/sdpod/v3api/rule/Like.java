/*
 * Holds the value a search field is matched against, made per field by ListInfo.getSearchRule.
 */
package com.calvodex.sdpod.v3api.rule;

public class Like {

	private final Object rightOperand;

	public Like(String field, Object rightOperand) {
		this.rightOperand = rightOperand;
	}

	public Object getRightOperand() {
		return rightOperand;
	}
}
