package app.cache.strategy;

import retrofit.cache.log.NetworkStatus;
import app.cache.converter.StreamConverter;
import e.l.a.a_2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 网络访问缓存类
 *
 */
public class CacheStore extends BaseCache{
    //磁盘缓存
    private a_2 diskCache;
    private StreamConverter converter;

    /**
     * A null converter throws. If opening diskCache fails, the error is only printed and diskCache
     * stays null, so every operation then reports a miss or false instead of throwing.
     */
    public  CacheStore(StreamConverter converter,File path,int version,long maxSize) {
        this.converter = (StreamConverter)NetworkStatus.requireNonNull(converter, "diskConverter ==null");
        try {
            diskCache = a_2.a(path,version,1,maxSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected <T> T getInternal(Class<T> type,String key) {
        if (diskCache == null) {
            return null;
        }
        try {
            a_2.c_2 snapshot = diskCache.b(key);
            if (snapshot == null) {
                return null;
            }
            // Index 0 is used here and in putInternal, and isExpired looks for the file key +
            // ".0", so these must stay in step.
            InputStream source = snapshot.a(0);
            if (source != null) {
                // MemoryStore.read also closes source. closeQuietly swallows any IOException from
                // this second close.
                T t = converter.read(source,type);
                NetworkStatus.closeQuietly(source);
                snapshot.b();
                return t;
            } else {
                snapshot.a();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected boolean containsInternal(String key) {
        if (diskCache == null) {
            return false;
        }
        try {
            return (diskCache.c(key) != null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean removeInternal(String key) {
        if (diskCache == null) {
            return false;
        }
        try {
                return diskCache.d(key);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected <T> boolean putInternal(String key, T value) {
        if (diskCache == null) {
            return false;
        }
        try {
            a_2.c_2 snapshot = diskCache.b(key);
            if (snapshot == null) {
                return false;
            }
            OutputStream sink = snapshot.b(0);
            if (sink != null) {
                boolean sucess = converter.write(sink,value);
                NetworkStatus.closeQuietly(sink);
                snapshot.b();
                return sucess;
            } else {
                snapshot.a();
            }
        } catch (IOException e) {
            // I/O failures are printed and reported as false, not thrown.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean isExpired(String key, long lifeCache) {
        if (diskCache == null) {
            return false;
        }
        // Any lifeCache of -1 or below never expires, and a missing file counts as not expired.
        return lifeCache > -1 && isFileExpired(new File(diskCache.o(), key + ".0"), lifeCache);
    }

    private boolean isFileExpired(File file, long lifeCache) {
        if (!file.exists())
            return false;
        // lifeCache is in seconds, so 60 means expired once more than 60000 ms have passed since
        // the file was last modified.
        return  System.currentTimeMillis() - file.lastModified() >  lifeCache*1000;
    }

}
