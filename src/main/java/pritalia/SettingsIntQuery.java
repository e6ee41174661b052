/*
 * Reads an integer from Settings.System by name and returns it either raw or mapped to a SIM
 * number, with status -1 when the read fails.
 */
package pritalia;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

public class SettingsIntQuery extends ModelCase
  implements CaseHandler
{
  final DualSimModule owner;

  public SettingsIntQuery(DualSimModule module)
  {
    super(1701, new String[] { "setting_name", "return_value" }, new int[] { 2102277, 2102275 });
    this.owner = module;
  }

  public CaseResult execute(Context context, Bundle bundle)
  {
    String settingName = bundle.getString("setting_name");
    int j = 0;
    boolean bool = bundle.getBoolean("return_value", false);
    int mode = -1;
    try
    {
      // Throws SettingNotFoundException for an absent name, which gives (-1, -1).
      int value = Settings.System.getInt(context.getContentResolver(), settingName);
      // When return_value is false the value is mapped: 0 to 1, 1 to 2, and any other value to -1.
      if (bool)
      {
        mode = value;
      }
      else if (0 == value)
      {
        mode = 1;
      }
      else if (1 == value)
      {
        mode = 2;
      }
    }
    catch (Throwable e)
    {
      j = -1;
      e.printStackTrace();
    }
    return new CaseResult(j, mode);
  }
}
