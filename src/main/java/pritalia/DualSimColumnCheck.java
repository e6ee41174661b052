/*
 * Reads an integer from a content table row keyed by setting name and reports which of two
 * caller-given SIM values it matches: 1 for sim_first and 2 for sim_second.
 */
package pritalia;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class DualSimColumnCheck extends ModelCase
  implements CaseHandler
{
  final DualSimModule owner;

  public DualSimColumnCheck(DualSimModule module)
  {
    super(1706, new String[] { "setting_name", "table_uri", "column_name", "column_value", "sim_first", "sim_second" }, new int[] { 2102277, 2102277, 2102277, 2102277, 2102273, 2102273 });
    this.owner = module;
  }

  public CaseResult execute(Context context, Bundle bundle)
  {
    String settingName = bundle.getString("setting_name");
    String tableUri = bundle.getString("table_uri");
    String columnName = bundle.getString("column_name");
    String columnValue = bundle.getString("column_value");
    // Bundle.getInt yields 0 for a missing key, so an absent sim_first or sim_second matches a
    // stored 0.
    int j = bundle.getInt("sim_first");
    int k = bundle.getInt("sim_second");
    ContentQueryHelper contentQueryHelper = new ContentQueryHelper(context);
    QueryCursor exe = null;
    int i = 0;
    int l = -1;
    try
    {
        exe = contentQueryHelper.query(Uri.parse(tableUri), new String[] { columnName, columnValue }, columnName + " = ?", new String[] { settingName }, null);
        int m;
        if ((exe != null) && (exe.moveToFirst()))
        {
            m = exe.getColumnIndex(columnValue);
            if (m > -1)
            {
                l = exe.getInt(m);
                // sim_first is tested first, so when both ids are equal a match gives 1. Example:
                // with sim_first 5 and sim_second 6, a stored 6 gives 2 and a stored 9 is returned
                // as 9.
                if (j == l)
                {
                    l = 1;
                }
                else if (k == l)
                {
                    l = 2;
                }
            }
        }
        // Also reached when the cursor is null or empty, which returns (0, -1).
        return new CaseResult(i, l);
    }
    catch (Throwable ex) {

      l = -1;
      i = -1;
      ex.printStackTrace();

    }
    finally {
      if (exe != null) {
          exe.close();
      }
    }
    return new CaseResult(i, l);
  }
}
