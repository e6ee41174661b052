package com.tencent.wegame.livestream.home

/**
 * A live tab inside a game topic page: the auto-playing live list of one game. The topic page
 * above it shows the label header and swaps this fragment when another label is picked, so the
 * list has no header of its own.
 */
class TopicLiveGameTabFragment : AutoPlayListFragment()
