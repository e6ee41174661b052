/*
 * Lists the SIM slots that are ready and have their radio on. It uses a TelephonyManager found
 * under service_name_1 and a second service object whose named no-argument method returns a SIM
 * state. isRadioOn asks the ITelephony from DualSimManagerCore about a given slot.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.util.ArrayList;

import pelmelix.common.DualSimManagerCore;

public class TelephonyRadioCheck extends ModelCase implements CaseRunner
{
  final CaseOwner owner;

  public TelephonyRadioCheck(CaseOwner owner)
  {
    super(1106, new String[] { "service_name_1", "service_name_2", "method_name" }, new int[] { 2102277, 2102277, 2102277 });
    this.owner = owner;
  }

  private boolean isRadioOn(Context context, int simIndex)
  {
    ITelephony telephony = DualSimManagerCore.getSinglgInstance().getITelephony(context, simIndex);
    // No telephony binding or a RemoteException both read as radio off.
    if (telephony == null)
      return false;
    try
    {
      boolean bool = telephony.isRadioOn(context.getPackageName());
      return bool;
    }
    catch (RemoteException e)
    {
    }
    return false;
  }

  public CaseResult execute(Context context, Bundle bundle)
  {
    String serviceName1 = bundle.getString("service_name_1");
    String serviceName2 = bundle.getString("service_name_2");
    String methodName = bundle.getString("method_name");
    ArrayList list = new ArrayList();
    int i = 0;
    try
    {
      TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(serviceName1);
      // 5 is SIM_STATE_READY. A CDMA phone type (2) checks slot 0 and a GSM type (1) checks slot
      // 1.
      if (5 == telephonyManager.getSimState())
      {
        if (2 == telephonyManager.getPhoneType())
        {
          if (isRadioOn(context, 0))
            list.add(Integer.valueOf(0));
        }
        else
          if ((1 == telephonyManager.getPhoneType()) && (isRadioOn(context, 1)))
            list.add(Integer.valueOf(1));
      }
      Object obj = context.getSystemService(serviceName2);
      if (obj != null)
      {
        Method method = obj.getClass().getDeclaredMethod(methodName, new Class[0]);
        if (method != null)
        {
          method.setAccessible(true);
          // A state of 5 here adds slot 1 again, so the list can hold 1 twice.
          if ((5 == ((Integer)method.invoke(obj, new Object[0])).intValue()) && (isRadioOn(context, 1)))
            list.add(Integer.valueOf(1));
        }
      }
    }
    catch (Throwable e)
    {
      // The status becomes -1 while any slots already added stay in the list; a service of the
      // wrong type fails the cast and also lands here.
      i = -1;
    }
    return new CaseResult(i, list);
  }
}
