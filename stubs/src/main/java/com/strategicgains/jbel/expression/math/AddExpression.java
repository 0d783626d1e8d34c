/*
 * Replacement for the jbel expression library (not served): only what the platform's message
 * filters call, evaluating for real.
 */
package com.strategicgains.jbel.expression.math;

import com.strategicgains.jbel.expression.Expression;

import java.math.BigDecimal;

public class AddExpression extends MathExpression {
	public AddExpression(Expression left, Expression right) {
		super(left, right);
	}

	protected BigDecimal compute(BigDecimal left, BigDecimal right) {
		return left.add(right);
	}
}
