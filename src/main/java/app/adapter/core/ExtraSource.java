package app.adapter.core;

/**
 * 为item提供额外数据的来源，通过key获取
 */

public interface ExtraSource {

	<T> T getExtra2(String key);
}
