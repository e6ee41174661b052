/*
 * Lists five cache modes; no behaviour is attached to the constants here.
 */
package app.cache.strategy;

/**
 * 这个枚举用于标注网络请求的缓存模式，依据这个缓存模式来确定是否读取和写入缓存
 */
public enum CachePolicy {
    NetworkOnly,
    NetworkWithSave,
    FirstCache,
    CacheOnly,
    CacheThenNetwork;
}
