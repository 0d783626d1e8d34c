/*
 * Splits filter text into tokens: each read trims spaces, cuts one token off the front and returns
 * it. A token is a quoted literal with its quotes, one of = ( ) + - * / #, a < or > with an
 * optional =, or a word ending at the next operator character or space.
 */
package com.melmevex.omc.platform.jms.client.filter;

public class ExpressionStrStream {
	private String expressionStr;
	
	public ExpressionStrStream(String expressionStr){
		this.expressionStr = expressionStr;
	}
	
	public String read()throws FilterFormatException{
		String ret = null;
		expressionStr = expressionStr.trim();
		if(expressionStr.charAt(0) == '\'' ){
			// Example: in 'ab' = 1 the closing quote is at offset 2 after the opening one, so the
			// token is 'ab'; a missing closing quote is a format error.
			int idx = expressionStr.substring(1).indexOf('\'');
			if(idx == -1)
				throw new FilterFormatException();
			ret = expressionStr.substring(0, idx+2);
			expressionStr = expressionStr.substring(idx + 2);
			return ret;	
		}
		
		if(expressionStr.charAt(0) == '='||
				expressionStr.charAt(0) == '(' ||
				expressionStr.charAt(0) == ')' ||
				expressionStr.charAt(0) == '+' ||
				expressionStr.charAt(0) == '-' ||
				expressionStr.charAt(0) == '*' ||
				expressionStr.charAt(0) == '/' ||
				expressionStr.charAt(0) == '#'){
			ret = expressionStr.substring(0,1);
			expressionStr = expressionStr.substring(1);
			return ret;	
		}
		
		if(expressionStr.charAt(0) == '<'||
				expressionStr.charAt(0) == '>' ){
			// A lone < or > at the end makes charAt(1) throw, which falls through to the
			// one-character token.
			try{
				if(expressionStr.charAt(1) == '=' ){
					ret = expressionStr.substring(0,2);
					expressionStr = expressionStr.substring(2);
					return ret;	
				}
			}catch(IndexOutOfBoundsException ex) {
				
			}
			ret = expressionStr.substring(0,1);
			expressionStr = expressionStr.substring(1);
			return ret;	
		}
		
		for(int i = 0; i < expressionStr.length(); i++){
			if(expressionStr.charAt(i) == '=' ||
					expressionStr.charAt(i) == '+' ||
					expressionStr.charAt(i) == '-' ||
					expressionStr.charAt(i) == ' ' ||
					expressionStr.charAt(i) == ')' ||
					expressionStr.charAt(i) == '(' ||
					expressionStr.charAt(i) == '*' ||
					expressionStr.charAt(i) == '/' ||
					expressionStr.charAt(i) == '<' ||
					expressionStr.charAt(i) == '>' ||
					expressionStr.charAt(i) == '#'){
				ret = expressionStr.substring(0, i);
				expressionStr = expressionStr.substring(i);
				return ret;	
			}
		}
		// A word with no delimiter after it is an error, so the final word needs the # that
		// convertStr appends.
		throw new FilterFormatException();
	}	
}
