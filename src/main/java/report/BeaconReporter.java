/*
 * Reporter that starts the UserAction analytics library with the app context and an optional
 * channel ID.
 */
package report;

import android.content.Context;

import app.error.CommonErrors;

import com.tencent.beacon.event.UserAction;

import java.util.HashMap;
import java.util.HashSet;

class BeaconReporter extends ReportInitializer {
	/**
	 * Holds the codes of CommonErrors.success and networkInvalid; the static block copies them
	 * into filteredIds for set lookups.
	 */
	private final static int[] eventIds = {CommonErrors.success.getCode(), CommonErrors.networkInvalid.getCode()};
	private final static HashSet<Integer> filteredIds = new HashSet<Integer>();
	private static HashMap<Integer, String> keyNames = new HashMap<Integer, String>();
	static {
		keyNames.put(0, "apn");
		keyNames.put(10, "commandId");
		keyNames.put(11, "param_FailCode");
		keyNames.put(12, "timeCost");
		keyNames.put(13, "reqSize");
		keyNames.put(14, "rspSize");
		keyNames.put(17, "extraInfo");
		keyNames.put(9, "sybId");
		keyNames.put(18, "sequence");
		
		for (int id : eventIds) {
			filteredIds.add(id);
		}
	}

	@Override
	public void init(Context context, String channel) {
		UserAction.initUserAction(context);
		// A null channel leaves the channel ID unset, but initialization has already run.
		if (channel != null)
			UserAction.setChannelID(channel);
	}

}
