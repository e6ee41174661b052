package com.tencent.wegame.moment.community

/** The community page's controller slot; GameCommunityActivity holds one and calls no member of it. */
class CommunityPageController
