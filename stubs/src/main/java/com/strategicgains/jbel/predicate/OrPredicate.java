/*
 * Replacement for the jbel expression library (not served): only what the platform's message
 * filters call, evaluating for real.
 */
package com.strategicgains.jbel.predicate;

import com.strategicgains.jbel.exception.EvaluationException;
import com.strategicgains.jbel.expression.AbstractExpression;
import com.strategicgains.jbel.expression.Expression;

/**
 * Boolean or of two predicates; the right one is evaluated only when the left one gives false.
 */
public class OrPredicate extends AbstractExpression implements Predicate {
	private Expression left;
	private Expression right;

	public OrPredicate(Expression left, Expression right) {
		this.left = left;
		this.right = right;
	}

	public Object evaluate(Object object) throws EvaluationException {
		if (AndPredicate.toBoolean(left.evaluate(object))) {
			return Boolean.TRUE;
		}
		return Boolean.valueOf(AndPredicate.toBoolean(right.evaluate(object)));
	}
}
