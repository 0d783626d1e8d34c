/*
 * Replacement for the jbel expression library (not served): only what the platform's message
 * filters call, evaluating for real.
 */
package com.strategicgains.jbel.expression.math;

import com.strategicgains.jbel.exception.EvaluationException;
import com.strategicgains.jbel.expression.AbstractExpression;
import com.strategicgains.jbel.expression.Expression;

import java.math.BigDecimal;

/**
 * Arithmetic on two operands, both taken as BigDecimal (numbers and numeric strings).
 */
abstract class MathExpression extends AbstractExpression {
	private Expression left;
	private Expression right;

	protected MathExpression(Expression left, Expression right) {
		this.left = left;
		this.right = right;
	}

	public Object evaluate(Object object) throws EvaluationException {
		return compute(toBigDecimal(left.evaluate(object)), toBigDecimal(right.evaluate(object)));
	}

	protected abstract BigDecimal compute(BigDecimal left, BigDecimal right) throws EvaluationException;

	private static BigDecimal toBigDecimal(Object value) throws EvaluationException {
		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		}
		try {
			return new BigDecimal(String.valueOf(value).trim());
		} catch (NumberFormatException ex) {
			throw new EvaluationException("not a number: " + value);
		}
	}
}
