/*
 * Owns the long-lived channel and the WGAEngine dispatcher built on it. open2 stores the
 * AuthStateListener and opens the channel with a WrapperLicenseProvider, which gets connect
 * licenses from a ConnectLicenseFetcher and server info for the test or production environment;
 * close2 undoes this. On a kick, the dispatcher is marked not prepared, the channel is closed and
 * the listener receives resumeListener, which reopens the channel once per kick. Requests go
 * through the dispatcher, while push subscribers and state listeners register directly on the
 * channel.
 */
package com.tencent.wglogin.wgaccess;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.wglogin.connect.Channel;
import com.tencent.wglogin.connect.ChannelFactory;
import com.tencent.wglogin.connect.ChannelStateListener;
import com.tencent.wglogin.connect.ConnectLicense;
import com.tencent.wglogin.connect.LicenseProvider;
import com.tencent.wglogin.connect.ServerInfo;
import com.tencent.wglogin.datastruct.SsoLicense;
import com.tencent.wglogin.wgauth.WGAuthManager;

import common.tools.base.env.ChannelConfig;
import app.log2.Logger;

public class AccessManager {

    private final Logger.TaggedLogger LOG = new Logger.TaggedLogger("WGAccess", "AccessManager");
    private WrapperLicenseProvider licenseProvider;
    /**
     * Chooses which server info fetchServerInfo returns for each connection.
     */
    private boolean testEnv = false;

    /**
     * kickedOut is set so that resumeListener acts only after a kick; provider is copied to a
     * local so a concurrent close2 cannot null it between check and call.
     */
    private ChannelStateListener kickListener = new ChannelStateListener() {
        @Override
        public void onStateChanged(@NonNull ChannelState channelState) {
            if (channelState == ChannelState.ChannelState_KickUser) {
                LOG.info("receive channel state kick user");
                getDispatcher().onChannelNotPrepared();
                getChannel().close();
                kickedOut = true;

                AuthStateListener target = provider;
                if (target != null) {
                    target.onAuthStateChanged(AuthStateListener.AuthState.KICK_OUT, resumeListener);
                }
            }
        }
    };

    private ActionCallback resumeListener = new ActionCallback() {
        @Override
        public void invoke() {
            // Calls made while no kick is pending are ignored, so repeated invocations reopen the
            // channel at most once per kick.
            if (!kickedOut) {
                return;
            }

            kickedOut = false;

            // Passing null keeps the fetcher's current SSO license and only reopens the channel.
            licenseProvider.resumeFromKickout(null);
        }
    };

    private boolean kickedOut;

    private class WrapperLicenseProvider implements LicenseProvider {

        private ConnectLicenseFetcher licenseFetcher;
        private ServerInfoFetcher serverInfoFetcher;

        public WrapperLicenseProvider() {
            licenseFetcher = new ConnectLicenseFetcher(licenseCallback, getAuthManager());
            serverInfoFetcher = new ServerInfoFetcher(getAuthManager());
        }

        @Override
        public ConnectLicense provideLicense() {
            return licenseFetcher.requestLicense();
        }

        @Override
        public ServerInfo provideServerInfo() {
            return serverInfoFetcher.fetchServerInfo(testEnv);
        }

        /**
         * A non-null license replaces the fetcher's SSO license before reopening, so the next
         * provideLicense signs in with it.
         */
        public void resumeFromKickout(SsoLicense license) {
            if (license != null) {
                licenseFetcher.setSsoLicense(license);
            }

            getChannel().open(this);
        }
    }

    private boolean opened;

    private AuthStateListener provider;
    private Channel channel;
    private WGAEngine dispatcher;

    /**
     * onLicense prepares the dispatcher with the auth manager's current license, not the connect
     * license; onError hands the listener the fetcher as an ActionCallback, whose invoke retries
     * with a CTT request.
     */
    private LicenseCallback licenseCallback = new LicenseCallback() {
        @Override
        public void onLicense(ConnectLicense connectLicense) {
            getDispatcher().onChannelPrepared(getAuthManager().getLicense());
        }

        @Override
        public void onError(AuthStateListener.AuthState errorCode) {
            if (provider != null) {
                provider.onAuthStateChanged(errorCode, licenseProvider.licenseFetcher);
            }
        }
    };

    private WGAuthManager getAuthManager() {
        return WGAuthManager.getInstance();
    }

    private Channel getChannel() {
        return channel;
    }

    private WGAEngine getDispatcher() {
        return dispatcher;
    }

    /**
     * Initialises the shared WGAuthManager singleton with environment, app id and key, then builds
     * the channel and dispatcher; package-private, so instances are created from within this
     * package.
     */
    AccessManager(@NonNull Context context, boolean isTestEnv, String appId, String appKey) {
        // 设置WGSDK环境为 正式|测试
        final WGAuthManager authManager = getAuthManager();

        authManager.init(context, isTestEnv, appId, appKey);

        testEnv = isTestEnv;
        channel = ChannelFactory.create(ChannelConfig.create(context));
        dispatcher = new WGAEngine(context, channel);
    }

    public void closeAndClearAuth() {
        LOG.error("closeAndClearAuth");
        close2();
        getAuthManager().clearAuth();
    }

    public void reconnectChannel() {
        Channel target = channel;
        if (target != null) {
            target.reconnect();
        }
    }

    /**
     * A second call while open is logged and ignored, even if it passes a different provider.
     */
    public void open2(@NonNull AuthStateListener provider) {
        if (opened) {
            LOG.info("open provider = " + provider + " " + "isOpened");
            return;
        }

        opened = true;

        if (provider == null) {
            throw new RuntimeException("WGAccessAuthProvider can't be null");
        }

        this.provider = provider;

        licenseProvider = new WrapperLicenseProvider();
        LOG.info("wrapProvider = " + licenseProvider);

        // Opens the channel with the wrapping license provider, then registers the kick listener.
        channel.open(licenseProvider);
        channel.registerStateReceiver(kickListener);
    }

    public void unsubscribe(PushSubscriber subscriber) {
        subscriber.unsubscribe(getChannel());
    }

    public void close2() {
        if (!opened) {
            return;
        }

        opened = false;

        // Passes null to the fetcher, which, when an auth is pending, wakes threads waiting in
        // requestLicense instead of starting an auth.
        licenseProvider.licenseFetcher.authWithSsoLicense(null);

        channel.unregisterStateReceiver(kickListener);
        channel.close();

        provider = null;
    }

    /**
     * The parser and callback are attached to the future before its task is sent, and the returned
     * future is the one whose task was dispatched.
     */
    public <S extends WGASerializer> WGAFuture request(S value, ResultCallback<S> callback) {
        WGAFuture result = new WGAFuture(value);

        result.setResponseParser(value, callback);

        getDispatcher().sendRequest2(result.getTask());

        return result;
    }

    public void subscribe(PushSubscriber subscriber) {
        subscriber.subscribe(getChannel());
    }

    public void registerStateListener(ChannelStateListener listener) {
        getChannel().registerStateReceiver(listener);
    }
}
