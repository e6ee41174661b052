/*
 * Builds a service object by name through ServiceReflector, with the context as the only
 * constructor argument. It then calls a no-argument method on it and expects an ITelephony back.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;

import com.android.internal.telephony.ITelephony;

public class TelephonyMethodInvoker extends CaseDefinition implements CloudSimProvider {
  final TelephonyServiceDispatcher owner;
  
  public TelephonyMethodInvoker(TelephonyServiceDispatcher paramTelephonyServiceDispatcher) {
    super(3302, new String[] { "service_name", "method_name" }, new int[] { 2102277, 2102277 });
    this.owner = paramTelephonyServiceDispatcher;
  }
  
  @Override
  public CaseResult queryTelephony(Context paramContext, int paramInt, Bundle paramBundle) {
    // Restricted environments stop here with code -1 and no telephony object.
    if (SystemEnv.isRestricted())
      return new CaseResult(-1, null); 
    String str1 = paramBundle.getString("service_name");
    String str2 = paramBundle.getString("method_name");
    Object[] arrayOfObject = { paramContext };
    byte b = -1;
    ITelephony iTelephony = null;
    try {
      Object object = ServiceReflector.create(str1, arrayOfObject);
      iTelephony = (ITelephony)ServiceReflector.invoke(object, str2, null);
      // The incoming slot is never used, and paramInt is reused to carry the result code. A null
      // method result still counts as success with code 0. A result that is not an ITelephony
      // throws on the cast and gives -1.
      paramInt = 0;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      paramInt = b;
    } 
    return new CaseResult(paramInt, iTelephony);
  }
}
