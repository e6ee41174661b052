package cache.http

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicReference

// Ignores the incoming flag and switches to the source held in the reference
internal class CacheSourceMapper(
    private val source: AtomicReference<Observable<Any?>?>
) : Function<Boolean, Observable<Any?>?>
{
    @Throws(Exception::class)
    override fun apply(t: Boolean): Observable<Any?>?
    {
        // May return null, which the switching operator will reject.
        return this.source.get()
    }
}
