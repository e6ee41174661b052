/*
 * Builds a service object by name with the context as its only constructor argument. It then calls
 * the named method with arguments built from bundle arrays of type names, values and per-argument
 * flags. The context and slot go to SimInfoQuery.buildArgs with those arrays, and its result
 * becomes the argument list.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;

import com.android.internal.telephony.ITelephony;

public class TelephonyParamInvoker extends CaseDefinition implements CloudSimProvider {
  final TelephonyServiceDispatcher owner;
  
  public TelephonyParamInvoker(TelephonyServiceDispatcher paramTelephonyServiceDispatcher) {
    super(3303, new String[] { "service_name", "method_name", "invoke_param_types", "invoke_param_values", "invoke_param_froms" }, new int[] { 2102277, 2102277, 2102278, 2102278, 2102276 });
    this.owner = paramTelephonyServiceDispatcher;
  }
  
  @Override
  public CaseResult queryTelephony(Context paramContext, int paramInt, Bundle paramBundle) {
    if (SystemEnv.isRestricted())
      return new CaseResult(-1, null); 
    String str1 = paramBundle.getString("service_name");
    String str2 = paramBundle.getString("method_name");
    String[] arrayOfString1 = paramBundle.getStringArray("invoke_param_types");
    String[] arrayOfString2 = paramBundle.getStringArray("invoke_param_values");
    boolean[] arrayOfBoolean = paramBundle.getBooleanArray("invoke_param_froms");
    Object[] arrayOfObject = new Object[2];
    arrayOfObject[0] = paramContext;
    arrayOfObject[1] = Integer.valueOf(paramInt);
    // The type and value arrays must both be present and of equal length. A length mismatch
    // returns code -1 before any reflection happens.
    if (arrayOfString1.length != arrayOfString2.length)
      return new CaseResult(-1, null); 
    arrayOfObject = SimInfoQuery.buildArgs(arrayOfString1, arrayOfString2, arrayOfBoolean, arrayOfObject);
    // The constructor gets only the context, and the slot is passed only to buildArgs.
    Object[] arrayOfObject1 = { paramContext };
    byte b = -1;
    ITelephony iTelephony = null;
    try {
      Object object = ServiceReflector.create(str1, arrayOfObject1);
      iTelephony = (ITelephony)ServiceReflector.invoke(object, str2, arrayOfObject);
      // Success is code 0 even for a null result. Any failure, including a result that is not an
      // ITelephony, gives -1.
      paramInt = 0;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      paramInt = b;
    } 
    return new CaseResult(paramInt, iTelephony);
  }
}
