// Stand-in for Tencent MTA's com.tencent.stat.StatService: events, pages and accounts are
// written to the log; nothing is sent.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {
    private static final String TAG = "StatService";

    public static void trackCustomKVEvent(Context context, String eventId, Properties kv) {
        Log.i(TAG, "event " + eventId + " " + kv);
    }

    public static void trackCustomBeginKVEvent(Context context, String eventId, Properties kv) {
        Log.i(TAG, "begin " + eventId + " " + kv);
    }

    public static void trackCustomEndKVEvent(Context context, String eventId, Properties kv) {
        Log.i(TAG, "end " + eventId + " " + kv);
    }

    public static void trackBeginPage(Context context, String page) {
        Log.i(TAG, "page begin " + page);
    }

    public static void trackEndPage(Context context, String page) {
        Log.i(TAG, "page end " + page);
    }

    public static void reportAccount(Context context, StatAccount account) {
        Log.i(TAG, "account " + account.getAccount() + " type " + account.getAccountType());
    }

    public static void reportQQ(Context context, String qq) {
        Log.i(TAG, "qq " + qq);
    }
}
