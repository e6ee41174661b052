/*
 * Reflective construction and calls built on ReflectUtil's argument matching. create picks a
 * declared constructor whatever its access, and invoke climbs from the target's class through each
 * superclass until one declares a matching method.
 */
package pritalia;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Builds an object of a named class and calls its methods, matching by the arguments given.
 */
public final class ServiceReflector {

    public static Object create(String className, Object[] args) throws Exception {
        Constructor<?> constructor = ReflectUtil.findConstructor(Class.forName(className), args);
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }

    public static Object invoke(Object target, String name, Object[] args) throws Exception {
        // Unlike ReflectUtil.invokeDeclared, this also finds a private method declared in a
        // parent, and the nearest class that declares a match wins.
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Method method = ReflectUtil.find(cls.getDeclaredMethods(), name, args);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(name);
    }
}
