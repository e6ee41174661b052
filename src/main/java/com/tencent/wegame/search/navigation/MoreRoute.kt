/*
 * Holds two strings; RouteFactory renders them with MoreRenderer.
 */
package com.tencent.wegame.search.navigation

class MoreRoute(val more: String, val tab: String): SearchNavigator()
