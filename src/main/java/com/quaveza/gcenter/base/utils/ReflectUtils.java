/*
 * Chains reflective steps: each step wraps a class and a receiver, and field or method results
 * become the next wrapper, ending with get(). Lookups walk up the superclass chain from the
 * wrapped type, setAccessible opens private members, and every failure is rethrown as a
 * RuntimeException.
 */
package com.quaveza.gcenter.base.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * 反射读写字段、调用方法；类名或对象为起点，失败时抛出 RuntimeException
 */
public class ReflectUtils {

    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    /**
     * 以类为起点，之后读写静态成员
     */
    public static ReflectUtils reflect(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            // The Class object itself is kept as the receiver; static members ignore it.
            return new ReflectUtils(clazz, clazz);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 以对象为起点，之后读写它的成员
     */
    public static ReflectUtils reflect(Object object) {
        // Uses the runtime class, so lookups start from the object's actual type rather than a
        // declared one.
        return new ReflectUtils(object.getClass(), object);
    }

    /**
     * 字段的值
     */
    public ReflectUtils field(String name) {
        try {
            Field field = findField(name);
            Object value = field.get(isStatic(field) ? null : object);
            // A null value keeps the field's declared type so later steps still have a class to
            // search; get() then returns null.
            return value == null ? new ReflectUtils(field.getType(), null) : reflect(value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 给字段赋值
     */
    public ReflectUtils field(String name, Object value) {
        try {
            Field field = findField(name);
            field.set(isStatic(field) ? null : object, value);
            // Returns this, so several assignments can be chained on one receiver.
            return this;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 调用参数与 args 相容的同名方法，返回值作为新的起点
     */
    public ReflectUtils method(String name, Object... args) {
        for (Class<?> clazz = type; clazz != null; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                // The first name match with compatible arguments wins; among several matching
                // overloads in one class, the pick depends on getDeclaredMethods order.
                if (method.getName().equals(name) && matches(method.getParameterTypes(), args)) {
                    try {
                        method.setAccessible(true);
                        Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : object, args);
                        // Void methods return null, so the chain continues with the return type
                        // and a null receiver.
                        return result == null ? new ReflectUtils(method.getReturnType(), null) : reflect(result);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        throw new RuntimeException(new NoSuchMethodException(name));
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private Field findField(String name) throws NoSuchFieldException {
        for (Class<?> clazz = type; clazz != null; clazz = clazz.getSuperclass()) {
            try {
                // The first declaring class wins, so a subclass field hides a superclass field of
                // the same name.
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private boolean isStatic(Field field) {
        return Modifier.isStatic(field.getModifiers());
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument matches any parameter type; for example, method("f", 5) matches
            // f(int) because wrap(int) is Integer.
            if (args[i] != null && !wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // Parameter types cannot be void, so char is the only primitive left here.
        return Character.class;
    }
}
