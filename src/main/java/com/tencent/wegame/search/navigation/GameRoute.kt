/*
 * Carries one game; RouteFactory renders it with GameRenderer.
 */
package com.tencent.wegame.search.navigation

import com.tencent.wegame.search.proto.GameInfo

class GameRoute(val game: GameInfo): SearchNavigator()
