/*
 * Leaf expression that reads the named property from the Msg being evaluated and passes string
 * values through unchanged.
 */
package com.melmevex.omc.platform.jms.client.filter;

import com.melmevex.omc.platform.jms.msg.JmsFormatException;
import com.melmevex.omc.platform.jms.msg.Msg;
import com.strategicgains.jbel.exception.EvaluationException;
import com.strategicgains.jbel.expression.AbstractExpression;

import java.math.BigDecimal;

public class MsgAccessorExpression extends AbstractExpression {
	private String propertyName;

	public MsgAccessorExpression(String propertyName) {
		
		this.propertyName = propertyName;
	}

	@Override
	public Object evaluate(Object obj) throws EvaluationException {
		Msg msg = (Msg)obj;
		try {
			Object propertyVal = msg.getObjectProperty(propertyName);
			// Other values become BigDecimal via toString, matching the numeric literals
			// StringFilterConvertor builds; non-numeric text throws NumberFormatException.
			if ( !(propertyVal instanceof String)){
				return new BigDecimal(propertyVal.toString());	
			} else {
				return propertyVal;
			}
		} catch (JmsFormatException e) {
			return null;
		}
	}
}
