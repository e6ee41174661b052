/*
 * Times login steps by key and sends each duration through a TlogReportSender built in init, so
 * init has to run before any report call. begin records a start time per key. reportSuccess and
 * reportError send curtime minus that start and then drop the key, so each begin produces at most
 * one report, and a report without a matching begin is ignored. reportEvent sends at once with a
 * fixed duration. All state lives in static fields shared by every caller.
 */
package com.tencent.wglogin.wgauth.report;

import android.content.Context;

import app.log2.Logger;

import java.util.HashMap;
import java.util.Properties;

/**
 * 上报
 */
public class AuthTimeReporter {
    private static final Logger.TaggedLogger logger = new Logger.TaggedLogger("WGAuth", "ReportHelper");
    private static HashMap<String,Long> beginTimes = new HashMap<String,Long>();
    private static ReportSender reporter;
    private static Context context;

    public static void init(Context ctx, String url)
    {
        context = ctx;
        reporter = new TlogReportSender(url);
        logger.info("report init");
    }

    public static void reportSuccess(String key, long curtime)
    {
        if(!beginTimes.containsKey(key))
        {
            return;
        }
        logger.info("report end key=" + key + ",time=" + curtime);
        long b = 0;
        Long bb = beginTimes.get(key);
        if(bb != null)
        {
            b = bb;
        }
        // Example: begin at 1000 and success at 1750 send "750"; unlike reportError, a negative
        // difference is sent as is.
        long t = curtime - b;
        Properties properties = new Properties();
        properties.setProperty("time", String.valueOf(t));

        reporter.send(context, key, String.valueOf(t), "", "");

        beginTimes.remove(key);
    }

    public static void begin(String key, long curtime)
    {
        beginTimes.put(key, curtime);
        logger.info("report begin key=" + key + ",time=" + curtime);
    }

    public static void reportError(String key, long curtime, int errcode, String errdetail)
    {
        if(!beginTimes.containsKey(key))
        {
            return;
        }
        logger.info("report end key=" + key + ",time=" + curtime);
        long t = curtime - beginTimes.get(key);
        if(t < 0)
        {
            t = 0;
        }

        reporter.send(context, key, String.valueOf(t), String.valueOf(errcode), errdetail);

        beginTimes.remove(key);
    }

    static public void reportEvent(String key)
    {
        logger.info("report refresh key=" + key);
        reporter.send(context,key,"30", "", "");
    }
}
