/*
 * Marker type that reuses MessageListener's onCountChanged callback without adding members.
 */
package app.util

interface RedpointCountObserver : MessageListener
