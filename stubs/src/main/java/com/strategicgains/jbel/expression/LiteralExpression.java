/*
 * Replacement for the jbel expression library (not served): only what the platform's message
 * filters call, evaluating for real.
 */
package com.strategicgains.jbel.expression;

/**
 * A constant value, whatever the object evaluated against.
 */
public class LiteralExpression extends AbstractExpression {
	private Object value;

	public LiteralExpression(Object value) {
		this.value = value;
	}

	public Object evaluate(Object object) {
		return value;
	}
}
