/*
 * Callback-based loading contract. load receives whether this is the first load, a history flag
 * and the last key, and reports a code, a message and a LoadResult through LoadCallback.
 */
package com.tencent.wegame.dslist;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.adapter.core.ExtraSource;

public interface DataLoader {

    void load(@NonNull ExtraSource extraSource, boolean first, boolean history, Object lastKey, @NonNull LoadCallback<LoadResult> callback);

    /**
     * Defaults avoid nulls: items is an empty immutable list and messages an empty map, so an
     * untouched result has no items and hasMore false.
     */
    public class LoadResult {
        @NonNull
        public List items = Collections.emptyList();
        @Nullable
        public Object pageKey;
        @NonNull
        public Map<Object, String> messages = new HashMap<>();
        @Nullable
        public Object nextKey;
        public boolean hasMore;
    }

    public static interface LoadCallback<Result> {
        void onResult(int code, String msg, Result result);
    }
}
