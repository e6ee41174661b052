/*
 * Exception that carries a LiveUrlResult; it is private, so only this file can use it.
 */
package com.tencent.wegame.livestream.home.item

private data class InvalidLiveUrlException(val urlResult: LiveUrlResult) : Exception()
