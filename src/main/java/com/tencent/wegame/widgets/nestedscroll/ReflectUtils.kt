/*
 * Each step finds the first declared field that matches a name or an assignable type, makes it
 * accessible, reads its value from the current target and wraps that value. get() then returns the
 * last value read, or the starting object if no step ran.
 */
package com.tencent.wegame.widgets.nestedscroll

import java.lang.reflect.Field

/**
 * Reads private fields through a chain: reflect(obj).field("a").field("b").get(). A field is looked
 * up in the object's class and then its superclasses; a missing field throws NoSuchFieldException.
 */
class ReflectUtils private constructor(private val target: Any?) {

    fun field(name: String): ReflectUtils = read(findField { it.name == name } ?: throw NoSuchFieldException(name))

    fun fieldOfType(type: Class<*>): ReflectUtils =
        read(findField { type.isAssignableFrom(it.type) } ?: throw NoSuchFieldException(type.name))

    fun get(): Any? = target

    private fun read(field: Field): ReflectUtils {
        field.isAccessible = true
        return ReflectUtils(field.get(target))
    }

    private fun findField(match: (Field) -> Boolean): Field? {
        // A null target, for example a null value read in an earlier step, throws
        // NullPointerException at the next step.
        var cls: Class<*>? = target?.javaClass ?: throw NullPointerException("target is null")
        while (cls != null) {
            // A subclass field wins over a superclass field with the same name; within one class
            // the first match in declaredFields order is taken, and that order is unspecified.
            cls.declaredFields.firstOrNull(match)?.let { return it }
            cls = cls.superclass
        }
        return null
    }

    companion object {
        @JvmStatic
        fun reflect(target: Any?): ReflectUtils = ReflectUtils(target)
    }
}
