/*
 * Marker route that RouteFactory renders as a SearchCompensateItem.
 */
package com.tencent.wegame.search.navigation

class DefaultNavigator: SearchNavigator()
