/*
 * Resolves a manager object by reflection, calls a configured method on it and returns the
 * method's String result. The bundle's param_type chooses the method's argument: either the slot
 * itself, or an id derived from the slot by a second manager's method or by a SIM info provider
 * query. The bundle supplies all manager descriptions and method names, while managerKeys and
 * SimKeys supply the key names for each group.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

public class ReflectiveCallHandler extends CaseDefinition implements ModelCaseHandler {
  final DualSimDispatcher owner;
  
  public ReflectiveCallHandler(DualSimDispatcher paramDualSimDispatcher) {
    // The two arrays are positional: each key name pairs with the type code at the same index.
    super(3024, new String[] { "param_type", "has_param", "has_declared", ReflectUtil.managerKeys("manager0_")[0], ReflectUtil.managerKeys("manager0_")[1], ReflectUtil.managerKeys("manager0_")[2], ReflectUtil.managerKeys("manager1_")[0], ReflectUtil.managerKeys("manager1_")[1], ReflectUtil.managerKeys("manager1_")[2], "first_method_name", "second_method_name", "has_declared2", SimKeys.forPrefix("sim_")[0], SimKeys.forPrefix("sim_")[1], SimKeys.forPrefix("sim_")[2], SimKeys.forPrefix("sim_")[3], SimKeys.forPrefix("sim_")[4] }, new int[] { 2102273, 2102275, 2102275, 2102273, 2102277, 2102277, 2102273, 2102277, 2102277, 2102277, 2102277, 2102275, 2102277, 2102277, 2102277, 2102273, 2102277 });
    this.owner = paramDualSimDispatcher;
  }
  
  @Override
  public CaseResult handleCase(int paramInt, Context paramContext, Bundle paramBundle) {
    // param_type defaults to 1 and the three flags default to true. has_declared governs the call
    // on manager0, and has_declared2 governs the call on manager1.
    int i = paramBundle.getInt("param_type", 1);
    boolean bool2 = paramBundle.getBoolean("has_param", true);
    boolean bool3 = paramBundle.getBoolean("has_declared", true);
    String[] arrayOfString = ReflectUtil.managerKeys("manager0_");
    // Each manager group reads an int from key index 0 and strings from indexes 1 and 2.
    // getManager uses all three together with the context and slot.
    int k = paramBundle.getInt(arrayOfString[0]);
    String str2 = paramBundle.getString(arrayOfString[1]);
    String str3 = paramBundle.getString(arrayOfString[2]);
    arrayOfString = ReflectUtil.managerKeys("manager1_");
    int m = paramBundle.getInt(arrayOfString[0]);
    String str4 = paramBundle.getString(arrayOfString[1]);
    String str5 = paramBundle.getString(arrayOfString[2]);
    String str6 = paramBundle.getString("first_method_name");
    String str7 = paramBundle.getString("second_method_name");
    boolean bool4 = paramBundle.getBoolean("has_declared2", true);
    arrayOfString = SimKeys.forPrefix("sim_");
    // The SIM info group supplies four strings and one int (index 3) for
    // SimInfoQuery.querySimInfo.
    String str8 = paramBundle.getString(arrayOfString[0]);
    String str9 = paramBundle.getString(arrayOfString[1]);
    String str10 = paramBundle.getString(arrayOfString[2]);
    int n = paramBundle.getInt(arrayOfString[3]);
    String str1 = paramBundle.getString(arrayOfString[4]);
    String str = null;
    int j;
    try {
      Object object = ReflectUtil.getManager(k, str2, str3, paramContext, paramInt);
      // When no manager0 object is found, nothing is called and the result is code 0 with a null
      // string.
      if (object != null) {
        long l = -1L;
        switch (i) {
          // Type 1 passes the slot as an Integer when has_param is set, and otherwise passes no
          // arguments.
          case 1:
            str = (String)ReflectUtil.invoke(bool3, object, str6, bool2 ? new Object[] { Integer.valueOf(paramInt) } : null);
            break;
          // Type 2 resolves a fresh manager1, calls the second method with the slot and parses the
          // result's text as a long id.
          case 2: {
            String s = ReflectUtil.invoke(bool4, ReflectUtil.getManager(m, str4, str5, paramContext, paramInt), str7, new Object[] { Integer.valueOf(paramInt) }).toString();
            // An empty string keeps the id at -1. For example, a result of 5 becomes 5L and is
            // passed as a Long. A result of -1 or an empty string skips the call and leaves a null
            // result with code 0.
            if (!TextUtils.isEmpty(s))
              l = Long.valueOf(s).longValue(); 
            if (l >= 0L)
              str = (String)ReflectUtil.invoke(bool3, object, str6, new Object[] { Long.valueOf(l) }); 
            break;
          }
          case 3: {
            long[] arrayOfLong = (long[])ReflectUtil.invoke(bool4, ReflectUtil.getManager(m, str4, str5, paramContext, paramInt), str7, new Object[] { Integer.valueOf(paramInt) });
            // Type 3 takes element 0 of a returned long array. A null or empty array keeps -1, so
            // the first method is not called.
            if (arrayOfLong != null && arrayOfLong.length > 0)
              l = arrayOfLong[0]; 
            if (l >= 0L)
              str = (String)ReflectUtil.invoke(bool3, object, str6, new Object[] { Long.valueOf(l) }); 
            break;
          }
          // Types 4 and 7 derive the id from a SIM info provider query instead of a manager call.
          case 4: {
            String s = SimInfoQuery.querySimInfo(paramContext, paramInt, str8, str9, str10, str1, n);
            if (!TextUtils.isEmpty(s))
              l = Long.valueOf(s).longValue(); 
            if (l >= 0L)
              str = (String)ReflectUtil.invoke(bool3, object, str6, new Object[] { Long.valueOf(l) }); 
            break;
          }
          // Type 5 works like type 2, but parses the id as an int and passes it as an Integer, so
          // the target method must accept that type.
          case 5: {
            String s = ReflectUtil.invoke(bool4, ReflectUtil.getManager(m, str4, str5, paramContext, paramInt), str7, new Object[] { Integer.valueOf(paramInt) }).toString();
            int intValue;
            if (!TextUtils.isEmpty(s)) {
              intValue = Integer.valueOf(s).intValue();
            } else {
              intValue = -1;
            } 
            if (intValue >= 0)
              str = (String)ReflectUtil.invoke(bool3, object, str6, new Object[] { Integer.valueOf(intValue) }); 
            break;
          }
          // Type 6 is the int-array counterpart of type 3.
          case 6: {
            int[] arrayOfInt = (int[])ReflectUtil.invoke(bool4, ReflectUtil.getManager(m, str4, str5, paramContext, paramInt), str7, new Object[] { Integer.valueOf(paramInt) });
            int i6;
            if (arrayOfInt != null && arrayOfInt.length > 0) {
              i6 = arrayOfInt[0];
            } else {
              i6 = -1;
            } 
            if (i6 >= 0)
              str = (String)ReflectUtil.invoke(bool3, object, str6, new Object[] { Integer.valueOf(i6) }); 
            break;
          }
          // Type 7 is the int counterpart of type 4.
          case 7: {
            String s = SimInfoQuery.querySimInfo(paramContext, paramInt, str8, str9, str10, str1, n);
            int intValue;
            if (!TextUtils.isEmpty(s)) {
              intValue = Integer.valueOf(s).intValue();
            } else {
              intValue = -1;
            } 
            if (intValue >= 0)
              str = (String)ReflectUtil.invoke(bool3, object, str6, new Object[] { Integer.valueOf(intValue) }); 
            break;
          }
          // Unknown types call nothing and still return code 0.
          default:
            break;
        } 
      } 
      j = 0;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      str = null;
      j = -1;
    } 
    return new CaseResult(j, str);
  }
}
