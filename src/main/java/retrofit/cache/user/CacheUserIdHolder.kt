/*
 * Holds the user id key name; its setter is private to this object.
 */
package retrofit.cache.user

object CacheUserIdHolder
{
    var userIdKey: String = "CacheUserId"
        private set
}
