/*
 * Runtime-retained method annotation whose topic string TopicBus reads by reflection to decide
 * which methods a publish call reaches.
 */
package com.tencent.wegame.eventbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Topic {
    String topic();
}
