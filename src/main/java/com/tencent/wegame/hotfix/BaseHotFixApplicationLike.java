package com.tencent.wegame.hotfix;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.web_extension.BridgeInjector;
import com.tencent.wegame.HotFixApplicationLike;
import com.tencent.wegame.barcode.BarcodeScanConfig;
import com.tencent.wegame.barcode.BarcodeScanController;
import com.tencent.wegame.core.CoreInitializer;
import com.tencent.wegame.framework.common.config.ServiceInitializer;
import com.tencent.wegame.report.ReportServiceInitializer;

import java.util.ArrayList;
import java.util.List;

import app.init.PluginInfo;

/**
 * The ApplicationLike that HotFixApplication names: after the hot-fix set-up it hands every
 * module registrar to CoreInitializer.
 */
public class BaseHotFixApplicationLike extends HotFixApplicationLike {
    public static long appStartTime;

    public BaseHotFixApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        appStartTime = applicationStartMillisTime;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The start command and the tests name the stand-in server; it is stored as the
        // environment switch stores a chosen server (environment 3).
        String server = System.getProperty("wegame.server");
        if (server != null) {
            getApplication().getSharedPreferences("evn_indicator_file", Context.MODE_PRIVATE).edit()
                    .putInt("key_evn_type", 3).putString("key_evn_server", server).commit();
            // the statistics and exception reports (analytics.stat.Config) go to it as well
            analytics.stat.Config.setBossReportUrl(server);
            analytics.stat.Config.setStatReportUrl(server + "/mkvcollect");
        }
        List<PluginInfo> plugins = new ArrayList<>();
        plugins.add(new ServiceInitializer());
        plugins.add(new ReportServiceInitializer());
        plugins.add(new com.tencent.wegame.login.LoginModuleInitializer());
        plugins.add(new com.tencent.wegame.uploader.FileUploaderModule());
        plugins.add(new com.tencent.wegame.photogallery.ImageWatcherModule());
        plugins.add(new com.tencent.wegame.search.SearchServiceInitializer());
        plugins.add(new com.tencent.wegame.livestream.LiveStreamInitializer());
        plugins.add(new com.tencent.wegame.player.VideoPlayerModule());
        plugins.add(new com.tencent.wegame.gametopic.GameTopicInitializer());
        plugins.add(new com.tencent.wegame.moment.MomentModuleRegistrar());
        plugins.add(new com.tencent.wegame.AppModuleRegistrar());
        plugins.add(new com.tencent.wegame.main.feeds.FeedsModuleInitializer());
        CoreInitializer.initModules(getApplication(), plugins);
        // The RN pages' bundle store (UpdateStore) reads its MMKV from this holder.
        app.ui.MmkvStore.getInstance().setMmkv(com.tencent.mmkv.MMKV.defaultMMKV());
        // The QR scanner (barcode_scan link) builds this controller.
        BarcodeScanConfig.setScanActivityClass(BarcodeScanController.class);
        // The web pages' JS bridge: its audio recorder and the install receiver it answers from.
        BridgeInjector.init(getApplication(), "wegame");
        // The share sheets' targets (WeChat, QQ, system) are built on the application context.
        com.tencent.wegame.share.ShareManager.init(getApplication());
        // The emoji package (assets emoji.json and emoji-single.zip) the editors' face panels and
        // the feeds' text show.
        com.tencent.wegame.dimens.EmojiHelper.INSTANCE.init(getApplication());
    }
}
