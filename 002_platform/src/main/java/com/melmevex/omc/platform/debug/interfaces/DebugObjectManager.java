/*
 * Keeps a process-wide registry of named objects and reads their fields by reflection for
 * debugging. Objects are added with register. print then takes an "object.field" name and returns
 * that field's value as text, or a fixed message when it fails.
 */
package com.melmevex.omc.platform.debug.interfaces;

import java.lang.reflect.Field;
import java.util.HashMap;

public class DebugObjectManager {

	public static final DebugObjectManager instance = new DebugObjectManager();
	
	/**
	 * Registered objects by name; nothing here removes entries.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object> ();
	
	private DebugObjectManager() {
		
	}
	
	public int printMapSize() {
	    return map.size();
	}
	
	public String print (String name) {
		if (!isValid(name)) {
			return "name is invalid";
		}
		
		String objectName = getObjectName(name);
		String attributeName = getAttributeName(name);
		if (!map.containsKey(objectName)) {
			return "no such object name";
		}
		
		try {
			Object obj = map.get(objectName);
			Class objectClass = obj.getClass();
			// getDeclaredField sees only fields declared by the object's own runtime class, so
			// inherited fields end up as "exception occurs".
			Field field = objectClass.getDeclaredField(attributeName);
			field.setAccessible(true);
			
			try {
				return String.valueOf(field.get(obj));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return "exception occurs";
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return "exception occurs";
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			return "exception occurs";
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			return "exception occurs";
		}
	}
	
	public boolean register(String objectName, Object object) {
		if (map.containsKey(objectName)) {
			// A duplicate name keeps the first object and returns false.
			return false;
		}
		
		map.put(objectName, object);
		
		return true;
	}
	
	private boolean isValid(String name) {
		// Exactly one dot with text on both sides: "pool.size" passes, while "a.b.c" and ".x"
		// fail.
		return name != null && name.matches("[^.]+\\.[^.]+");
	}
	
	private String getObjectName(String name) {
		if (name == null || "".equals(name)) {
			return null;
		}
		
		String[] value = name.split("\\.");
		return value[0];
	}
	
	private String getAttributeName(String name) {
		if (name == null || "".equals(name)) {
			return null;
		}
		
		String[] value = name.split("\\.");
		if (value.length != 2) {
			return null;
		}
		
		return value[1];
	}
}
