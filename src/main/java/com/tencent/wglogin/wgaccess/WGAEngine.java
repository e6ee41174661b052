/*
 * Queues and dispatches requests over a Channel and tracks each in-flight one until the channel
 * answers. sendRequest2 posts to a main-looper handler, where trySend either sends at once or,
 * while the channel is not prepared, parks the context in waitList with a timeout message.
 * onChannelPrepared stores the new license and flushes waitList. onChannelNotPrepared moves
 * in-flight requests that are still retryable back into waitList and fails the rest. Channel
 * answers arrive through channelCallback, which looks the request up in pendingRequests and
 * reports to the context and to the optional RequestSender.
 */
package com.tencent.wglogin.wgaccess;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log2.Logger;

import com.tencent.wglogin.connect.Channel;
import com.tencent.wglogin.connect.RequestError;
import com.tencent.wglogin.connect.ResponseListener;
import com.tencent.wglogin.connect.RequestPackage;
import com.tencent.wglogin.connect.ResponseCallback;
import com.tencent.wglogin.datastruct.AuthType;
import com.tencent.wglogin.wgauth.AuthInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class WGAEngine {

    private static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("WGAccess", "WGAEngine");

    private Context context;
    private Channel channel;

    /**
     * Contexts waiting for the channel; the whole list is replaced when flushed, and onWaitTimeout
     * removes single entries.
     */
    private List<RequestContext> waitList = new LinkedList<>();
    /**
     * In-flight requests, keyed by the RequestPackage handed to the channel, which must come back
     * in the callback to be matched. Each send builds a new package, so a retry gets a new key.
     */
    private final Map<RequestPackage, RequestContext> pendingRequests = new HashMap<>();
    /**
     * How long a context may sit in waitList, 30 * 1000 ms = 30 s, before it fails with
     * WAIT_CHANNEL_TIMEOUT.
     */
    private int timeoutMillis = 30 * 1000;
    /**
     * Optional observer; when non-null it sees every sent package and every success or error.
     */
    private RequestSender listener;
    private Handler handler;
    private boolean channelPrepared = false;
    /**
     * Credentials of the current prepared channel; while null, the uuid reads as empty and the
     * auth type as null.
     */
    private AuthInfo license;

    private ResponseListener channelCallback = new ResponseListener() {
        @Override
        public void onResponse(RequestPackage request, ResponseCallback response) {
            // A null context means the request was already removed, for example by onAuthCleared,
            // so a late answer is dropped.
            final RequestContext context = removePending(request);
            if (context == null) {
                LOG.warn("channel onResponse: a closed request: " + request);
                return;
            }
            // handle response
            handleSuccess(context, response);
        }

        @Override
        public void onError(RequestPackage response, RequestError error) {
            // remove pending
            final RequestContext context = removePending(response);
            if (context == null) {
                LOG.warn("channel onError: a closed request: " + response);
                return;
            }
            // Channel codes that fromCode does not list become UNKNOWN.
            WGAError.ErrorCode2 code = WGAError.ErrorCode2.fromCode(error.getCode());

            // handle error
            handleError(context, code);
        }
    };

    WGAEngine(Context ctx, Channel chan) {
        this.context = ctx;
        this.channel = chan;
        CachedFuture.warmUp(ctx);
        // Bound to the main looper, so posted sends and wait timeouts run on the main thread;
        // message code 100 is used only for wait timeouts.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    onWaitTimeout((RequestContext) msg.obj);
                }
            }
        };
        LOG.info("WGAEngine 初始化");
    }

    /**
     * 把所有等待的请求发送出去
     */
    private void sendWaitingRequests() {
        final List<RequestContext> queue;
        LOG.debug("sendRequestsInWaitList: queue size=" + waitList.size());
        // Drops every pending timeout message at once, since each waiting context is about to be
        // sent or failed here.
        cancelTimeoutMessages();
        // Swapping in a fresh list lets the loop walk a snapshot while anything queued meanwhile
        // goes into the new list.
        queue = waitList;
        waitList = new LinkedList<>();

        for (RequestContext requestContext : queue) {
            // Contexts whose ticketValid flag is set are skipped without any callback.
            if (requestContext.ticketValid) {
                LOG.info("request already canceled: " + requestContext);
                continue;
            }

            // A context moved here by onAuthCleared is resent only if the ticket it first went out
            // under matches the current uuid and auth type. With the default isSameRequest, a
            // request sent as user A and flushed after user B signs in fails with DISCARD_RETRY.
            if (requestContext.needsRefresh) {
                final RequestHandler task = requestContext.handler;
                if (!task.isValidTicketPair(requestContext.ticket, requestContext.ticketType, getUuid(), getLicenseData())) {
                    requestContext.reportError(WGAError.ErrorCode2.DISCARD_RETRY);
                    continue;
                }
                LOG.warn("sendRequestsInWaitList: send previous retry request: " + requestContext.handler);
            }

            sendOutRequest(requestContext);
        }
    }

    private void cancelTimeoutMessages() {
        handler.removeMessages(100);
    }

    RequestSender getListener() {
        return listener;
    }

    /* package */ void onChannelNotPrepared() {
        // Cleared first so any later trySend queues instead of reaching the channel; the license
        // is kept, so the log shows the last user.
        channelPrepared = false;
        LOG.info("notifyChannelNotPrepared,proc=" + getCurrentProcessInfo().processName + " authType=" + getLicenseData() + ", uuid=" + getUuid());
        onAuthCleared();

    }

    Channel getChannel() {
        return channel;
    }

    private String getUuid() {
        return (license == null) ? "" : license.getUserId();
    }

    private AuthType getLicenseData() {
        return (license == null) ? null : license.getAuthType();
    }

    /* package */ void onChannelPrepared(AuthInfo license) {
        // Stored before the flush so sendOutRequest builds packages and records tickets with the
        // new credentials.
        this.license = license;
        LOG.info("notifyChannelPrepared,proc=" + getCurrentProcessInfo().processName + " authType=" + getLicenseData() + ", uuid=" + getUuid() + " license=" + license);
        channelPrepared = true;
        sendWaitingRequests();
    }

    private void onAuthCleared() {
        // Each in-flight request either returns to waitList with needsRefresh set and a fresh
        // timeout, if its request still accepts the ticket it was sent with, or fails with
        // AUTH_CLEARED. The map is emptied after the loop, so later channel answers for these
        // packages are dropped.
        for (Map.Entry<RequestPackage, RequestContext> entry : pendingRequests.entrySet()) {
            RequestContext context = entry.getValue();
            RequestHandler task = context.handler;

            if (task.isValidTicket(context.ticket, context.ticketType)) {
                LOG.error("onAuthCleared, store the request maybe need retry: " + task);
                context.needsRefresh = true;
                addToWaitList(context);
                scheduleTimeout(context);
            } else {
                context.reportError(WGAError.ErrorCode2.AUTH_CLEARED);
            }
        }

        pendingRequests.clear();
    }


    private void onWaitTimeout(final RequestContext context) {
        // remove returns false once the context has been flushed, so a request that was sent is
        // not also failed by a stale timeout.
        if (waitList.remove(context)) {
            context.reportError(WGAError.ErrorCode2.WAIT_CHANNEL_TIMEOUT);
        }
    }

    public void sendRequest2(RequestHandler task) {
        // The context is built on the caller's thread; the send itself runs later on the main
        // thread.
        final RequestContext context = new RequestContext(task);
        handler.post(new Runnable() {
            @Override
            public void run() {
                trySend(context);
            }
        });

    }

    /**
     * Scans the running processes for this pid. If the list is null or has no match, it returns a
     * placeholder named Empty with pid -1, so callers can read processName without a null check.
     */
    public ActivityManager.RunningAppProcessInfo getCurrentProcessInfo() {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager
                .getRunningAppProcesses();
        if (procList != null) {
            for (ActivityManager.RunningAppProcessInfo p : procList) {
                if (p.pid == pid) {
                    return p;
                }
            }
        }

        return new ActivityManager.RunningAppProcessInfo("Empty", -1, null);
    }

    public boolean isChannelPrepared2() {
        return channelPrepared;
    }

    /**
     * 尝试发送请求，通道未就绪时加入等待队列
     *
     * @param context
     */
    private void trySend(RequestContext context) {
        try {
            if (!isChannelPrepared2()) {
                LOG.error("trySend item = " + context + " !isChannelPrepared() Channel已经关闭");
                addToWaitList(context);
                scheduleTimeout(context);
                return;
            }

            sendOutRequest(context);
        } catch (Exception e) {
            LOG.warn(e.getMessage());
        }
    }

    private void sendOutRequest(RequestContext context) {
        RequestHandler task = context.handler;
        // WGAFuture returns null here once canceled, which ends the request with UNKNOWN.
        RequestPackage request = task.buildRequest(getLicense());

        LOG.info("sendOutRequest: requestPkg=" + request);

        if (request == null) {
            LOG.error("buildRequestPackage return null package: task=" + task);
            handleError(context, WGAError.ErrorCode2.UNKNOWN);
            return;
        }

        // A null body is only logged; the package is still sent.
        if (request.getBody() == null) {
            LOG.warn("getRequestBody returned null, task=" + task);
        }

        LOG.info("sendOutRequest: getCommand=" + request.getCommand() + " getSubcmd=" + request.getSubcmd());

        // The ticket it goes out under is kept, so a retry after a clear can be checked against it.
        context.ticket = getUuid();
        context.ticketType = getLicenseData();
        // Registered before sendRequest, so an answer delivered during or right after the send
        // finds its context.
        putPending(request, context);
        getChannel().sendRequest(request, channelCallback);

        if (getListener() != null) {
            getListener().send(request);
        }
    }

    public AuthInfo getLicense() {
        return license;
    }

    private void addToWaitList(RequestContext context) {
        waitList.add(context);
    }

    private void putPending(RequestPackage request, RequestContext context) {
        pendingRequests.put(request, context);
    }

    private RequestContext removePending(RequestPackage request) {
        return pendingRequests.remove(request);
    }

    private void scheduleTimeout(RequestContext context) {
        // The message carries the context, so onWaitTimeout gets back the exact instance, and
        // cancelTimeoutMessages can drop all of these by code 100.
        Message msg = handler.obtainMessage(100, context);
        handler.sendMessageDelayed(msg, timeoutMillis);
    }

    private void handleError(final RequestContext context, WGAError.ErrorCode2 error) {
        LOG.error("handleResponseError: requestPkg=" + context.getRequestPackage() + ", error=" + error);
        context.reportError(error);
        if (getListener() != null) {
            getListener().sendWithErrorCallback(context.getRequestPackage(), error);
        }
    }

    private void handleSuccess(final RequestContext context, ResponseCallback response) {
        LOG.debug("handleResponseSuccess: " + response);
        context.reportResponse(response);
        if (getListener() != null) {
            getListener().sendWithCallback(context.getRequestPackage(), response);
        }
    }
}
