/*
 * Keeps three maps keyed by interface name: the implementation class, whether it is shared, and
 * the shared instance once built. A lookup finds the class, then either builds a fresh object or
 * returns the cached one, building it under a lock the first time.
 */
package com.norvarel.framework.core.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of service implementations by interface name. register is called at start;
 * getService builds the implementation with its no-argument constructor, once when registered as
 * a singleton and on every call otherwise. An interface with nothing registered gives null.
 */
public class ServiceManager {

    private static final Map<String, Class<?>> IMPLS = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> SINGLETON = new ConcurrentHashMap<>();
    private static final Map<String, Object> INSTANCES = new ConcurrentHashMap<>();

    public static void register(String apiName, Class<?> impl, boolean singleton) {
        IMPLS.put(apiName, impl);
        SINGLETON.put(apiName, singleton);
        // Dropping a cached instance makes the next lookup build the newly registered class, even
        // when the name was registered before.
        INSTANCES.remove(apiName);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> api) {
        String name = api.getName();
        Class<?> impl = IMPLS.get(name);
        if (impl == null) {
            return null;
        }
        // Not shared, so every call returns a new object.
        if (!Boolean.TRUE.equals(SINGLETON.get(name))) {
            return (T) newInstance(impl);
        }
        // The lock stops two threads from both building the shared object on first use; the
        // concurrent map alone would not prevent that.
        synchronized (INSTANCES) {
            Object instance = INSTANCES.get(name);
            if (instance == null) {
                instance = newInstance(impl);
                INSTANCES.put(name, instance);
            }
            return (T) instance;
        }
    }

    private static Object newInstance(Class<?> impl) {
        try {
            java.lang.reflect.Constructor<?> constructor = impl.getDeclaredConstructor();
            // This lets a private no-argument constructor be used as well.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            // A class without a no-argument constructor, or one whose constructor throws, surfaces
            // here as an unchecked exception rather than null.
            throw new IllegalStateException("cannot create service " + impl.getName(), e);
        }
    }
}
