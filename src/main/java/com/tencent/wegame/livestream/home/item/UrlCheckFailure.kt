package com.tencent.wegame.livestream.home.item

/**
 * A live card's stream address answered 404 (or could not be reached): the card shows its retry
 * state instead of playing.
 */
data class UrlCheckFailure(val urlResult: LiveUrlResult) : Exception("stream url failed its check: ${urlResult.url}")
