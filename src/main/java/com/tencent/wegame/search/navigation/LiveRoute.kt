/*
 * Carries one stream; RouteFactory renders it with LiveRenderer.
 */
package com.tencent.wegame.search.navigation

import com.tencent.wegame.search.proto.VedioStreamInfo

class LiveRoute(val user: VedioStreamInfo): SearchNavigator()
