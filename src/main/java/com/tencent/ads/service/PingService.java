/*
 * Queues report pings on one background thread and resends a failed one a limited number of times.
 */
package com.tencent.ads.service;

import com.tencent.ads.network.InternetService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the ad module's report pings one after another off the caller's thread; a ping that
 * fails is sent again, up to MAX_RETRY more times.
 */
public class PingService {

    static final int MAX_RETRY = 2;

    private static final PingService INSTANCE = new PingService();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static PingService getInstance() {
        return INSTANCE;
    }

    public void doPing(final ReportEvent event) {
        if (event == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A failed send whose repeat count is under MAX_RETRY bumps the count and queues
                // itself again behind pings already waiting; if the count starts at 0 and rises by
                // one, a ping goes out at most three times.
                if (!InternetService.doPing(event) && event.getRepeatCount() < MAX_RETRY) {
                    event.addRepeatCount();
                    doPing(event);
                }
            }
        });
    }
}
