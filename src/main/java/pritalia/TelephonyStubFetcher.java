/*
 * Gets an ITelephony by looking up a binder under the bundle's service name and wrapping it with
 * the AIDL stub's asInterface.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import com.android.internal.telephony.ITelephony;

public class TelephonyStubFetcher extends CaseDefinition implements CloudSimProvider {
  final TelephonyServiceDispatcher owner;
  
  public TelephonyStubFetcher(TelephonyServiceDispatcher paramTelephonyServiceDispatcher) {
    super(3304, new String[] { "service_name" }, new int[] { 2102277 });
    this.owner = paramTelephonyServiceDispatcher;
  }
  
  @Override
  public CaseResult queryTelephony(Context paramContext, int paramInt, Bundle paramBundle) {
    // Restricted environments skip the lookup and return -1.
    if (SystemEnv.isRestricted())
      return new CaseResult(-1, null); 
    String str = paramBundle.getString("service_name");
    byte b = -1;
    ITelephony iTelephony = null;
    try {
      // If the lookup returns a null binder, asInterface returns null, so the result is code 0
      // with no interface rather than -1.
      IBinder iBinder = ServiceBinderLookup.getService(str);
      iTelephony = ITelephony.Stub.asInterface(iBinder);
      paramInt = 0;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      paramInt = b;
    } 
    return new CaseResult(paramInt, iTelephony);
  }
}
