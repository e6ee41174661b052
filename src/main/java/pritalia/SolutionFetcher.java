/*
 * Triggers the dual-SIM adaptation check and throttles repeat requests through one shared
 * timestamp.
 */
package pritalia;

import android.content.Context;

import pelmelix.common.DualSimManagerCore;

public class SolutionFetcher
{
  private static long lastFetchTime = 0L;
  
  public static final boolean fetchSolution()
  {
    // Records the time so that a fetchSolutionSafely call within the next 10 seconds is ignored.
    lastFetchTime = System.currentTimeMillis();
    DebugLog.debug("PhoneAdapterUtil", "fetchSoluAndSave called");
    return DualSimFetchHelper.isDualSimAdapted();
  }
  
  public static final boolean fetchSolutionSafely(Context context)
  {
    DebugLog.debug("PhoneAdapterUtil", "fetchSoluAndSaveSafely called");
    // For example, a call 4000 ms after the last fetch returns false without doing anything.
    if (System.currentTimeMillis() - lastFetchTime < 10000L)
    {
      DebugLog.debug("PhoneAdapterUtil", "fetchSoluAndSaveSafely ignore");
      return false;
    }
    DualSimManagerCore dual = DualSimManagerCore.getSinglgInstance();
    if (!dual.isAdapter()) {
      // When the device is not yet adapted, it waits for the configured fetch interval since the
      // last stored solution update before fetching again.
      if (System.currentTimeMillis() - DualSimDataStore.getLastSolutionUpdateTime() <= DualSimConfig.getInstance().getSolutionFetchInterval()) {
        return false;
      }
      DebugLog.debug("PhoneAdapterUtil", "fetchSoluAndSaveSafely executed");
      lastFetchTime = System.currentTimeMillis();
      return DualSimFetchHelper.isDualSimAdapted();
    }
    return false;
  }
}
