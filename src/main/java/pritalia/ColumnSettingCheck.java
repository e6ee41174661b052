/*
 * Looks up one row of a content table by setting name and turns its integer value into a SIM
 * number. The result is a CaseResult of status code and mapped value.
 */
package pritalia;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class ColumnSettingCheck extends ModelCase
  implements CaseHandler
{
  final DualSimModule owner;

  public ColumnSettingCheck(DualSimModule module)
  {
    super(1704, new String[] { "setting_name", "table_uri", "column_name", "column_value" }, new int[] { 2102277, 2102277, 2102277, 2102277 });
    this.owner = module;
  }

  public CaseResult execute(Context context, Bundle bundle)
  {
    String settingName = bundle.getString("setting_name");
    String tableUri = bundle.getString("table_uri");
    String columnName = bundle.getString("column_name");
    String columnValue = bundle.getString("column_value");
    ContentQueryHelper contentQueryHelper = new ContentQueryHelper(context);
    int i = 0;
    int j = -1;
    QueryCursor exe = null;
    try
    {

        // Selects rows whose columnName equals settingName and projects both the key column and
        // the value column; the URI comes straight from the bundle.
        exe = contentQueryHelper.query(Uri.parse(tableUri), new String[] { columnName, columnValue }, columnName + " = ?", new String[] { settingName }, null);
        if ((exe != null) && (exe.moveToFirst()))
        {
          int k = exe.getColumnIndex(columnValue);
          // A negative column index leaves j at -1 with status 0.
          if (k > -1)
          {
            j = exe.getInt(k);
            // Maps 0 to 1 and 1 to 2, and any other stored number passes through unchanged. For
            // example, a stored 1 yields (0, 2) and a stored 7 yields (0, 7).
            if (0 == j)
            {
              j = 1;
            }
            else if (1 == j)
            {
              j = 2;
            }
          }
          return new CaseResult(i, j);
        }

    }
    catch (Throwable ex)
    {
        i = -1;
        ex.printStackTrace();
    }
    finally {

        // Runs even after the return inside try, so the cursor is closed on every path.
        if (exe != null) {
            exe.close();
        }
    }
      return new CaseResult(i, j);
  }
}
