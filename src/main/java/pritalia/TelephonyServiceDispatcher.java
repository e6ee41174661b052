/*
 * Chooses and builds a telephony lookup case from the bundle's model_case_id and hands the call to
 * it. A new case object is created for each request.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;

public class TelephonyServiceDispatcher extends CaseDispatcherBase implements CloudSimProvider {
  public CloudSimProvider telephonyCaseFor(int paramInt) {
    switch (paramInt) {
      // Unknown ids give null, which becomes code -3 below.
      default:
        return null;
      case 3301:
        return new TelephonyReflectFetcher(this);
      case 3302:
        return new TelephonyMethodInvoker(this);
      case 3303:
        return new TelephonyParamInvoker(this);
      case 3304:
        return new TelephonyStubFetcher(this);
      // 3305 leaves the switch and is served by the return after it.
      case 3305:
        break;
    } 
    return new TelephonyProxyFetcher(this);
  }
  
  @Override
  public CaseResult queryTelephony(Context paramContext, int paramInt, Bundle paramBundle) {
    // The dispatcher reports -3 for a restricted environment, while each case reports -1 for the
    // same check.
    if (SystemEnv.isRestricted())
      return new CaseResult(-3, null); 
    CloudSimProvider cloudSimProvider = telephonyCaseFor(paramBundle.getInt("model_case_id"));
    if (cloudSimProvider == null)
      return new CaseResult(-3, null); 
    return cloudSimProvider.queryTelephony(paramContext, paramInt, paramBundle);
  }
}
