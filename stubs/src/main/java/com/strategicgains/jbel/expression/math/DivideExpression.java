/*
 * Replacement for the jbel expression library (not served): only what the platform's message
 * filters call, evaluating for real.
 */
package com.strategicgains.jbel.expression.math;

import com.strategicgains.jbel.exception.EvaluationException;
import com.strategicgains.jbel.expression.Expression;

import java.math.BigDecimal;
import java.math.MathContext;

public class DivideExpression extends MathExpression {
	public DivideExpression(Expression left, Expression right) {
		super(left, right);
	}

	protected BigDecimal compute(BigDecimal left, BigDecimal right) throws EvaluationException {
		if (right.signum() == 0) {
			throw new EvaluationException("division by zero");
		}
		return left.divide(right, MathContext.DECIMAL128);
	}
}
