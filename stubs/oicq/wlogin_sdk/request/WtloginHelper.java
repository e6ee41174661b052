// Stand-in for the wtlogin SDK (oicq.wlogin_sdk.request.WtloginHelper). No QQ client or wtlogin
// server is reachable here: the stand-in plays both. A quick login grants the device's QQ account
// (a number kept in preferences) fresh tickets; tickets and the last account are kept in
// preferences like the SDK's own store, and asking again without password renews them. Scanned
// PC-login codes are verified and closed at once. Results arrive through the listener, posted to
// the main thread, after the call returned -1001 (pending) or -2001 (through the QQ client).
package oicq.wlogin_sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.util;

public class WtloginHelper {
    public static final int PENDING = -1001;
    public static final int CANCELED = -1017;
    public static final int THROUGH_QQ_CLIENT = -2001;
    public static final int NEED_PASSWORD = -1004;
    private static final long TICKET_SECONDS = 30L * 24 * 3600;
    private static final int[] TICKET_TYPES = {0x20, 0x40, 0x80, 0x1000, 0x100000};

    public static class QuickLoginParam {
        public long sigMap;
        public long appid;
        public WUserSigInfo userSigInfo = new WUserSigInfo();
    }

    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private WtloginListener listener;

    public WtloginHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("wtlogin_standin", Context.MODE_PRIVATE);
    }

    public void SetAppClientVersion(int version) {
    }

    public void SetTimeOut(int timeoutMs) {
    }

    public void SetImgType(int type) {
    }

    public void SetListener(WtloginListener listener) {
        this.listener = listener;
    }

    public WloginLastLoginInfo GetLastLoginInfo() {
        String account = prefs.getString("last_account", null);
        return account == null ? null : new WloginLastLoginInfo(account, Long.parseLong(account));
    }

    public boolean IsNeedLoginWithPasswd(String account, long appId) {
        return !prefs.contains("sig_" + account);
    }

    public boolean GetBasicUserInfo(String account, WloginSimpleInfo info) {
        if (account == null || !prefs.contains("sig_" + account)) {
            return false;
        }
        info._uin = Long.parseLong(account);
        info._nick = ("QQ" + account).getBytes(Charset.forName("UTF-8"));
        info._img_url = new byte[0];
        return true;
    }

    public WUserSigInfo GetLocalSig(String account, long appId) {
        String saved = prefs.getString("sig_" + account, null);
        if (saved == null) {
            return null;
        }
        String[] parts = saved.split(",");
        long created = Long.parseLong(parts[0]);
        WUserSigInfo info = new WUserSigInfo();
        info.uin = account;
        for (int i = 0; i < TICKET_TYPES.length; i++) {
            info._tickets.add(new Ticket(TICKET_TYPES[i], Base64.decode(parts[i + 1], Base64.NO_WRAP),
                    created, created + TICKET_SECONDS));
        }
        return info;
    }

    public static Ticket GetUserSigInfoTicket(WUserSigInfo info, int type) {
        for (Ticket ticket : info._tickets) {
            if (ticket._type == type) {
                return ticket;
            }
        }
        return null;
    }

    public int GetStWithoutPasswd(final String account, final long appId, long subAppId1, final int subAppId,
                                  final long sigMap, final WUserSigInfo userSig) {
        if (IsNeedLoginWithPasswd(account, appId)) {
            return NEED_PASSWORD;
        }
        issueTickets(account, userSig);
        post(new Runnable() {
            @Override
            public void run() {
                listener.OnGetStWithoutPasswd(account, 0, appId, subAppId, sigMap, userSig, 0, null);
            }
        });
        return PENDING;
    }

    public int quickLogin(Activity activity, long appId, int subAppId, String apiVersion, final QuickLoginParam param) {
        String account = prefs.getString("device_account", null);
        if (account == null) {
            account = String.valueOf(100000000L + (random.nextInt(Integer.MAX_VALUE) % 900000000L));
            prefs.edit().putString("device_account", account).apply();
        }
        final String uin = account;
        issueTickets(uin, param.userSigInfo);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQuickLogin(uin, param, 0, null);
            }
        });
        return THROUGH_QQ_CLIENT;
    }

    public String getUserAccountFromQuickLoginResultData(Intent data) {
        return data.getStringExtra("quicklogin_uin");
    }

    /** The stand-in answers quickLogin through the listener; an activity result carries nothing. */
    public int onQuickLoginActivityResultData(QuickLoginParam param, Intent data) {
        return CANCELED;
    }

    public void ClearUserLoginData(String account, long appId) {
        SharedPreferences.Editor editor = prefs.edit().remove("sig_" + account);
        if (account.equals(prefs.getString("last_account", null))) {
            editor.remove("last_account");
        }
        editor.apply();
    }

    public int VerifyCode(final String account, long appId, boolean isCode, final byte[] code, int[] tlvs,
                          int clientVersion, final WUserSigInfo userSig) {
        util_log("VerifyCode " + account);
        post(new Runnable() {
            @Override
            public void run() {
                listener.OnVerifyCode(account, code, System.currentTimeMillis() / 1000,
                        new ArrayList<byte[]>(), userSig, null, 0);
            }
        });
        return PENDING;
    }

    public int CloseCode(final String account, long appId, final byte[] code, int clientVersion,
                         List<byte[]> data, final WUserSigInfo userSig) {
        util_log("CloseCode " + account);
        post(new Runnable() {
            @Override
            public void run() {
                listener.OnCloseCode(account, code, System.currentTimeMillis() / 1000, userSig, null, 0);
            }
        });
        return PENDING;
    }

    private void issueTickets(String account, WUserSigInfo info) {
        long now = System.currentTimeMillis() / 1000;
        StringBuilder saved = new StringBuilder().append(now);
        info.uin = account;
        info._tickets.clear();
        for (int type : TICKET_TYPES) {
            byte[] sig = new byte[16];
            random.nextBytes(sig);
            Ticket ticket = new Ticket(type, sig, now, now + TICKET_SECONDS);
            if (type == 0x100000) {
                for (String domain : info._domains) {
                    byte[] key = new byte[16];
                    random.nextBytes(key);
                    ticket._pskey_map.put(domain, key);
                }
            }
            info._tickets.add(ticket);
            saved.append(',').append(Base64.encodeToString(sig, Base64.NO_WRAP));
        }
        prefs.edit().putString("sig_" + account, saved.toString()).putString("last_account", account).apply();
    }

    private void post(Runnable task) {
        if (listener != null) {
            mainHandler.post(task);
        }
    }

    private static void util_log(String msg) {
        if (util.LCB != null) {
            util.LCB.OnLog("wtlogin", msg);
        }
    }
}
