/*
 * Replacement for the jbel expression library (not served): only what the platform's message
 * filters call, evaluating for real.
 */
package com.strategicgains.jbel.predicate;

import com.strategicgains.jbel.exception.EvaluationException;
import com.strategicgains.jbel.expression.AbstractExpression;
import com.strategicgains.jbel.expression.Expression;

import java.math.BigDecimal;

/**
 * Compares two operands: numbers by value (as BigDecimal), other values of one class by their
 * natural order.
 */
abstract class ComparisonPredicate extends AbstractExpression implements Predicate {
	private Expression left;
	private Expression right;

	protected ComparisonPredicate(Expression left, Expression right) {
		this.left = left;
		this.right = right;
	}

	public Object evaluate(Object object) throws EvaluationException {
		return Boolean.valueOf(test(left.evaluate(object), right.evaluate(object)));
	}

	protected abstract boolean test(Object left, Object right) throws EvaluationException;

	protected static int compare(Object left, Object right) throws EvaluationException {
		if (left instanceof Number && right instanceof Number) {
			return new BigDecimal(left.toString()).compareTo(new BigDecimal(right.toString()));
		}
		if (left instanceof Comparable && right != null && left.getClass() == right.getClass()) {
			return ((Comparable) left).compareTo(right);
		}
		throw new EvaluationException("can't compare " + left + " with " + right);
	}
}
