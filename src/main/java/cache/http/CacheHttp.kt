/*
 * Builds one RxJava chain per call from two sources, a cache read and a network call, and combines
 * them as the CachePolicy chooses. Cache writes are attached to the network source, so every
 * policy except NetworkOnly and CacheOnly stores fresh responses. The chain runs on the io
 * scheduler and delivers to CallObserver on the main thread. Keys come from buildCacheKey, and
 * errors are mapped to codes and messages through CacheErrorCode.
 */
package cache.http

import app.cache.converter.MemoryStore
import app.cache.strategy.CachePolicy
import app.cache.strategy.CacheStore
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Request
import okio.Buffer
import retrofit.cache.log.NetworkStatus
import retrofit2.Call
import java.io.File
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs retrofit calls under a cache policy: the response is read from and written to a disk
 * cache by key, and delivered to a ResultCallback on the main thread.
 */
object CacheHttp {

    open class CacheHttpException(val errCode: Int, val errMessage: String) : Exception(errMessage)

    private val gson = Gson()

    /**
     * Created on first use, so CacheConfig must be filled before the first cache access. Without
     * diskDir the cache goes in an http folder under the app cache directory, and a null
     * application then throws.
     */
    val cache: CacheStore by lazy {
        val dir = CacheConfig.diskDir ?: File(CacheConfig.application!!.cacheDir, "http")
        CacheStore(MemoryStore(), dir, CacheConfig.cacheVersion, CacheConfig.cacheSize)
    }

    /** The key a response is cached under: method, url, body, current user and extra. */
    fun buildCacheKey(request: Request, extra: String): String {
        val body = Buffer()
        // A request without a body writes nothing, which leaves that part of the text empty.
        request.body()?.writeTo(body)
        // The user id is part of the text, so the same request made by another user gets a
        // different key. A missing converter or id leaves an empty line.
        val text = request.method() + " " + request.url() + "\n" + body.readUtf8() + "\n" +
                (CacheConfig.converter?.userId() ?: "") + "\n" + extra
        // MD5 gives 16 bytes, each formatted as two lowercase hex digits, so every key is 32
        // characters long.
        return MessageDigest.getInstance("MD5").digest(text.toByteArray())
                .joinToString("") { String.format("%02x", it) }
    }

    fun toCacheKey(request: Request, extra: String) = buildCacheKey(request, extra)

    fun getUserId(request: Request, extra: String) = buildCacheKey(request, extra)

    @JvmOverloads
    fun <T> enqueue(call: Call<T>, policy: CachePolicy, callback: ResultCallback<T>, type: Type? = null, cacheKey: String = "") {
        @Suppress("UNCHECKED_CAST")
        val anyCall = call as Call<Any?>
        val fromCache = Observable.create(CacheReadEmitter(cacheKey, type ?: Any::class.java, policy == CachePolicy.CacheThenNetwork))
                .doOnNext(CacheHitConsumer)
        var fromNetwork = network(anyCall)
        // NetworkOnly leaves the cache untouched; every other policy that reaches the network
        // stores its response through CacheWriteConsumer.
        if (policy != CachePolicy.NetworkOnly) {
            fromNetwork = fromNetwork.doOnNext(CacheWriteConsumer(cacheKey, anyCall))
        }
        // Errors from the cache source are passed on for CacheOnly, replaced by the network call
        // for FirstCache and dropped for CacheThenNetwork.
        var source = when (policy) {
            CachePolicy.NetworkOnly, CachePolicy.NetworkWithSave -> fromNetwork
            CachePolicy.CacheOnly -> fromCache
            CachePolicy.FirstCache -> fromCache.onErrorResumeNext(fromNetwork)
            // A failing cache read becomes an empty source, so the network call still runs.
            // distinctUntilChanged with SameResponsePredicate drops a network item that the
            // predicate finds equal to the cached one, so the callback may see one item or two.
            CachePolicy.CacheThenNetwork -> Observable.concatArrayDelayError(fromCache.onErrorResumeNext(Observable.empty()), fromNetwork)
                    .distinctUntilChanged(SameResponsePredicate)
        }.doOnNext(CacheFinishConsumer)
        CacheConfig.store?.let {
            // With a store set, the chain starts only after observeAvailability emits once;
            // switchMap then runs the chosen source.
            source = it.observeAvailability().take(1).switchMap(CacheSourceMapper(AtomicReference(source)))
        }
        @Suppress("UNCHECKED_CAST")
        source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallObserver(callback as ResultCallback<Any?>, anyCall, policy))
    }

    @JvmOverloads
    fun <T> request(call: Call<T>, policy: CachePolicy, callback: ResultCallback<T>, type: Type? = null, cacheKey: String = "") =
            enqueue(call, policy, callback, type, cacheKey)

    fun <T> execute(call: Call<T>, policy: CachePolicy, callback: ResultCallback<T>, type: Type?, cacheKey: String) =
            enqueue(call, policy, callback, type, cacheKey)

    fun <T> send(call: Call<T>, policy: CachePolicy, callback: ResultCallback<T>) = enqueue(call, policy, callback)

    fun <T> cacheThen(call: Call<T>, policy: CachePolicy, callback: ResultCallback<T>, type: Type?, cacheKey: String) =
            enqueue(call, policy, callback, type, cacheKey)

    private fun network(call: Call<Any?>): Observable<Any?> {
        val app = CacheConfig.application
        // Checked when the chain is built, not when it runs. With no application the check is
        // skipped and the call is attempted.
        if (app != null && !NetworkStatus.isNetworkAvailable(app)) {
            return Observable.create(DisconnectEmitter)
        }
        // The interceptor hook fires on each subscription, so once per network attempt.
        return Observable.create(NetworkEmitter2(call)).doOnSubscribe { CacheConfig.interceptor?.onNetworkRequest() }
    }

    /**
     * Falls back to Gson when logger is null or its fromJson returns null.
     */
    fun parseResponse(cacheRspStr: String, type: Type, cachedTime: Long?): Any =
            CacheConfig.logger?.fromJson<Any>(cacheRspStr, type) ?: gson.fromJson<Any>(cacheRspStr, type)

    fun serialize(value: Any): String = CacheConfig.logger?.toJson(value) ?: gson.toJson(value)

    /**
     * Emits exactly one item and then completes.
     */
    fun emit(emitter: ObservableEmitter<Any?>, result: Any) {
        emitter.onNext(result)
        emitter.onComplete()
    }

    /**
     * CacheHttpException is tested first so that its own code wins. For example, a
     * SocketTimeoutException maps to -7 and any unlisted throwable to -1.
     */
    fun getErrorCode(t: Throwable): Int = when (t) {
        is CacheHttpException -> t.errCode
        is ConnectException -> CacheErrorCode.CONNECT_EXCEPTION.code
        is SocketTimeoutException -> CacheErrorCode.SOCKET_TIMEOUT.code
        else -> CacheErrorCode.UNKNOWN.code
    }

    fun getErrorMessage(t: Throwable): String = when (t) {
        is CacheHttpException -> t.errMessage
        is ConnectException -> CacheErrorCode.CONNECT_EXCEPTION.message
        is SocketTimeoutException -> CacheErrorCode.SOCKET_TIMEOUT.message
        else -> CacheErrorCode.UNKNOWN.message
    }
}
