/*
 * Compiles a filter such as $level>=3 and $type='x' into a jbel Expression tree with the two-stack
 * operator-precedence method. ExpressionStrStream supplies tokens and convertOpnd turns operands
 * into leaves. For each stack-top and incoming operator, priortyTab decides whether to shift,
 * reduce or match brackets. The result must be a single Predicate.
 */
package com.melmevex.omc.platform.jms.client.filter;

import com.strategicgains.jbel.expression.Expression;
import com.strategicgains.jbel.expression.LiteralExpression;
import com.strategicgains.jbel.expression.math.AddExpression;
import com.strategicgains.jbel.expression.math.DivideExpression;
import com.strategicgains.jbel.expression.math.MultiplyExpression;
import com.strategicgains.jbel.expression.math.SubtractExpression;
import com.strategicgains.jbel.predicate.AndPredicate;
import com.strategicgains.jbel.predicate.EqualityPredicate;
import com.strategicgains.jbel.predicate.GreaterThanOrEqualPredicate;
import com.strategicgains.jbel.predicate.GreaterThanPredicate;
import com.strategicgains.jbel.predicate.LessThanOrEqualOperator;
import com.strategicgains.jbel.predicate.LessThanPredicate;
import com.strategicgains.jbel.predicate.OrPredicate;
import com.strategicgains.jbel.predicate.Predicate;

import java.math.BigDecimal;
import java.util.EmptyStackException;
import java.util.Stack;

public class StringFilterConvertor implements IStringFilterConvertor {
	/**
	 * A token's index here selects its row and column in priortyTab: 0 is #, 1-4 arithmetic, 5-9
	 * comparisons, 10-11 and/or, 12-13 brackets.
	 */
	private static String [] ops = {"#", "+", "-", "*", "/","=","<",">","<=",">=", "and", "or", "(", ")"};
	private static String [][] priortyTab;
	static {
		// Row is the stack top and column the incoming operator: < shifts, > reduces the top, =
		// pops a matching pair, and empty or null is an error. So * binds tighter than +,
		// arithmetic tighter than comparisons, and comparisons tighter than and/or. And and or
		// share one level grouped left to right, so a or b and c means (a or b) and c, while a<b<c
		// is rejected. The last row stays null because ) is never pushed.
		priortyTab = 
			new String[][]{new String[]{"=", "<", "<", "<", "<", "<", "<", "<", "<", "<", "<", "<" , "<" , null},
								new String[]{">", ">", ">", "<", "<", ">", ">", ">", ">", ">", ">", ">", "<", ">"},
								new String[]{">", ">", ">", "<", "<", ">", ">", ">", ">", ">", ">", ">", "<", ">"},
								new String[]{">", ">", ">", ">", ">", ">", ">", ">", ">", ">", ">", ">", "<", ">"},
								new String[]{">", ">", ">", ">", ">", ">", ">", ">", ">", ">", ">", ">", "<", ">"},
								new String[]{">", "<", "<", "<", "<", "", "", "", "", "", ">", ">", "<", ">"},
								new String[]{">", "<", "<", "<", "<", "", "", "", "", "", ">", ">", "<", ">"},
								new String[]{">", "<", "<", "<", "<", "", "", "", "", "", ">", ">", "<", ">"},
								new String[]{">", "<", "<", "<", "<", "", "", "", "", "", ">", ">", "<", ">"},
								new String[]{">", "<", "<", "<", "<", "", "", "", "", "", ">", ">", "<", ">"},
								new String[]{">", "<", "<", "<", "<", "<", "<", "<", "<", "<", ">", ">", "<", ">"},
								new String[]{">", "<", "<", "<", "<", "<", "<", "<", "<", "<", ">", ">", "<", ">"},
								new String[]{"", "<", "<", "<", "<", "<", "<", "<", "<", "<", "<", "<", "<", "="},
								new String[14]};
	}		
		
