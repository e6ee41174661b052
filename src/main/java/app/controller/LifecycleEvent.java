/*
 * Lifecycle kinds passed to onLifecycle; handleLifecycle maps seven event codes onto them.
 */
package app.controller;

public enum LifecycleEvent {
    PRE_CREATE,
    CREATE,
    POST_CREATE,
    DESTROY,

    START,
    STOP,

    RESUME,
    PAUSE,

    ACTIVITY_RESULT,
    FRAGMENT_HIDDEN_CHANGED,
    SAVE_INSTANCE,
    ACTIVITY_CONFIG_CHANGED,
}
