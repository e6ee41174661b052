/*
 * Requests the device's SIM adapter record from a remote service and waits for it synchronously.
 * fetchAdapterInfo builds a device description and sends it through the sender from TaskExecutor,
 * with an AdapterInfoCallback that shares a one-element array and a latch. It then blocks up to 20
 * seconds for the callback. refetchAdapterIfNeeded and isDualSimAdapted wrap that call, and the
 * two static volatile flags publish the adaptation outcome to other threads.
 */
package pritalia;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pelmelix.common.DualSimManagerCore;

public class DualSimFetchHelper {
    /**
     * isDualSimAdapted only ever sets this to true.
     */
    public static volatile boolean adapterSupported = false;
    public static volatile boolean checked = false;

    private static String describeAdapter(QueryAdaptInfo info) {
        StringBuilder builder;
        builder = new StringBuilder();
        builder.append("CSQueryAdaptInfo [");
        builder.append("manufacturer=");
        builder.append(info.manufacturer);
        builder.append(", ");
        builder.append("phoneModel=");
        builder.append(info.phoneModel);
        builder.append(", ");
        builder.append("sdkVersion=");
        builder.append(info.sdkVersion);
        builder.append(", ");
        builder.append("hardware=");
        builder.append(info.hardware);
        builder.append(", ");
        builder.append("rom=");
        builder.append(info.rom);
        builder.append(", ");
        builder.append("modelVer=");
        builder.append(info.modelVer);
        builder.append(", ");
        builder.append("solutionTimestamp=");
        builder.append(info.solutionTimestamp);
        builder.append("]");
        return builder.toString();
    }

    public static SimAdapterRecord fetchAdapterInfo() {
        gm requestSender;
        QueryAdaptInfo queryAdaptInfo;
        final SimAdapterRecord[] simAdapterInfo = new SimAdapterRecord[1];
        final CountDownLatch latch = new CountDownLatch(1);
        // A value of -1 disables fetching. Otherwise a request is skipped while the last recorded
        // fetch is younger than this many milliseconds; for example, an interval of 60000 with the
        // last fetch 30000 ms ago returns null without contacting the service.
        long refetch = DualSimConfig.getInstance().getFetchInterval();
        if (-1L == refetch) {
            return simAdapterInfo[0];
        }
        long last = DualSimDataStore.getLastFetchTime();
        long now = System.currentTimeMillis();
        long diff = now - last;
        if (diff < refetch) {
            DebugLog.debug("DualSimFetchHelper", "fetchAdapterInfo:: too frequently, ignore:" + refetch);
            return simAdapterInfo[0];
        }
        queryAdaptInfo = buildQueryInfo();
        if (queryAdaptInfo == null) {
            return simAdapterInfo[0];
        }

        requestSender = TaskExecutor.getSender();
        if (requestSender == null) {
            return null;
        }
        DebugLog.debug("DualSimFetchHelper", "fetchAdapterInfo::guid=" + requestSender.a());

        // The callback fills simAdapterInfo[0] and counts the latch down.
        requestSender.a(3010, queryAdaptInfo, new SimAdapterRecord(), 0, new AdapterInfoCallback(simAdapterInfo, latch));

        try {
            // Returns after 20 seconds even if no reply came, leaving the slot null. A later reply
            // still stores its data but no longer reaches this caller.
            latch.await(20L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return simAdapterInfo[0];

    }

    /**
     * Fetches if no fetch has ever been recorded, when force is true, or once the refetch
     * interval has passed.
     */
    public static boolean refetchAdapterIfNeeded(boolean force) {
        try {
            DebugLog.verbose("DualSimFetchHelper", "reFetchAdapterIfNeed ");

            // A forced call still passes through fetchAdapterInfo's own interval check, so true
            // means a fetch was attempted, not that a request was sent. This check uses
            // getRefetchInterval, while the inner one uses getFetchInterval.
            if (DualSimDataStore.getLastFetchTime() == 0L || (force || System.currentTimeMillis() - DualSimDataStore.getLastFetchTime() > DualSimConfig.getInstance().getRefetchInterval())) {
                fetchAdapterInfo();
                DebugLog.verbose("DualSimFetchHelper", "reFetchAdapterIfNeed exec...");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static final boolean isDualSimAdapted() {
        boolean flag = true;
        try {
            SimAdapterRecord adapter = fetchAdapterInfo();
            // No record, a null list or an empty list all count as not adapted.
            if ((adapter == null || adapter.simInfoList == null || adapter.simInfoList.size() <= 0)) {
                flag = false;
            }

            if (flag) {
                adapterSupported = flag;
            } else {
                // On a negative remote result, the core manager's own isAdapter check can still
                // raise adapterSupported, though the returned flag stays false.
                boolean adapterState = DualSimManagerCore.getSinglgInstance().isAdapter();
                if (adapterState) {
                    adapterSupported = adapterState;
                }
            }
            checked = true;
            return flag;
        } catch (Exception e) {
            // An exception returns false without setting checked.
            return false;
        }
    }

    private static QueryAdaptInfo buildQueryInfo() {
        QueryAdaptInfo queryInfo;
        queryInfo = new QueryAdaptInfo();
        queryInfo.manufacturer = BundleDumper.getManufacturer();
        queryInfo.phoneModel = BundleDumper.getPhoneModel();
        queryInfo.sdkVersion = SystemEnv.getSdkVersion();
        queryInfo.hardware = PlatformUtil.getHardwarePlatform();
        queryInfo.rom = PlatformUtil.getSystemProperty("ro.build.fingerprint", "");
        queryInfo.modelVer = 42002;
        queryInfo.solutionTimestamp = DualSimDataStore.getSolutionTimestamp();

        DebugLog.verbose("DualSimFetchHelper", "rqInfo: time=" + describeAdapter(queryInfo));

        return queryInfo;

    }

}