	public Expression convertStr(String filterStr)throws FilterFormatException{
		if(filterStr == null)
			throw new FilterFormatException("expression is null!");
		// The appended # ends the last word token and, once read, matches the # pushed below.
		filterStr = filterStr + "#";
		ExpressionStrStream stream = new ExpressionStrStream(filterStr);//some buffer to our input expression operator
		Stack optrStack =new Stack();//operatorStack
		Stack opndStack = new Stack();//operandStack

		optrStack.push(new String("#")) ;
		String element = stream.read();
		// The loop ends when # arrives with only the bottom # left; no table entry ever pushes
		// another #.
		while( !(element.equals("#") && optrStack.peek().equals("#"))) {
			if(isOptr(element)) {
				String prior = (String)optrStack.peek();
				String priorty = getPriorty(prior, element);
				if( priorty == null)
					throw new FilterFormatException();
				if(priorty.equals("<")) {
					optrStack.push(element);
					element = stream.read();
				} else if(priorty.equals(">")) {
						// The same incoming token is compared again with the new top, so several
						// reductions can follow one token.
						optrStack.pop();
						Expression nextOpnd;
						Expression firstOpnd;
						try{
							// The first pop is the right-hand operand; fewer than two operands, as
							// in = 3, is a format error.
							nextOpnd = (Expression)opndStack.pop();
							firstOpnd = (Expression)opndStack.pop();
						}catch(EmptyStackException ex){
							throw new FilterFormatException();
						}
						Expression ret = computeVal(prior, firstOpnd, nextOpnd);
						opndStack.push(ret);
				}else if(priorty.equals("=")) {
					optrStack.pop();
					element = stream.read();
				} else {
					throw new FilterFormatException();
				}
			}else {//is normal operand
				Expression exp = convertOpnd(element);
				opndStack.push(exp);
				element = stream.read();
			}
		}
		// Leftovers such as the two operands of 1 2 fail here, and an arithmetic result such as
		// 1+2 fails the Predicate check below.
		if(opndStack.size() != 1) 
			throw new FilterFormatException();
		Expression ret = (Expression)opndStack.pop();
		if(ret == null || !(ret instanceof Predicate))
			throw new FilterFormatException();
		return ret;
	}
	
	/**
	 * The rows for # and ( contain no >, so reductions only pass one of the eleven binary
	 * operators and the final null is not reached from convertStr.
	 */
	private Expression computeVal(String optr, Expression firstOpnd, Expression nextOpnd){
		if(optr.equals("=")) {
			return new EqualityPredicate(firstOpnd, nextOpnd);
		}
		if(optr.equals("<")) {
			return new LessThanPredicate(firstOpnd,nextOpnd );
		}
		if(optr.equals(">")) {
			return new GreaterThanPredicate(firstOpnd, nextOpnd);
		}
		if(optr.equals("<=")) {
			return new LessThanOrEqualOperator( firstOpnd, nextOpnd);
		}
		if(optr.equals(">=")) {
			return new GreaterThanOrEqualPredicate(firstOpnd, nextOpnd);
		}
		if(optr.equals("+")) {
			return new AddExpression(firstOpnd, nextOpnd);
		}
		if(optr.equals("-")) {
			return new SubtractExpression(firstOpnd,nextOpnd);
		}
		if(optr.equals("*")) {
			return new MultiplyExpression(firstOpnd, nextOpnd);
		}
		if(optr.equals("/")) {
			return new DivideExpression(firstOpnd, nextOpnd);
		}
		if(optr.equals("and")) {
			return new AndPredicate(firstOpnd, nextOpnd);
		}
		if(optr.equals("or")) {
			return new OrPredicate(firstOpnd, nextOpnd);
		}
		return null;
	}
	
	private String getPriorty(String priorOptr, String nextOptr) { 
		int priorIdx = getIdx(priorOptr);
		int nextIdx = getIdx(nextOptr);
		return priortyTab[priorIdx][nextIdx];
	}
	
	private int getIdx(String optr) {
		for(int i = 0; i < ops.length; i++){
			if( ops[i].equals(optr))
				return i;
		}
		return -1;
	}
	
	/**
	 * Example: $level gives an accessor for level, 'x' the string x, and 3.5 the BigDecimal 3.5.
	 * Anything else, including AND in capitals, is a format error.
	 */
	private Expression convertOpnd(String element) throws FilterFormatException{
		if(element.startsWith("$")) {
			String name = element.substring(1);
			return new MsgAccessorExpression(name);
		} else if(element.startsWith("'")){
			int len = element.length();
			String val = element.substring(1, len-1);
			return new LiteralExpression(val);
		}else {
			try{
				BigDecimal val = new BigDecimal(element);
				return new LiteralExpression(val);
			}catch(NumberFormatException ex) {
				throw new FilterFormatException();
			}
		} 	
	}
	
	private boolean isOptr(String element) {
		for(int i = 0; i < ops.length; i++){
			if(ops[i].equals(element))
				return true;
		}
		return false;
	}
}
