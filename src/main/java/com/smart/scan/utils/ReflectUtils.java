package com.smart.scan.utils;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ReflectUtils {

    /**
     * Returns all value of final field in class {@code clazz}.
     *
     * @param clazz  the class which fields to got
     * @param <T>    any type
     * @return a non-null {@link List<T>} contains all value of final field
     */
    public static <T> List<T> getFinalFieldValues(Class<?> clazz) {
        // The result is never null. A null class gives an empty list.
        if (clazz == null) {
            return new ArrayList<T>();
        }
        List<T> values = new ArrayList<>();
        try {
            Field[] declaredFields = clazz.getDeclaredFields();
            if (declaredFields != null && declaredFields.length > 0) {
                for (Field declaredField : declaredFields) {
                    int modifiers = declaredField.getModifiers();
                    // Only static final fields are read, and null values are left out. The order
                    // follows getDeclaredFields, which the JVM does not fix.
                    if (Modifier.isFinal(modifiers) && Modifier.isStatic(modifiers)) {
                        String name = declaredField.getName();
                        if (!TextUtils.isEmpty(name)) {
                            declaredField.setAccessible(true);
                            Object value =  declaredField.get(null);
                            if (value != null) {
                                values.add((T) value);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return values;
    }
}
