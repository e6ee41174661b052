/*
 * Defines a locking template for key-value caches. Subclasses supply the storage operations, and
 * the public final methods wrap them in a read-write lock, with the read lock for lookups and the
 * write lock for changes. get checks presence, then expiry, and removes an expired entry before it
 * would read. put with a null value turns into a remove.
 */
package app.cache.strategy;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class BaseCache {

    /**
     * Shared by all public methods: reads may run together, while a write excludes every other
     * holder.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    protected abstract <T> T getInternal(Class<T> type, String key);

    protected abstract boolean containsInternal(String key);

    protected abstract boolean removeInternal(String key);

    protected abstract <T> boolean putInternal(String key, T value);

    protected abstract boolean isExpired(String key, long lifeCache);

    /**
     * 判断缓存中是否存在Key对应的缓存,不考虑缓存过期
     *
     * @param key 缓存key
     * @return 是否存在
     */
    public final boolean contains(String key) {
        lock.readLock().lock();
        try {
            return containsInternal(key);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 移除key对应的缓存
     *
     * @param key 缓存key
     * @return 是否移除成功
     */
    public final boolean remove(String key) {
        lock.writeLock().lock();
        try {
            return removeInternal(key);
        } finally {
            lock.writeLock().unlock();
        }
    }
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }
        /**
     * 获取key对应的缓存对象,已过期的缓存会被移除
     *
     * @param key 缓存key
     * @param lifeCache 缓存过期时间 long 单位/秒
     * @return 缓存实体
     */
    public final <T> T get(String key, Class<T> type, long lifeCache) {
        requireNonNull(key, "key == null");
        // Presence, expiry and reading each take the lock separately, and isExpired runs without
        // holding it.
        if (!contains(key)) {
            return null;
        }
        // An expired entry is removed under the write lock and reported as a miss.
        if (isExpired(key, lifeCache)) {
            remove(key);
            return null;
        }
        lock.readLock().lock();
        try {
            return getInternal(type, key);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 获取key对应的缓存对象
     *
     * @param key  缓存key
     * @return 缓存实体
     */
    public final <T> T get(String key, Class<T> type) {
        // -1 turns off expiry in CacheStore, whose isExpired only checks when lifeCache is above
        // -1.
        return get(key, type, -1);
    }


    /**
     * 保存key对应的缓存,value为null时移除该缓存
     *
     * @param key 缓存key
     * @return 是否成功
     */
    public final <T> boolean put(String key, T value) {
        requireNonNull(key, "key == null");
        // A null value deletes the key and returns the result of remove.
        if (value == null) {
            return remove(key);
        }
        lock.writeLock().lock();
        try {
            return putInternal(key, value);
        } finally {
            lock.writeLock().unlock();
        }
    }

}
