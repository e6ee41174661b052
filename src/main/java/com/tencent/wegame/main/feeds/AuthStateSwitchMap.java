/*
 * Declares an empty final class with no fields, methods or explicit constructor.
 */
package com.tencent.wegame.main.feeds;

public final class AuthStateSwitchMap {
}
