/*
 * Reads the system property named by setting_name, passing "0" as the default. It returns status 0
 * with 1 when the value is "0" and 2 for any other value.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;

public class SimSettingCheck extends ModelCase
  implements CaseHandler
{
  final DualSimModule owner;

  public SimSettingCheck(DualSimModule module)
  {
    super(1703, new String[] { "setting_name" }, new int[] { 2102277 });
    this.owner = module;
  }

  public CaseResult execute(Context context, Bundle bundle)
  {
      String key = bundle.getString("setting_name");
      String value = PlatformUtil.getSystemProperty(key, 0 + "");
      int simId = value.equals("0") ? 1 : 2;
      return new CaseResult(0, simId);
  }
}
