/*
 * Sends a praise or unpraise for a moment, reporting progress and outcome through the callback.
 */
package com.tencent.wegame.moment.praise;

import android.support.annotation.NonNull;

import java.util.Map;

public interface PraiseRequest {
    void praise(String momentId, boolean currentPraise, Map<String, Object> params, @NonNull PraiseCallback callback);
}
