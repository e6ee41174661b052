/*
 * Carries a list of streams; RouteFactory renders it with UserListRenderer.
 */
package com.tencent.wegame.search.navigation

import com.tencent.wegame.search.proto.VedioStreamInfo

class UserListRoute(val users: List<VedioStreamInfo>): SearchNavigator()
