/*
 * Holds a rule's expression list and returns the same list reference it was given.
 */
package com.calvodex.sdpod.v3api.rule;

import java.util.List;

public class Rule {

	private final List<Object> expressions;

	public Rule(List<Object> expressions) {
		this.expressions = expressions;
	}

	public List<Object> getExpressions() {
		return expressions;
	}
}
