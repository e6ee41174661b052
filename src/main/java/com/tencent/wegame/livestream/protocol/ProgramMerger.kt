/*
 * Contract for merging a possibly null Program, with a Boolean result.
 */
package com.tencent.wegame.livestream.protocol

interface ProgramMerger {

    fun merge(program: Program?): Boolean
}
