/*
 * Passes init to each registered reporter in the order added and skips null entries. It logs any
 * exception a reporter throws, so one failing reporter does not stop the rest.
 */
package report;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

class CompositeReporter extends ReportInitializer {
	public ArrayList<ReportInitializer> reporters = new ArrayList<ReportInitializer>();
	
	public void addReporter(ReportInitializer reporter) {
		reporters.add(reporter);
	}

	@Override
	public void init(Context context, String channel) {
		for (ReportInitializer reporter : reporters) {
			if (reporter != null)
				try {
					reporter.init(context, channel);
				} catch (Exception e) {
					Log.e("AccessReport", e.getMessage(), e);
					e.printStackTrace();
				}
		}
	}

}
