/*
 * Lengthens the request timeout on each retry and rethrows the error once retries exceed the
 * limit; the count and timeout are kept in the instance.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo;

import com.tencent.qqlive.multimedia.tvkcommon.thirdparties.http.VolleyError;
import com.tencent.qqlive.multimedia.tvkcommon.thirdparties.http.RetryPolicy;

public class TVKCGIRetryPolicy implements RetryPolicy {
    public static final int DEFAULT_TIMEOUT_MS = 10000;
    public static final int DEFAULT_MAX_RETRIES = 1;
    private int mCurrentTimeoutMs;
    private int mBasicTimeoutMs;
    private int mCurrentRetryCount;
    /**
     * Retries allowed after the first attempt; zero makes the first retry call rethrow.
     */
    private final int mMaxNumRetries;
    
    public TVKCGIRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES);
    }
    
    public TVKCGIRetryPolicy(int initialTimeoutMs, int maxNumRetries) {
        mCurrentTimeoutMs = initialTimeoutMs;
        mMaxNumRetries = maxNumRetries;
        mBasicTimeoutMs = mCurrentTimeoutMs;
        mCurrentRetryCount = 0;
    }
    
    @Override
    public int getCurrentRetryCount() {
        return mCurrentRetryCount;
    }
    
    @Override
    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }
    
    @Override
    public void retry(VolleyError error) throws VolleyError {
        // With defaults, the first retry gives count 1 and timeout 20000 ms; the second gives
        // 30000 ms, then throws since 2 > 1.
        mCurrentRetryCount++;
        // Timeout grows linearly with the number of attempts.
        mCurrentTimeoutMs = mBasicTimeoutMs * (mCurrentRetryCount +1);
        // The timeout is raised even on the call that throws.
        if (mCurrentRetryCount > mMaxNumRetries) {
            throw error;
        }
    }

}
