/*
 * Contract exposing cache availability as an observable stream of Boolean values.
 */
package retrofit.cache.callback

import io.reactivex.Observable

interface CacheAvailability
{
    fun observeAvailability(): Observable<Boolean>
}
