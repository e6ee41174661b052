/*
 * Finds and calls methods and constructors by reflection. getManager turns a type code and names
 * into a manager object, invoke picks between the declared-only and the public lookups, and find
 * and findConstructor scan the candidates by name and by argument count and classes through
 * matches. The first match in the array order that reflection returns wins, so when two overloads
 * both accept the arguments, that order decides.
 */
package pritalia;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Reflective calls of the cloud cases. Methods are matched by name and by the arguments given
 * (a boxed number matches its primitive).
 */
public final class ReflectUtil {

    /**
     * The bundle keys that name one manager: how it is got (type), class or service name, method.
     */
    public static String[] managerKeys(String prefix) {
        // For the prefix "sim1_" this gives sim1_type, sim1_class_name and sim1_method_name, in
        // the same order as getManager's type, name and factory parameters.
        return new String[] { prefix + "type", prefix + "class_name", prefix + "method_name" };
    }

    /**
     * type 1: the system service named; 2: a static factory of the class taking the context;
     * 3: a static factory taking the slot.
     */
    public static Object getManager(int type, String name, String factory, Context context, int simIndex) throws Exception {
        // An unknown type code returns null rather than throwing.
        switch (type) {
            case 1:
                return context.getSystemService(name);
            case 2:
                return invokeMethod(Class.forName(name), factory, null, new Object[] { context });
            case 3:
                // simIndex is boxed to Integer here; matches boxes the parameter type before
                // testing, so a static factory declared with an int parameter is still found.
                return invokeMethod(Class.forName(name), factory, null, new Object[] { simIndex });
            default:
                return null;
        }
    }

    public static Object invoke(boolean declared, Object target, String name, Object[] args) throws Exception {
        return declared ? invokeDeclared(target, name, args) : invokeMethod(target, name, null, args);
    }

    /** A method declared by the target's own class, private ones included. */
    public static Object invokeDeclared(Object target, String name, Object[] args) throws Exception {
        // Only the runtime class's own methods are searched, not its superclasses', so a method
        // defined only in a parent throws NoSuchMethodException.
        Method method = find(target.getClass().getDeclaredMethods(), name, args);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    /** A public method of the target (or, for a Class target, its static method). */
    public static Object invokeMethod(Object target, String name, Class[] types, Object[] args) throws Exception {
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        // With explicit types the exact public signature is needed; without them find matches on
        // the runtime classes of the arguments.
        Method method = types != null ? cls.getMethod(name, types) : find(cls.getMethods(), name, args);
        method.setAccessible(true);
        // A Class target means a static call, so null is passed as the receiver.
        return method.invoke(target instanceof Class ? null : target, args);
    }

    static Method find(Method[] methods, String name, Object[] args) throws NoSuchMethodException {
        for (Method method : methods) {
            if (method.getName().equals(name) && matches(method.getParameterTypes(), args)) {
                return method;
            }
        }
        throw new NoSuchMethodException(name);
    }

    static Constructor<?> findConstructor(Class<?> cls, Object[] args) throws NoSuchMethodException {
        for (Constructor<?> constructor : cls.getDeclaredConstructors()) {
            if (matches(constructor.getParameterTypes(), args)) {
                return constructor;
            }
        }
        throw new NoSuchMethodException(cls.getName());
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        // Null args counts as no arguments, so a method with no parameters matches both null and
        // an empty array.
        int count = args == null ? 0 : args.length;
        if (types.length != count) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            // A null argument passes for any parameter type, since there is no class to test.
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a primitive to its wrapper so isInstance can test a boxed argument; any primitive not
     * listed falls to Character.
     */
    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
