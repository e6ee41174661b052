/*
 * Calls a named method on an Android system service by reflection and reports its String result.
 * The bundle gives the service, the method name and whether the method takes the slot as an int
 * argument. An optional bundle slot value overrides the caller's slot.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Method;

public class MethodReflectionQuery extends CaseDefinition implements ModelCaseHandler {
  final DualSimDispatcher owner;
  
  public MethodReflectionQuery(DualSimDispatcher paramDualSimDispatcher) {
    super(3005, new String[] { "method_name", "service_name", "has_param", "sim_slot_value" }, new int[] { 2102277, 2102277, 2102275, 2102273 });
    this.owner = paramDualSimDispatcher;
  }
  
  @Override
  public CaseResult handleCase(int paramInt, Context paramContext, Bundle paramBundle) {
    String str1 = paramBundle.getString("service_name");
    String str2 = paramBundle.getString("method_name");
    int j = 0;
    boolean bool1 = paramBundle.getBoolean("has_param", false);
    // -2 marks the value as absent. For example, a sim_slot_value of 1 makes the call use slot 1
    // whatever paramInt was.
    int i = paramBundle.getInt("sim_slot_value", -2);
    if (i != -2)
      paramInt = i; 
    String str = null;
    // A missing service name, or a service that is not available, gives code 0 with a null string.
    if (str1 != null) {
      try {
        Object object1 = paramContext.getSystemService(str1);
        if (object1 != null) {
          // getDeclaredMethod only sees methods declared on the service's runtime class, not
          // inherited ones. A null parameter array means a no-argument lookup.
          Method method = object1.getClass().getDeclaredMethod(str2, bool1 ? new Class[] { int.class } : null);
          if (method != null) {
            method.setAccessible(true);
            str = (String)method.invoke(object1, bool1 ? new Object[] { Integer.valueOf(paramInt) } : null);
          } 
        } 
      } catch (Throwable throwable) {
        j = -1;
        throwable.printStackTrace();
      } 
    } 
    return new CaseResult(j, str);
  }
}
