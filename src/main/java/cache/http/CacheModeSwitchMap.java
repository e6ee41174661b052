package cache.http;

/**
 * 缓存模式转化表
 */
public final class CacheModeSwitchMap {

}
