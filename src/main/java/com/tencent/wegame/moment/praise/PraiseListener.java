/*
 * Notified of praise changes per key; optimistic is true for immediate updates and false for
 * rollbacks after a failed request.
 */
package com.tencent.wegame.moment.praise;

import java.util.Map;

public interface PraiseListener {
    void onPraiseChanged(boolean optimistic, String key, String momentId, boolean currentPraise, int count, Map<String, Object> params);
}
