/*
 * Builds an instance through the declared no-argument constructor. Any reflective failure, such as
 * a missing or inaccessible constructor, is rethrown as IllegalArgumentException with the cause
 * attached.
 */
package com.tencent.wegame.moment.util;

/**
 * Makes an instance of a class through its no-argument constructor (the feed text providers are
 * picked by class and made once).
 */
public final class ObjectFactory {
    private ObjectFactory() {
    }

    public static Object create(Class<?> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + clazz.getName(), e);
        }
    }
}
