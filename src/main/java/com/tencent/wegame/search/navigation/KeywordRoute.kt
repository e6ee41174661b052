/*
 * Holds one string; RouteFactory renders it as a SearchEndItem.
 */
package com.tencent.wegame.search.navigation

class KeywordRoute(val end: String): SearchNavigator()
