package com.melmevex.omc.validate;

/**
 * The author data items that OmcVerifier.getAuthorData reads from the dog, one 16-byte slot each.
 */
public enum Author {
	/**
	 * Each constant is one data item that getAuthorData reads from its own 16-byte slot on the
	 * dog.
	 */
	AC, AP
}
