/*
 * Receives the asynchronous reply to the adapter-info request that
 * DualSimFetchHelper.fetchAdapterInfo sends. It hands a successful record back through the shared
 * one-element array, stores it, and then releases the waiting thread through the latch.
 */
package pritalia;

import com.qq.taf.jce.JceStruct;

import java.util.concurrent.CountDownLatch;

import pelmelix.common.DualSimManagerCore;

final class AdapterInfoCallback implements hr {
    final SimAdapterRecord[] results;
    final CountDownLatch latch;

    AdapterInfoCallback(SimAdapterRecord[] results, CountDownLatch latch) {
        this.results = results;
        this.latch = latch;
    }

    @Override
    public void onFinish(int command, int pkgid, int seq, int resultCode, JceStruct entity) {
        try {
            DebugLog.debug("DualSimFetchHelper", "shark onFinish, retCode:[" + seq + "],dataRetcode:[" + resultCode + "]");

            // Only a zero seq with a SimAdapterRecord entity counts as success; the instanceof
            // test already rules out null.
            if (seq == 0 && entity != null && entity instanceof SimAdapterRecord) {
                SimAdapterRecord info = (SimAdapterRecord) entity;
                DebugLog.debug("DualSimFetchHelper", "onFinish()" + " size=" + ((info.simInfoList != null) ? Integer.valueOf(info.simInfoList.size()) : "null")
                        + " solutionTimestamp=" + info.solutionTimestamp);

                // This is written before the latch is released, so the waiter sees the record once
                // await returns.
                results[0] = info;

                DualSimDataStore.saveAdapterInfo(info);
                DualSimDataManager.getInstance().clearCache();
                DualSimDataStore.saveLastFetchTime(System.currentTimeMillis());

            }
            DualSimManagerCore.getSinglgInstance().isDual();
            DualSimManagerCore.getSinglgInstance().isSingle();
            // The latch is counted down on failure too, so the fetching thread wakes at once. If
            // an earlier step throws, countDown is skipped and the waiter runs until its timeout.
            if (latch != null) {
                latch.countDown();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
