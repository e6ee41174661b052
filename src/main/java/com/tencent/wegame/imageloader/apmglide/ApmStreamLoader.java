/*
 * Extends Glide's HttpUrlFetcher to measure each fetch. loadData records the uptime clock and
 * wraps Glide's callback in a TimingCallback, then lets the superclass do the HTTP work. When a
 * stream arrives, the elapsed seconds and the available size in kilobytes are reported to
 * ApmBetaSdk and logged, and then the original callback gets the data. On failure the original
 * callback is told first, and then a failed event is reported.
 */
package com.tencent.wegame.imageloader.apmglide;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import e.t.s.apm.ApmBetaSdk;

import java.io.InputStream;

public class ApmStreamLoader extends HttpUrlFetcher {
    /**
     * Kept so the URL string can be attached to the reports.
     */
    private final GlideUrl model;

    public ApmStreamLoader(GlideUrl model, int requestTimeout) {
        super(model, requestTimeout);
        this.model = model;
    }

    @Override
    public void loadData(@NonNull Priority priority,
                  @NonNull DataFetcher.DataCallback<? super InputStream> callback) {
        GlideUrl url = model;
        String urlstring = url == null ? null : url.toStringUrl();
        // uptimeMillis is not moved by wall-clock changes, so the measured duration stays
        // consistent.
        Long startTime = SystemClock.uptimeMillis();
        super.loadData(priority, new TimingCallback(callback, startTime, urlstring));
    }

    public class TimingCallback implements DataFetcher.DataCallback{
        DataFetcher.DataCallback delegate = null;
        long startTime = 0;
        String url = "";

        public TimingCallback(DataFetcher.DataCallback delegate, long startTime, String url) {
            this.delegate = delegate;
            this.startTime = startTime;
            this.url = url;
        }

        @Override
        public void onDataReady(@Nullable Object o) {
            int size = 0;

            try{
                // available() counts the bytes readable without blocking, which may be less than
                // the full body; if it throws, or o is not a stream, size stays 0 and no report is
                // made.
                size = ((InputStream)o).available();
            }catch (Exception e){}

            if(url != null && size > 0) {
                // Example: 1500 ms elapsed and 2048 available bytes report 1.5 seconds and 2.0 KB.
                ApmBetaSdk.reportPerformance(url, ((float) SystemClock.uptimeMillis() - startTime) / 1000.0f,
                        (float) size / 1024);

                Log.d("<APM>", String.format("url=%s, time=%fs, size=%fKB", url, ((float) SystemClock.uptimeMillis() - startTime) / 1000.0f,
                        (float) size / 1024));
            }

            // The delegate runs whether or not a report was made, so Glide always receives the
            // data.
            if (delegate != null){
                delegate.onDataReady(o);
            }
        }

        @Override
        public void onLoadFailed(@NonNull Exception e) {
            if (delegate != null){
                // Glide is told of the failure before the event is reported.
                delegate.onLoadFailed(e);
            }

            if (url != null){
                ApmBetaSdk.reportEvent(url, "failed");
            }
        }
    }
}
