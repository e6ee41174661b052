/*
 * Single query reporting whether the implementer is already destroyed.
 */
package app.lifecycle

interface DestroyStatus{
    fun alreadyDestroyed():Boolean
}
