/*
 * Replacement for the jbel expression library (not served): only what the platform's message
 * filters call, evaluating for real.
 */
package com.strategicgains.jbel.predicate;

import com.strategicgains.jbel.exception.EvaluationException;
import com.strategicgains.jbel.expression.Expression;

public class EqualityPredicate extends ComparisonPredicate {
	public EqualityPredicate(Expression left, Expression right) {
		super(left, right);
	}

	protected boolean test(Object left, Object right) throws EvaluationException {
		if (left instanceof Number && right instanceof Number) {
			return compare(left, right) == 0;
		}
		return left == null ? right == null : left.equals(right);
	}
}
