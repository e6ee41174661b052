/*
 * Process-wide registry that maps service interfaces to implementations. Callers register either a
 * ready instance or an implementation class under an interface. getService and get look up by the
 * interface's simple name, returning the registered instance if there is one. Otherwise they
 * create a new object of the registered class through its no-argument constructor. The single
 * locator is created by the holder class on the first getInstance call.
 */
package app.service2;

import java.util.HashMap;
import java.util.Map;

public class ServiceLocator {

    public static final ServiceLocator getInstance() {
        return ServiceLocator.InstanceHolder.instance;
    }

    /**
     * Keys are simple names, so interfaces with the same simple name in different packages share
     * one entry, and the later registration replaces the earlier one.
     */
    private Map<String, Class<? extends ServiceHandle>> serviceClasses = new HashMap<String, Class<? extends ServiceHandle>>();

    private Map<String, ServiceHandle> services = new HashMap<String, ServiceHandle>();

    private <ServiceProtocol extends ServiceHandle> ServiceProtocol findService(Class<ServiceProtocol> serviceClass) {

        String serviceName = serviceClass.getSimpleName();

        // An instance registered with register takes precedence over a class registered under the
        // same name.
        ServiceHandle service = services.get(serviceName);

        if (service != null) {
            return (ServiceProtocol) service;
        }
        Class<? extends ServiceHandle> cls = serviceClasses.get(serviceName);
        if (cls == null) {
            return null;
        }
        try {
            // The created object is not stored in services, so each lookup of a class-only
            // registration returns a new object. If construction throws, the stack trace is
            // printed and null is returned.
            service = cls.newInstance();
            return (ServiceProtocol) service;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private ServiceLocator() {
    }

    public static <ServiceProtocol extends ServiceHandle> ServiceProtocol getService(Class<ServiceProtocol> serviceClass) {
        return getInstance().findService(serviceClass);
    }

    /**
     * Shorter alias for getService with identical behaviour.
     */
    public static <ServiceProtocol extends ServiceHandle> ServiceProtocol get(Class<ServiceProtocol> serviceClass) {
        return getService(serviceClass);
    }

    public void register(Class<? extends ServiceHandle> serviceClass, ServiceHandle handle) {
        this.services.put(serviceClass.getSimpleName(), handle);
    }

    public void registerClass(Class<? extends ServiceHandle> serviceClass, Class<? extends ServiceHandle> targetClass) {
        this.serviceClasses.put(serviceClass.getSimpleName(), targetClass);
    }

    /**
     * Holder idiom: the JVM initialises InstanceHolder once, on first use in getInstance, which
     * yields a single lazily created locator.
     */
    private static class InstanceHolder {
        private static final ServiceLocator instance = new ServiceLocator();
    }

}
