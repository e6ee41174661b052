/*
 * Wraps a single VoteInfo in a read-only property, adding no behaviour.
 */
package com.tencent.wegame.publish.vote

class VoteInfoHolder (val voteInfo: VoteInfo) {

}
