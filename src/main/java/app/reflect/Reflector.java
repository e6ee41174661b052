/*
 * Fluent reflection wrapper in which a Reflector pairs a Class used for method lookup with a
 * target object the methods run on. invoke derives argument classes from the runtime arguments,
 * tries an exact-signature lookup in findMethod, and then falls back to the assignability match in
 * findMethodInHierarchy. The call's result is wrapped in a new Reflector, so calls can be chained.
 * Lookup and call failures are rethrown as ReflectException, and equality and hashing depend on
 * the target alone.
 */
package app.reflect;

import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Objects;

public class Reflector {
    private final Class<?> type;
    private final Object   target;

    private Reflector(Class<?> type) {
        // For a class-only Reflector the target is the Class object itself; static methods ignore
        // the receiver, so this form suits static calls.
        this(type, type);
    }

    private Reflector(Class<?> type, Object object) {
        this.type = type;
        target = object;
    }

    public static Reflector of(Class<?> type) {
        return new Reflector(type);
    }

    public static Reflector ofObject(Object object) {
        // A null object gets Object.class as its lookup type.
        return new Reflector(object == null ? Object.class : object.getClass(), object);
    }

    public static Reflector ofClassName(String name) {
        return of(forName(name));
    }

    /**
     * Get the boxed type of the primitive type.
     *
     * @return the boxed type or the original type if it's not a primitive type.
     */
    public static Class<?> boxedType(Class<?> primitiveType) {
        if (primitiveType == null)
            return null;
        if (primitiveType.isPrimitive()) {
            if (primitiveType == boolean.class)
                primitiveType = Boolean.class;
            else if (primitiveType == int.class)
                primitiveType = Integer.class;
            else if (primitiveType == long.class)
                primitiveType = Long.class;
            else if (primitiveType == short.class)
                primitiveType = Short.class;
            else if (primitiveType == byte.class)
                primitiveType = Byte.class;
            else if (primitiveType == double.class)
                primitiveType = Double.class;
            else if (primitiveType == float.class)
                primitiveType = Float.class;
            else if (primitiveType == char.class)
                primitiveType = Character.class;
            else if (primitiveType == void.class)
                primitiveType = Void.class;
        }

        return primitiveType;
    }

    /**
     * Get the class object by the class name.
     */
    public static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    private static Reflector invokeMethod(Method method, Object instance, Object... args) {
        try {
            makeAccessible(method);
            // For a void method the receiver's Reflector is returned so a chain continues on the
            // same object. Otherwise the return value, boxed by reflection if primitive, is
            // wrapped.
            if (method.getReturnType() == void.class) {
                method.invoke(instance, args);
                return Reflector.ofObject(instance);
            } else {
                return Reflector.ofObject(method.invoke(instance, args));
            }
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    public static <T extends java.lang.reflect.AccessibleObject> T makeAccessible(T obj) {
        if (obj == null)
            return null;
        if (obj instanceof Member) {
            Member member = (Member) obj;
            // A member that is public and declared in a public class is returned untouched;
            // anything else is forced accessible.
            if (Modifier.isPublic(member.getModifiers()) && Modifier.isPublic(member.getDeclaringClass().getModifiers()))
                return obj;
        }
        if (!obj.isAccessible())
            obj.setAccessible(true);
        return obj;
    }

    private boolean matchParams(Class<?>[] methodParamTypes, Class<?>[] giveParamTypes) {
        if (methodParamTypes.length == giveParamTypes.length) {
            for (int i = 0, len = giveParamTypes.length; i < len; i++) {
                // A null argument (NullType) matches any parameter. Otherwise both sides are boxed
                // first, so for a method (int, Object) given (Integer, String), Integer accepts
                // Integer and Object accepts String, and the method matches.
                if (giveParamTypes[i] != NullType.class && !boxedType(methodParamTypes[i]).isAssignableFrom(boxedType(giveParamTypes[i]))) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    private boolean matchesMethod(Method method, String name, Class<?>[] args) {
        return method.getName().equals(name) && matchParams(method.getParameterTypes(), args);
    }

    private Method findMethodInHierarchy(String name, Class<?>[] args) throws NoSuchMethodException {
        Class<?> startClass = getType();
        Class<?> lookupClass = startClass;

        // Public methods, including inherited ones, are checked first, then the declared methods
        // of each class up the superclass chain, which reaches private and protected ones. The
        // first match wins, and the order getMethods returns is unspecified, so among overloads
        // the chosen one is not fixed.
        for (Method method : lookupClass.getMethods()) {
            if (matchesMethod(method, name, args))
                return method;
        }
        do {
            for (Method method : lookupClass.getDeclaredMethods()) {
                if (matchesMethod(method, name, args))
                    return method;
            }
            lookupClass = lookupClass.getSuperclass();
        } while (lookupClass != null);

        throw new NoSuchMethodException("No similar method " + name + " with params "
                + Arrays.toString(args) + " could be found on type " + startClass + ".");
    }

    private Method findMethod(String name, Class<?>[] args) throws NoSuchMethodException {
        Class<?> startClass = getType();

        try {
            // Parameter classes must be equal here, so an Integer argument never finds an int
            // parameter and a null argument's NullType never matches; such calls go on to the
            // looser search.
            return startClass.getMethod(name, args);
        } catch (NoSuchMethodException e) {
            try {
                return startClass.getDeclaredMethod(name, args);
            } catch (NoSuchMethodException x) {
                Class<?> lookupClass = startClass.getSuperclass();

                while (lookupClass != null) {
                    try {
                        return lookupClass.getDeclaredMethod(name, args);
                    } catch (NoSuchMethodException e1) {
                        lookupClass = lookupClass.getSuperclass();
                    }
                }

                throw new NoSuchMethodException();
            }
        }
    }

    private static Class<?>[] classesOf(Object... args) {
        if (args == null)
            return new Class[0];

        Class<?>[] result = new Class[args.length];

        for (int i = 0; i < args.length; i++) {
            // A null argument gets the NullType marker, which matchParams treats as a wildcard. A
            // null args array yields an empty class list.
            result[i] = args[i] == null ? NullType.class : args[i].getClass();
        }

        return result;
    }

    public Reflector invoke(String methodName, Object... args) {
        Class<?>[] classTypes = classesOf(args);

        try {
            Method method = findMethod(methodName, classTypes);
            // The exact lookup runs first and the assignability search only if it throws, so an
            // exact overload is preferred. A ReflectException from the call itself is not a
            // NoSuchMethodException, so it is not retried.
            return invokeMethod(method, target, args);
        } catch (NoSuchMethodException ex) {
            try {
                Method method = findMethodInHierarchy(methodName, classTypes);
                return invokeMethod(method, target, args);
            } catch (NoSuchMethodException e) {
                throw new ReflectException(e);
            }
        }
    }

    /**
     * The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
     * assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) target;
    }

    public Class<?> getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Reflector) {
            // Only targets are compared and the lookup type is ignored. For example,
            // of(String.class) and ofObject(String.class) both hold String.class as target and are
            // equal.
            return Objects.equals(target, ((Reflector) obj).get());
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(target);
    }

    @Override
    public String toString() {
        return String.valueOf(target);
    }

    /**
     * Marker class standing in for the class of a null argument.
     */
    private static class NullType {
    }
}
