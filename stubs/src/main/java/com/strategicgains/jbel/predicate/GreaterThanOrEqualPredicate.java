/*
 * Replacement for the jbel expression library (not served): only what the platform's message
 * filters call, evaluating for real.
 */
package com.strategicgains.jbel.predicate;

import com.strategicgains.jbel.exception.EvaluationException;
import com.strategicgains.jbel.expression.Expression;

public class GreaterThanOrEqualPredicate extends ComparisonPredicate {
	public GreaterThanOrEqualPredicate(Expression left, Expression right) {
		super(left, right);
	}

	protected boolean test(Object left, Object right) throws EvaluationException {
		return compare(left, right) >= 0;
	}
}
