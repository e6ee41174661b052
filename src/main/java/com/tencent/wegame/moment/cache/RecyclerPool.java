/*
 * Keeps detached MomentItemView instances in per-type buckets so callers can reuse them instead of
 * building new ones. Both acquire and release go through getBucket, which creates a type's bucket
 * on first use.
 */
package com.tencent.wegame.moment.cache;

import android.util.SparseArray;

import com.tencent.wegame.moment.view.MomentItemView;

import java.util.ArrayList;

public class RecyclerPool {

    SparseArray<PoolBucket> pools = new SparseArray<>();

    private PoolBucket getBucket(int type) {
        PoolBucket bucket = pools.get(type);
        if (bucket == null) {
            bucket = new PoolBucket();
            pools.put(type, bucket);
        }
        return bucket;
    }

    public MomentItemView acquire(int type) {
        PoolBucket bucket = getBucket(type);
        // Returns null when the bucket is empty; otherwise removes and returns the oldest released
        // view, so a view is never handed out twice.
        if (bucket.items.size() == 0) return null;

        return bucket.items.remove(0);
    }

    public void release(MomentItemView item, int type) {
        PoolBucket bucket = getBucket(type);
        // Each bucket holds at most maxSize (5) views; surplus views are dropped, and a view
        // already pooled is not added again.
        if (bucket.maxSize <= bucket.items.size()) {
            return;
        }

        if (bucket.items.contains(item)) return;

        bucket.items.add(item);
    }

    public void clear() {
        for (int i = 0; i < pools.size(); i++) {
            pools.valueAt(i).items.clear();
        }
    }

    static class PoolBucket {
        ArrayList<MomentItemView> items = new ArrayList<>();
        int maxSize = 5;
    }
}
