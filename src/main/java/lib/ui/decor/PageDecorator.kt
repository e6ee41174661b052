package lib.ui.decor

/** A page's decorator slot; GameCommunityActivity holds one and calls no member of it. */
class PageDecorator
