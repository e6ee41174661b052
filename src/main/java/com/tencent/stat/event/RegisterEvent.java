/*
 * Reports account registration. The constructor turns the account-type enum into a short lowercase
 * tag and stores the account id. encode writes the user agent and a nested "reg" object holding
 * both values. No report info is passed to StatEvent.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatConfig;
import com.tencent.stat.common.JsonUtils;
import com.tencent.stat.common.StatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterEvent extends StatEvent {
    private String accountId = "";
    private String accountType = "";

    public RegisterEvent(Context context, int eventId, String accountId, StatConfig.AccountType accountType) {
        super(context, eventId, null);
        // Each known enum value maps to its tag, for example MAIL to "mail" and ELSE to "else".
        // Anything unlisted gives an empty string. A null accountType throws NullPointerException
        // here.
        switch (accountType) {
            case QQ:
                this.accountType = "qq";
                break;
            case WX:
                this.accountType = "wx";
                break;
            case MOBILE:
                this.accountType = "mobile";
                break;
            case MAIL:
                this.accountType = "mail";
                break;
            case ELSE:
                this.accountType = "else";
                break;
            default:
                this.accountType = "";
                break;
        }
        this.accountId = accountId;
    }

    @Override
    public EventType getType() {
        return EventType.REG_ACCOUNT;
    }

    @Override
    public int hashCode() {
        // The hash comes from toString(), while equals below is identity only.
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Two registrations with the same account and type are still unequal unless they are the
        // same object.
        return this == obj;
    }

    @Override
    public boolean encode(JSONObject json) throws JSONException {
        JsonUtils.put(json, "ua", StatUtils.getUserAgent(this.context));
        JSONObject regJson = new JSONObject();
        // Both values go into a separate object, which is attached under "reg" only after both
        // puts.
        JsonUtils.put(regJson, "acct", this.accountId);
        JsonUtils.put(regJson, "type", this.accountType);
        json.put("reg", regJson);
        return true;
    }
}
