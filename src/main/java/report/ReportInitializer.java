/*
 * Base type for reporters that are started with an Android context and a channel.
 */
package report;

import android.content.Context;

public abstract class ReportInitializer {
	
	public abstract void init(Context context, String channel);
}
