/*
 * Obtains an ITelephony through BundleDumper.getTelephony using only the context. It declares no
 * bundle keys, so the bundle and slot are ignored.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;

import com.android.internal.telephony.ITelephony;

public class TelephonyProxyFetcher extends CaseDefinition implements CloudSimProvider {
  final TelephonyServiceDispatcher owner;
  
  public TelephonyProxyFetcher(TelephonyServiceDispatcher paramTelephonyServiceDispatcher) {
    // The key and type arrays are null because this case reads nothing from the bundle.
    super(3305, null, null);
    this.owner = paramTelephonyServiceDispatcher;
  }
  
  @Override
  public CaseResult queryTelephony(Context paramContext, int paramInt, Bundle paramBundle) {
    // Restricted environments return code -1 without calling BundleDumper.
    if (SystemEnv.isRestricted())
      return new CaseResult(-1, null); 
    byte b = -1;
    ITelephony iTelephony = null;
    try {
      ITelephony iTelephony1 = BundleDumper.getTelephony(paramContext);
      iTelephony = iTelephony1;
      // The code is 0 even if the fetched interface is null. Any exception gives -1.
      paramInt = 0;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      paramInt = b;
    } 
    return new CaseResult(paramInt, iTelephony);
  }
}
