/*
 * Builds one shared reporter on first use, a composite holding a BeaconReporter, through
 * double-checked locking on a volatile field.
 */
package report;

public class ReporterHolder {
	private static volatile ReportInitializer instance;
	
	public static ReportInitializer getInstance() {
		if (instance == null) {
			synchronized (ReporterHolder.class) {
				if (instance == null) {
					CompositeReporter reporters = new CompositeReporter();
					reporters.addReporter(new BeaconReporter());
					instance = reporters;
				}
			}
		}
		return instance;
	}

}
