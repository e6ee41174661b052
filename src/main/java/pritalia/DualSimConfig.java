/*
 * Singleton that returns fixed intervals in milliseconds: 10 × 60 × 1000 = 600,000 for fetching,
 * and 24 × 3600 × 1000 = 86,400,000 for both the refetch and solution intervals.
 */
package pritalia;

/**
 * How often the adapter solutions are fetched: at most once a fetch interval (-1 never), again
 * after the refetch interval, and not sooner than the solution interval after an update.
 */
public class DualSimConfig {
    private static final DualSimConfig instance = new DualSimConfig();

    public static DualSimConfig getInstance() {
        return instance;
    }

    public long getFetchInterval() {
        return 10L * 60L * 1000L;
    }

    public long getRefetchInterval() {
        return 24L * 3600L * 1000L;
    }

    public long getSolutionFetchInterval() {
        return 24L * 3600L * 1000L;
    }
}
