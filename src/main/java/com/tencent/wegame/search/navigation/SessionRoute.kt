/*
 * Holds a string and an index; RouteFactory renders them with SessionRenderer.
 */
package com.tencent.wegame.search.navigation

class SessionRoute(val session: String, val index: Int): SearchNavigator()
