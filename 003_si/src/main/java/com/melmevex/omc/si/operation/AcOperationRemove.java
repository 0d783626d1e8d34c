/*
 * Remove operation whose prepare always returns false and whose doOperation does nothing.
 */
package com.melmevex.omc.si.operation;

import com.melmevex.omc.si.exception.OcaException;

public class AcOperationRemove extends AbstractAcOperation {

	@Override
	public void doOperation() throws OcaException{
	}

	@Override
	public boolean prepare() {
		return false;
	}

}
