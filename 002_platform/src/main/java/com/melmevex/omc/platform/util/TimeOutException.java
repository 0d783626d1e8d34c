/*
 * Checked exception with only the default constructor, so it carries no message or cause.
 */
package com.melmevex.omc.platform.util;

public class TimeOutException extends Exception
{

}
