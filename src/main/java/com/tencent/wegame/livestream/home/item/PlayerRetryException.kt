package com.tencent.wegame.livestream.home.item

/**
 * Exception that carries a LiveUrlResult to whoever catches it.
 */
data class PlayerRetryException(val urlResult: LiveUrlResult) : Exception()
