/*
 * Carries a list of streams; RouteFactory renders it with LiveListRenderer.
 */
package com.tencent.wegame.search.navigation

import com.tencent.wegame.search.proto.VedioStreamInfo

class LiveListRoute(val lives: List<VedioStreamInfo>): SearchNavigator()
