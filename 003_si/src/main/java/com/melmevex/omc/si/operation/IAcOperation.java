/*
 * Contract for an operation with a boolean prepare step and a doOperation step that may throw
 * OcaException.
 */
package com.melmevex.omc.si.operation;

import com.melmevex.omc.si.exception.OcaException;

public interface IAcOperation {

	public boolean prepare();

	public void doOperation() throws OcaException;
}
