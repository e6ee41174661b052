/*
 * Source that fails immediately with the DISCONNECT error and emits no value, so a disconnected
 * state reaches subscribers through the same error path as other failures.
 */
package cache.http

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal object DisconnectEmitter :
    ObservableOnSubscribe<Any?>
{
    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<Any?>)
    {
        emitter.onError(
            CacheHttp.CacheHttpException(
                errCode = CacheErrorCode.DISCONNECT.code,
                errMessage = CacheErrorCode.DISCONNECT.message
            )
        )
    }
}
