/*
 * Implements StreamConverter with Gson: write turns an object into JSON bytes on a stream, and
 * read parses a stream back into an instance of a given class. Both methods close the stream they
 * are given and log any exception through CacheLog. They report failure by returning null or false
 * rather than throwing.
 */
package app.cache.converter;

import retrofit.cache.log.CacheLog;
import retrofit.cache.log.NetworkStatus;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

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

    private Gson gson = new Gson();


    public  MemoryStore() {
        gson  = new Gson();
    }

    @Override
    public <T> T read(InputStream result,Class<T> typeOfT) {
        Reader reader = null;
        try {
            reader = new InputStreamReader(result);
            // Applies Gson's type adapter for the class directly to a JSON reader that wraps the
            // stream.
            return gson.getAdapter(TypeToken.get(typeOfT)).read(gson.newJsonReader(reader));
        } catch (JsonIOException|IOException|ConcurrentModificationException| JsonSyntaxException e) {
            CacheLog.INSTANCE.logException(e);
        } catch (Exception e) {
            CacheLog.INSTANCE.logException(e);
        }finally {
            // The stream is closed whether or not parsing succeeded, so callers cannot read from
            // it afterwards.
            NetworkStatus.closeQuietly(result);
        }
        return null;
    }

    @Override
    public boolean write(OutputStream sink,Object source) {
        try {
            String temp = gson.toJson(source);
            // Both getBytes here and the InputStreamReader in read use the platform default
            // charset.
            byte[] bytes = temp.getBytes();
            sink.write(bytes, 0, bytes.length);
            sink.flush();
        } catch (JsonIOException| JsonSyntaxException |ConcurrentModificationException| IOException e) {
            CacheLog.INSTANCE.logException(e);
            return false;
        } catch (Exception e) {
            CacheLog.INSTANCE.logException(e);
            return  false;
        }finally {
            NetworkStatus.closeQuietly(sink);
        }
        return  true;
    }
}
