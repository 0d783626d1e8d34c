/*
 * Resolves a class by name, trying the thread's context class loader first and falling back to
 * Class.forName.
 */
package com.melmevex.omc.platform.util;

import org.apache.log4j.Logger;

public class ClassToolKit {
    public ClassToolKit() {

    }

    public static Class loadClass(String className) throws ClassNotFoundException {
        if (className == null)
            throw new ClassNotFoundException("className cannot be null.");

        Class result = null;

        // 首先尝试使用当前类加载器加载类
        try {
            // Any exception here, including one from a null context loader, is swallowed so the
            // fallback runs; only the fallback's ClassNotFoundException is logged and rethrown.
            result = Thread.currentThread().getContextClassLoader().loadClass(className);
            if (null != result) {
                return result;
            }
        }
        catch (Exception e) {
        }

        try {
            result = Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            Logger.getLogger(ClassToolKit.class).error(e.getMessage() + " Class Not Found.");
            throw e;
        }

        return result;
    }
}
