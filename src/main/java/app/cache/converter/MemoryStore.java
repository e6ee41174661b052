package app.cache.converter;

import retrofit.cache.log.CacheLog;
import retrofit.cache.log.NetworkStatus;
import e.j.c.f_2;
import e.j.c.m_2;
import e.j.c.u;
import e.j.c.a0.a_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ConcurrentModificationException;

/**
 * 序列化和反序列化
 *
 */
public class MemoryStore implements StreamConverter {

    private f_2 gson = new f_2();


    public  MemoryStore() {
        gson  = new f_2();
    }

    @Override
    public <T> T read(InputStream result,Class<T> typeOfT) {
        Reader reader = null;
        try {
            // This uses the platform default charset, as getBytes does in write, so data is read
            // back correctly only on a platform with the same default.
            reader = new InputStreamReader(result);
            return gson.a(a_2.a(typeOfT)).a(gson.a(reader));
        } catch (m_2|IOException|ConcurrentModificationException| u e) {
            CacheLog.INSTANCE.logException(e);
        } catch (Exception e) {
            CacheLog.INSTANCE.logException(e);
        }finally {
            // Closes the caller's stream on every path, including failure.
            NetworkStatus.closeQuietly(result);
        }
        return null;
    }

    @Override
    public boolean write(OutputStream sink,Object source) {
        try {
            String temp = gson.a(source);
            byte[] bytes = temp.getBytes();
            sink.write(bytes, 0, bytes.length);
            sink.flush();
        } catch (m_2| u |ConcurrentModificationException| IOException e) {
            CacheLog.INSTANCE.logException(e);
            return false;
        } catch (Exception e) {
            CacheLog.INSTANCE.logException(e);
            return  false;
        }finally {
            // The sink is closed here even on success, so callers that close it again must
            // tolerate a second close.
            NetworkStatus.closeQuietly(sink);
        }
        // Returns true only when serialising, writing and flushing all succeeded.
        return  true;
    }
}
