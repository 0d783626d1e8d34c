/*
 * Looks up display strings by key from one resource bundle loaded at class initialization.
 */
package com.melmevex.omc.si.util;

import java.util.ResourceBundle;

public final class SIResourceManager {
	public static final String PROPERTIES_FILE_PATH = "resource/Resource_si";
	private static ResourceBundle bundle = ResourceBundle.getBundle(PROPERTIES_FILE_PATH);

	private SIResourceManager() {
	}

	public static String getString(final String key) {
		final String value = bundle.getString(key);

		// An empty value falls back to the key itself, while an absent key makes getString throw
		// MissingResourceException.
		if (value == null || value.equals("")) {
			return key;
		} else {
			return value;
		}
	}
}
