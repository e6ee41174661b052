/*
 * Maps a SIM identifier stored in a content table to slot number 1 or 2. It reads the value of one
 * named row from the first table. Depending on sim_id_type, it either compares that value directly
 * with the configured first and second SIM values, or first translates it through a second table
 * keyed by id. queryIntColumn does the second lookup and closes its cursor on every path.
 */
package pritalia;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class SimSlotChecker extends CaseDefinition implements CaseHandler {
  final DualSimModule owner;
  
  public SimSlotChecker(DualSimModule paramDualSimModule) {
    super(1707, new String[] { "sim_id_type", "setting_name", "first_table_uri", "column_name", "column_value", "sim_first", "sim_second", "second_table_uri", "column_id", "column_slot" }, new int[] { 2102273, 2102277, 2102277, 2102277, 2102277, 2102273, 2102273, 2102277, 2102277, 2102277 });
    this.owner = paramDualSimModule;
  }
  
  /**
   * Returns the int in column paramString3 of the first row whose paramString2 column equals
   * paramInt. It returns -1 when the query gives no cursor or no rows.
   */
  private int queryIntColumn(Context paramContext, int paramInt, String paramString1, String paramString2, String paramString3) {
    Uri uri = Uri.parse(paramString1);
    ContentQueryHelper contentQueryHelper = new ContentQueryHelper(paramContext);
    QueryCursor queryCursor = null;
    try {
      queryCursor = contentQueryHelper.query(uri, new String[] { paramString2, paramString3 }, paramString2 + " = ?", new String[] { String.valueOf(paramInt) }, null);
      if (queryCursor == null || !queryCursor.moveToFirst())
        return -1;
      return queryCursor.getInt(queryCursor.getColumnIndex(paramString3));
    } finally {
      if (queryCursor != null)
        queryCursor.close(); 
    } 
  }
  
  @Override
  public CaseResult checkSimSlot(Context paramContext, Bundle paramBundle) {
    int i = paramBundle.getInt("sim_id_type");
    String str1 = paramBundle.getString("setting_name");
    String str2 = paramBundle.getString("first_table_uri");
    String str3 = paramBundle.getString("column_name");
    String str4 = paramBundle.getString("column_value");
    int j = paramBundle.getInt("sim_first", 0);
    // With these defaults, a raw value of 0 means the first SIM and 1 means the second.
    int m = paramBundle.getInt("sim_second", 1);
    ContentQueryHelper contentQueryHelper = new ContentQueryHelper(paramContext);
    QueryCursor queryCursor = null;
    int n = -1;
    int k = -1;
    try {
      Uri uri = Uri.parse(str2);
      // Selects the row whose key column equals setting_name and later reads the int from the
      // column named by column_value.
      queryCursor = contentQueryHelper.query(uri, new String[] { str3, str4 }, str3 + " = ?", new String[] { str1 }, null);
      if (queryCursor != null && queryCursor.moveToFirst()) {
        int columnIndex = queryCursor.getColumnIndex(str4);
        // A missing value column leaves the result at -1 with code 0.
        if (columnIndex > -1) {
          int slot = queryCursor.getInt(columnIndex);
          // the raw value is reported when it matches neither sim, or when the second lookup fails
          k = slot;
          // For type 1 with sim_first 0 and sim_second 1, a stored value of 1 gives 2. Any
          // sim_id_type other than 1 or 2 returns the raw value.
          if (i == 1) {
            if (j == slot) {
              k = 1;
            } else if (m == slot) {
              k = 2;
            } 
          } else if (i == 2) {
            // For type 2 with default settings, a stored value of 7 whose second-table row with id
            // 7 has slot 0 gives 1.
            int slotIndex = queryIntColumn(paramContext, slot, paramBundle.getString("second_table_uri"), paramBundle.getString("column_id"), paramBundle.getString("column_slot"));
            if (j == slotIndex) {
              k = 1;
            } else if (m == slotIndex) {
              k = 2;
            } 
          } 
        } 
      } 
      n = 0;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    } finally {
      if (queryCursor != null)
        queryCursor.close(); 
    } 
    return new CaseResult(n, k);
  }
}
