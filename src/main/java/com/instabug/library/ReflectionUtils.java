package com.instabug.library;

import java.lang.reflect.Method;

public class ReflectionUtils {

    /**
     * The class's public method of that name, or null when it has none.
     */
    public static Method findMethod(Class<?> clazz, String name) {
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        return null;
    }
}
