/*
 * Declaration order sets each ordinal, and BaseTask.compareTo runs later constants first.
 */
package com.tencent.wegame.core.task;

//优先级
public enum TaskPriority {
    LOW,DEFAULT,HIGH,Immediately
}
