/*
 * Declares an empty final class that has no fields or methods.
 */
package com.tencent.wegame.moment.fmmoment;

public final class BussTypeSwitchMap {

}
