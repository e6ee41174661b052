/*
 * Loader that answers at once, on the calling thread, with code 0, an empty message and a default
 * LoadResult: no items, no next key, hasMore false.
 */
package com.tencent.wegame.dslist;

import android.support.annotation.NonNull;
import app.adapter.core.ExtraSource;

public class EmptyDataLoader implements DataLoader{

    @Override
    public void load(@NonNull ExtraSource extraSource, boolean first, boolean history, Object lastKey, @NonNull LoadCallback<LoadResult> callback) {
        callback.onResult(0, "", new LoadResult());
    }
}
