package app.cache.converter;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 数据反序列化接口
 *
 */
public interface StreamConverter {
    /**
     * 写入序列化后的数据，返回是否成功
     */
    public boolean write(OutputStream sink,Object source);

    /**
     * 返回反序列化后的对象
     */
    public <T> T read(InputStream result,Class<T> typeOfT);
}
