/*
 * Reads one TelephonyManager value by reflection: the bundle names a public method, called with
 * the SIM index or with no argument, and its value returns as text in a CaseResult. Subclasses
 * reuse this unchanged under other case ids.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Method;

/**
 * Cases 3001 and 3002: calls the TelephonyManager method the bundle names with the slot (or with
 * no argument when has_param is false) and returns its value as a string.
 */
public class Case3001Handler extends CaseDefinition implements ModelCaseHandler {
  final DualSimDispatcher owner;

  public Case3001Handler(DualSimDispatcher owner) {
    this(3001, owner);
  }

  protected Case3001Handler(int caseId, DualSimDispatcher owner) {
    // Declares the two bundle keys this case reads, with their type codes.
    super(caseId, new String[] { "method_name", "has_param" }, new int[] { 2102277, 2102275 });
    this.owner = owner;
  }

  @Override
  public CaseResult handleCase(int simIndex, Context context, Bundle bundle) {
    String methodName = bundle.getString("method_name");
    // A missing has_param means the method takes the int slot argument.
    boolean hasParam = bundle.getBoolean("has_param", true);
    try {
      Object manager = context.getSystemService(Context.TELEPHONY_SERVICE);
      // getMethod finds public methods only, inherited ones included; a null or unknown name
      // throws and ends as code -1.
      Method method = manager.getClass().getMethod(methodName, hasParam ? new Class[] { int.class } : new Class[0]);
      method.setAccessible(true);
      Object value = hasParam ? method.invoke(manager, simIndex) : method.invoke(manager);
      // A method returning null, or void, gives code 0 with a null value.
      return new CaseResult(0, value == null ? null : value.toString());
    } catch (Throwable e) {
      return new CaseResult(-1, null);
    }
  }
}
