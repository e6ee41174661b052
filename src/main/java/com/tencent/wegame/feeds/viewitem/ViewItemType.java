/*
 * Runtime annotation on view classes giving the data class, the field or JSON path name, and the
 * value that name must equal.
 */
package com.tencent.wegame.feeds.viewitem;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ViewItemType {
    Class<?> viewDataEntityClazz();

    String viewDataEntityParamName();

    String viewDataEntityParamValue();
}
