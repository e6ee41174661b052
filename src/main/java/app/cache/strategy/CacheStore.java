/*
 * Backs BaseCache with a DiskLruCache in which each entry holds one value, turned to and from
 * bytes by the supplied StreamConverter. If the cache fails to open, the error is printed and
 * diskCache stays null. From then on every operation reports a miss or a failure. Expiry is judged
 * from the last-modified time of the entry's file, not from anything stored in the value.
 */
package app.cache.strategy;

import retrofit.cache.log.NetworkStatus;
import app.cache.converter.StreamConverter;
import com.jakewharton.disklrucache.DiskLruCache;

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
    private DiskLruCache diskCache;
    private StreamConverter converter;

    public  CacheStore(StreamConverter converter,File path,int version,long maxSize) {
        this.converter = (StreamConverter)NetworkStatus.requireNonNull(converter, "diskConverter ==null");
        try {
            // A value count of 1 gives each key a single stream, index 0, which get and put both
            // use.
            diskCache = DiskLruCache.open(path,version,1,maxSize);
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
            DiskLruCache.Snapshot snapshot = diskCache.get(key);
            if (snapshot == null) {
                return null;
            }
            InputStream source = snapshot.getInputStream(0);
            if (source != null) {
                // If conversion fails, the converter returns null, which reaches the caller just
                // like a miss.
                T t = converter.read(source,type);
                NetworkStatus.closeQuietly(source);
                snapshot.close();
                return t;
            } else {
                snapshot.close();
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
            return (diskCache.get(key) != null);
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
                return diskCache.remove(key);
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
            // DiskLruCache returns null while another edit of the same key is open, so this put
            // fails.
            DiskLruCache.Editor snapshot = diskCache.edit(key);
            if (snapshot == null) {
                return false;
            }
            OutputStream sink = snapshot.newOutputStream(0);
            if (sink != null) {
                boolean sucess = false;
                try {
                    sucess = converter.write(sink,value);
                } finally {
                    NetworkStatus.closeQuietly(sink);
                    // The entry is committed only after a successful write; abort discards the
                    // partial data so readers keep the previous value.
                    if (sucess) {
                        snapshot.commit();
                    } else {
                        snapshot.abort();
                    }
                }
                return sucess;
            } else {
                snapshot.abort();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean isExpired(String key, long lifeCache) {
        if (diskCache == null) {
            return false;
        }
        // The path names DiskLruCache's file for value index 0 of this key; a lifeCache of -1 or
        // lower skips the file check altogether.
        return lifeCache > -1 && isFileExpired(new File(diskCache.getDirectory(), key + ".0"), lifeCache);
    }

    private boolean isFileExpired(File file, long lifeCache) {
        if (!file.exists())
            return false;
        // lifeCache is in seconds. With 60, a file modified 61000 ms ago is expired, but one
        // modified exactly 60000 ms ago is not, and a missing file counts as fresh.
        return  System.currentTimeMillis() - file.lastModified() >  lifeCache*1000;
    }

}
