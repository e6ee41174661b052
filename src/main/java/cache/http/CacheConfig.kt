/*
 * Keeps process-wide cache settings and pluggable handlers in one singleton object, whose init
 * stores the application, disk directory, size and version and returns the object so calls can
 * chain.
 */
package cache.http

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import java.io.File
import retrofit.cache.callback.CacheAvailability
import retrofit.cache.callback.CacheListener
import retrofit.cache.event.CacheEventListener
import retrofit.cache.log.Logger
import retrofit.cache.request.CacheStoreBuilder
import retrofit.cache.user.UserIdProvider

/**
 * The object stores an Application in a static field, so the lint warning about static Context
 * fields is suppressed.
 */
@SuppressLint("StaticFieldLeak")
object CacheConfig {
    @JvmField val instance = this
    var dataSource: Logger? = null
    var store: CacheAvailability? = null
    var logger: CacheParser? = null
    var interceptor: CacheEventListener? = null
    var converter: UserIdProvider? = null

    var application: Application? = null
        private set
    var diskDir: File? = null
        private set
    /**
     * The default is 50 MiB (52,428,800 bytes) until init replaces it.
     */
    var cacheSize = (50 * 1024 * 1024).toLong()
        private set
    var cacheVersion = 201105
        private set

    var memoryStore: CacheStoreBuilder? = null
    var diskStore: CacheListener? = null

    fun init(context: Context, diskDir: File, cacheSize: Long, cacheVersion: Int): CacheConfig {
        // This throws ClassCastException if the context's applicationContext is not an
        // Application.
        application = context.applicationContext as Application
        this.diskDir = diskDir
        this.cacheSize = cacheSize
        this.cacheVersion = cacheVersion
        return this
    }

}
