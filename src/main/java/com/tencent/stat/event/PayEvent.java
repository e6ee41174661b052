/*
 * Reports a payment. The constructor maps the currency enum to a code string and stores the item,
 * account id and amount. encode nests these under "pay" beside the user agent. No report info is
 * passed to StatEvent.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatConfig;
import com.tencent.stat.common.JsonUtils;
import com.tencent.stat.common.StatUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayEvent extends StatEvent {
    private double amount = 0.0d;
    private String currency = "";
    private String itemId = "";
    private String payType = "";

    public PayEvent(Context context, int eventId, String accountId, String item, double amount, StatConfig.CurrencyType currencyType) {
        super(context, eventId, null);
        // Currency types other than USD and CNY become an empty string. A null currencyType throws
        // NullPointerException at the switch.
        switch (currencyType) {
            case USD:
                this.currency = "USD";
                break;
            case CNY:
                this.currency = "CNY";
                break;
            default:
                this.currency = "";
                break;
        }
        this.itemId = item;
        // The account id is stored as payType and sent under the "type" key.
        this.payType = accountId;
        this.amount = amount;
    }

    @Override
    public EventType getType() {
        return EventType.PAY_EVENT;
    }

    @Override
    public int hashCode() {
        // The hash comes from toString(), while equals below matches only the same instance.
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return this == obj;
    }

    @Override
    public boolean encode(JSONObject json) throws JSONException {
        JsonUtils.put(json, "ua", StatUtils.getUserAgent(this.context));
        JSONObject payJson = new JSONObject();
        JsonUtils.put(payJson, "type", this.payType);
        JsonUtils.put(payJson, "id", this.itemId);
        JsonUtils.put(payJson, "cy", this.currency);
        // The amount is boxed as a Double before it is put into the nested object.
        JsonUtils.put(payJson, "num", Double.valueOf(this.amount));
        json.put("pay", payJson);
        return true;
    }
}
