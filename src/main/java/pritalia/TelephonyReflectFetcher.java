/*
 * Fetches an ITelephony by taking a named Android system service and calling a no-argument method
 * on it through ReflectUtil.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;

import com.android.internal.telephony.ITelephony;

public class TelephonyReflectFetcher extends CaseDefinition implements CloudSimProvider {
  final TelephonyServiceDispatcher owner;
  
  public TelephonyReflectFetcher(TelephonyServiceDispatcher paramTelephonyServiceDispatcher) {
    super(3301, new String[] { "service_name", "method_name", "is_declared" }, new int[] { 2102277, 2102277, 2102275 });
    this.owner = paramTelephonyServiceDispatcher;
  }
  
  @Override
  public CaseResult queryTelephony(Context paramContext, int paramInt, Bundle paramBundle) {
    if (SystemEnv.isRestricted())
      return new CaseResult(-1, null); 
    String str1 = paramBundle.getString("service_name");
    String str2 = paramBundle.getString("method_name");
    // is_declared defaults to true, which selects invokeDeclared. False selects invokeMethod with
    // null argument types and values.
    boolean bool = paramBundle.getBoolean("is_declared", true);
    byte b = -1;
    ITelephony iTelephony = null;
    try {
      // The slot argument is never used, and paramInt only carries the result code.
      Object object = paramContext.getSystemService(str1);
      if (bool) {
        iTelephony = (ITelephony)ReflectUtil.invokeDeclared(object, str2, null);
      } else {
        iTelephony = (ITelephony)ReflectUtil.invokeMethod(object, str2, null, null);
      } 
      // Success is code 0 even for a null result. A result that is not an ITelephony throws on the
      // cast and gives -1.
      paramInt = 0;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      paramInt = b;
    } 
    return new CaseResult(paramInt, iTelephony);
  }
}
