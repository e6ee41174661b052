/*
 * Immutable boolean holder, readable only through its value property.
 */
package com.tencent.wegame.flags

class BooleanFlagCopy (val value: Boolean)
