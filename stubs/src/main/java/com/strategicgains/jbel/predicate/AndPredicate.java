/*
 * Replacement for the jbel expression library (not served): only what the platform's message
 * filters call, evaluating for real.
 */
package com.strategicgains.jbel.predicate;

import com.strategicgains.jbel.exception.EvaluationException;
import com.strategicgains.jbel.expression.AbstractExpression;
import com.strategicgains.jbel.expression.Expression;

/**
 * Boolean and of two predicates; the right one is evaluated only when the left one gives true.
 */
public class AndPredicate extends AbstractExpression implements Predicate {
	private Expression left;
	private Expression right;

	public AndPredicate(Expression left, Expression right) {
		this.left = left;
		this.right = right;
	}

	public Object evaluate(Object object) throws EvaluationException {
		if (!toBoolean(left.evaluate(object))) {
			return Boolean.FALSE;
		}
		return Boolean.valueOf(toBoolean(right.evaluate(object)));
	}

	static boolean toBoolean(Object value) throws EvaluationException {
		if (!(value instanceof Boolean)) {
			throw new EvaluationException("not a boolean: " + value);
		}
		return ((Boolean) value).booleanValue();
	}
}
