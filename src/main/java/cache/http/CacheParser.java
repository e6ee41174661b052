package cache.http;

import java.lang.reflect.Type;

/**
 * 自定义数据反序列化接口
 */
public interface CacheParser {

    /**
     * 返回序列化的字符串
     */
    public String toJson(Object object);

    /**
     *  返回反序列化后的对象
     */
    public <T> T fromJson(String data, Type typeOfT);
}
