/*
 * Checked exception for database failures, with or without a message.
 */
package com.melmevex.omc.platform.common;

public class DbException extends Exception{
	public DbException(){
		super();
	}
	public DbException(String msg){
		super(msg);
	}
}
