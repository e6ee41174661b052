/*
 * Coordinates likes on moments through a main-thread Handler. praiseAnimated updates registered
 * listeners optimistically with an adjusted count, optionally after an animation, and then queues
 * a PraiseRunnable that sends the request through PraiseRequest after a delay. Repeated taps on
 * the same target within the delay replace the queued request, and a tap back to the original
 * state cancels it without sending anything. New praise calls are dropped while an animation plays
 * or a request is in flight. On a failed result the runnable shows a toast and notifies listeners
 * again with the state and count rolled back.
 */
package com.tencent.wegame.moment.praise;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.wegame.core.AppContextHolder2;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.framework.common.netstate.NetworkUtils;
import com.tencent.wegame.layoutids.StringRes2;

import app.log2.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PraiseManager {
    public static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("PraiseManager");

    /**
     * volatile pairs with the double-checked locking in getInstance so that other threads see a
     * fully built instance.
     */
    private static volatile PraiseManager instance;
    /**
     * The handler is bound to the main looper, so queued requests and animation-end notifications
     * run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts as an idle placeholder whose key, momentId and extraParams are null; postPraiseTask
     * replaces it each time it queues a request.
     */
    private PraiseRunnable pendingTask = new PraiseRunnable();
    /**
     * True from startAnimation until onAnimationEnd, and blocks new praise calls meanwhile.
     */
    private boolean animating = false;
    /**
     * Listeners are grouped by key; one listener may appear under several keys but at most once
     * per key.
     */
    private Map<String, List<PraiseListener>> listenersByKey = new HashMap<>();

    private boolean isTaskRunning() {
        if (pendingTask == null) {
            return false;
        }
        // True from the start of run until the request's callback reports a result.
        return pendingTask.isRunning();
    }

    private static class PraiseRunnable implements Runnable {
        private String key;
        private String momentId;
        private boolean praised;
        /**
         * Holds the already adjusted count that listeners were shown.
         */
        private int count;

        private Map<String, Object> extraParams;

        private PraiseRequest request;

        private boolean running = false;

        @Override
        public void run() {
            // Marked as running before sending, so praiseAnimated drops new taps until onResult
            // clears the flag.
            running = true;
            LOG.debug("PraiseRunnable, currentPraise = " + praised);
            if (request == null) {
                LOG.debug("PraiseRunnable mRequest == null, currentPraise" + praised);
                return;
            }

            request.praise(momentId, praised, extraParams, new PraiseCallback() {
                @Override
                public void onStart(int seq) {
                    // The sequence number is passed on as the result code, so a nonzero seq takes
                    // the failure path and zero ends the run quietly.
                    onResult(seq, "");
                }

                @Override
                public void onResult(int result, String errorMsg) {
                    // Any nonzero code is a failure. The toast reports lost connectivity when
                    // offline, otherwise the given error text, otherwise a generic string.
                    if (result != 0) {
                        if (!NetworkUtils.isNetworkConnected(AppContextHolder2.onKickOff())) {
                            ToastUtil.showToast(ResourceUtils.getString(StringRes2.praise_manager));
                        } else {
                            if (!TextUtils.isEmpty(errorMsg)) {
                                ToastUtil.showToast(errorMsg);
                            } else {
                                ToastUtil.showToast(ResourceUtils.getString(StringRes2.share_base_view_controller_1));
                            }

                        }
                        // Rolls back the optimistic update. With praised true and count 11,
                        // listeners get not praised and 10; with praised false and count 9, they
                        // get praised and 10.
                        int newCount = PraiseRunnable.this.count + (PraiseRunnable.this.praised ? -1 : 1);
                        PraiseManager.getInstance().notifyListeners(
                                false, PraiseRunnable.this.key, PraiseRunnable.this.momentId,
                                !PraiseRunnable.this.praised, newCount, PraiseRunnable.this.extraParams);
                    }
                    LOG.debug("PraiseRunnable onResult code = " + result + ", currentPraise" + PraiseRunnable.this.praised);
                    // Cleared on both success and failure, which lets PraiseManager accept new
                    // taps again.
                    running = false;
                }
            });
        }

        private void setParams(String key, String momentId, boolean currentPraise, int count, Map<String, Object> extraParams, PraiseRequest request) {
            this.key = key;
            this.momentId = momentId;
            this.praised = currentPraise;
            this.count = count;
            this.extraParams = extraParams;
            this.request = request;
        }

        private boolean isRunning() {
            return running;
        }
    }

    private PraiseManager() {
    }

    public static PraiseManager getInstance() {
        if (instance == null) {
            synchronized (PraiseManager.class) {
                if (instance == null) {
                    instance = new PraiseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the listener under each key, creating the key's list on first use and skipping keys
     * where the listener is already present.
     */
    public void register(PraiseListener listener, @NonNull List<String> keys) {
        for (String k : keys) {
            List<PraiseListener> ts;

            if (listenersByKey.containsKey(k)) {
                ts = listenersByKey.get(k);
            } else {
                ts = new ArrayList<>();
                listenersByKey.put(k, ts);
            }

            if (!ts.contains(listener)) {
                ts.add(listener);
            }
        }
    }

    /**
     * Removes the listener by identity from every key and drops keys that are left with no
     * listeners.
     */
    public void unregister(PraiseListener listener) {
        // multi key in one listener !!
        Iterator<Map.Entry<String, List<PraiseListener>>> iterator = listenersByKey.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<PraiseListener>> entry = iterator.next();
            List<PraiseListener> listeners = entry.getValue();
            Iterator<PraiseListener> listenerIterator = listeners.iterator();

            while (listenerIterator.hasNext()) {
                PraiseListener ls = listenerIterator.next();
                if (ls == listener) {
                    listenerIterator.remove();
                }
            }

            if (listeners.size() == 0) {
                iterator.remove();
            }
        }
    }

    public void praise(String key, String momentId, boolean currentPraise, boolean originPraise, int count, Map<String, Object> extraParams, PraiseRequest request) {
        praiseAnimated(key, momentId, currentPraise, originPraise, count, extraParams, request, null);
    }

    public void praiseAnimated(final String key,
                               final String momentId,
                               final boolean currentPraise,
                               final boolean originPraise,
                               final int count,
                               final Map<String, Object> extraParams,
                               final PraiseRequest request,
                               final @Nullable PraiseAnimator animator) {
        // Calls made while an animation plays or a request is in flight are dropped, not queued.
        if (animating) {
            LOG.debug("mPraiseAnimating = true, currentPraise = " + currentPraise);
            return;
        }

        if (isTaskRunning()) {
            LOG.debug("getPraiseRunning = true, currentPraise = " + currentPraise);
            return;
        }

        // Count shown after the tap: with count 10, origin false and current true give 11, origin
        // true and current false give 9, and equal states keep 10.
        int newCount = count + ((currentPraise == originPraise) ? 0 : 1) * (originPraise ? -1 : 1);
        if (animator == null) {
            notifyListeners(true, key, momentId, currentPraise, newCount, extraParams);
            LOG.debug("animatorStart == null, currentPraise = " + currentPraise);
            postPraiseTask(key, momentId, currentPraise, originPraise, newCount, extraParams, request, 800);
        } else {
            LOG.debug("animatorStart != null, currentPraise = " + currentPraise);
            animating = true;
            // The end callback's own currentPraise parameter shadows the outer one. The state the
            // animator reports is what listeners see and what postPraiseTask compares with
            // originPraise, while newCount still comes from the outer state.
            animator.startAnimation(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(int counter, boolean currentPraise) {
                    LOG.debug("onAnimationEnd, currentPraise = " + currentPraise);

                    // Posting to the main handler makes listeners run on the UI thread, whatever
                    // thread ends the animation.
                    handler.post(() -> {
                        notifyListeners(true, key, momentId, currentPraise, newCount, extraParams);
                    });
                    postPraiseTask(key, momentId, currentPraise, originPraise, newCount, extraParams, request, 800);

                    // Cleared only when the animator calls back, so an animation that never ends
                    // keeps blocking praise calls.
                    animating = false;
                }
            }, currentPraise, newCount);
        }
    }

    private void postPraiseTask(String key, String momentId, boolean currentPraise, boolean originPraise, int newCount, Map<String, Object> extraParams, PraiseRequest request, long delayMs) {
        // A queued request with the same key, the same momentId and equal extraParams is cancelled
        // first, so rapid toggles within the delay collapse into the last state. removeCallbacks
        // has no effect once the task has run.
        if (pendingTask != null && TextUtils.equals(pendingTask.key, key) && TextUtils.equals(pendingTask.momentId, momentId)
                && java.util.Objects.equals(pendingTask.extraParams, extraParams)) {
            handler.removeCallbacks(pendingTask);
        }
        // A tap back to the original state leaves nothing to send, so the request cancelled above
        // is not replaced.
        if (currentPraise == originPraise) {
            // count + 0 = originCount
            // ignore
            LOG.debug("currentPraise == originPraise, currentPraise = " + currentPraise);
            return;
        }

        // Replaces the tracked task; an earlier queued task for the same target was cancelled above.
        pendingTask = new PraiseRunnable();
        pendingTask.setParams(key, momentId, currentPraise, newCount, extraParams, request);
        // The delay passed by callers (800 ms) is the window in which further taps can replace
        // this request.
        handler.postDelayed(pendingTask, delayMs);
        LOG.debug("postRunnable, currentPraise = " + currentPraise);
    }

    private List<PraiseListener> getListeners(String key) {
        return listenersByKey.get(key);
    }

    /**
     * Only listeners registered under this key are called; a key with no listeners is a no-op.
     */
    private void notifyListeners(boolean optimistic, String key, String momentId, boolean currentPraise, int count, Map<String, Object> extraParams) {
        List<PraiseListener> list = getListeners(key);
        if (list != null) {
            for (PraiseListener listener : list) {
                listener.onPraiseChanged(optimistic, key, momentId, currentPraise, count, extraParams);
            }
        }
    }
}
