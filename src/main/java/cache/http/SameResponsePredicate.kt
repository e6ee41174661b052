/*
 * Used as a BiPredicate where true marks two emissions as equal; any pair that is not two holders
 * counts as different, and each equal pair is reported to the interceptor as onSameResponse.
 */
package cache.http

import io.reactivex.functions.BiPredicate

// Two holders count as the same response when their raw response strings match
internal object SameResponsePredicate :
    BiPredicate<Any?, Any?>
{
    override fun test(
        oldResponse: Any, newResponse: Any
    ): Boolean
    {
        var result = false

        val oldHolder = oldResponse as? ResponseHolder

        val newHolder = newResponse as? ResponseHolder

        if (oldHolder != null && newHolder != null)
        {
            result = oldHolder.rspString == newHolder.rspString

            if (result)
            {
                CacheConfig.instance.interceptor?.onSameResponse()
            }
        }

        return result
    }
}
