/*
 * Supplies a user id string on each call.
 */
package retrofit.cache.user

interface UserIdProvider
{
    fun userId(): String
}
