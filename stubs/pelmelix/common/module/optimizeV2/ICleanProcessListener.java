// Stand-in for the maker's cleaner SDK (pelmelix): the process-clean listener.
package pelmelix.common.module.optimizeV2;

public interface ICleanProcessListener {
    void onCleanResult(long totalClean, long totalCount);
}
