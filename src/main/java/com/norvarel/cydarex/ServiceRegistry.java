/*
 * Process-wide registry, reached through getInstance, that maps a name to a ServiceEntry holding a
 * service name.
 */
package com.norvarel.cydarex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry {

    private final Map<String, ServiceEntry> services = new ConcurrentHashMap<>();


    private ServiceRegistry() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, thread-safely and
     * without locking.
     */
    private static class InstanceHolder {
        private static final ServiceRegistry INSTANCE = new ServiceRegistry();
    }

    public static ServiceRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void register(String name, String serviceName) {
        // Registering the same name again replaces its entry.
        services.put(name, new ServiceEntry(serviceName));
    }

    public static class ServiceEntry {
        public String value;

        ServiceEntry(String value) {
            this.value = value;
        }
    }

}
