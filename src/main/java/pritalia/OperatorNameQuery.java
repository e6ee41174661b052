/*
 * Works out a display name for one SIM slot from a content provider table. It reads the
 * display-name column for the rows whose slot column is 0 and 1, and trims a leading 中国 prefix
 * from each. It then chooses between the provider's name and a fallback string that the caller
 * supplies for that slot.
 */
package pritalia;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class OperatorNameQuery extends CaseDefinition implements ModelCaseHandler {
  final DualSimDispatcher owner;
  
  public OperatorNameQuery(DualSimDispatcher paramDualSimDispatcher) {
    super(3016, new String[] { "table_uri", "column_display_name", "column_slot", "display_name_strings" }, new int[] { 2102277, 2102277, 2102277, 2102278 });
    this.owner = paramDualSimDispatcher;
  }
  
  @Override
  public CaseResult handleCase(int paramInt, Context paramContext, Bundle paramBundle) {
    String str1 = paramBundle.getString("table_uri");
    String str2 = paramBundle.getString("column_display_name");
    String str3 = paramBundle.getString("column_slot");
    // The fallback array is indexed by slot, so it needs at least two entries: index 1 for slot 1
    // and index 0 for any other slot.
    String[] arrayOfString = paramBundle.getStringArray("display_name_strings");
    Uri uri = Uri.parse(str1);
    ContentQueryHelper contentQueryHelper = new ContentQueryHelper(paramContext);
    String str4 = null;
    String str5 = null;
    int j;
    // failures are reported through the result code only
    try {
      QueryCursor queryCursor = contentQueryHelper.query(uri, new String[] { str2, str3 }, str3 + " = ?", new String[] { String.valueOf(0) }, null);
      if (queryCursor != null) {
        if (queryCursor.moveToFirst()) {
          str4 = queryCursor.getString(queryCursor.getColumnIndex(str2));
          // Names starting with 中国 lose those two characters and keep at most the next three, so a
          // seven-character name becomes a three-character one.
          if (str4 != null && str4.startsWith("中国")) {
            if (str4.length() > 5) {
              str4 = str4.substring(2, 5);
            } else {
              str4 = str4.substring(2);
            } 
          } 
        } 
        queryCursor.close();
      } 
      // The same query runs again for slot 1, and the two results are compared below.
      queryCursor = contentQueryHelper.query(uri, new String[] { str2, str3 }, str3 + " = ?", new String[] { String.valueOf(1) }, null);
      if (queryCursor != null) {
        if (queryCursor.moveToFirst()) {
          str5 = queryCursor.getString(queryCursor.getColumnIndex(str2));
          if (str5 != null && str5.startsWith("中国")) {
            if (str5.length() > 5) {
              str5 = str5.substring(2, 5);
            } else {
              str5 = str5.substring(2);
            } 
          } 
        } 
        queryCursor.close();
      } 
      j = 0;
    } catch (Throwable throwable) {
      j = -1;
    } 
    // If either slot has no name, or one shorter than two characters, the fallback string is used.
    // This holds even when the code is -1 after an exception.
    if (str4 == null || str5 == null || str4.length() < 2 || str5.length() < 2) {
      if (paramInt == 1)
        return new CaseResult(j, arrayOfString[1]); 
      return new CaseResult(j, arrayOfString[0]);
    } 
    String str6 = str4.substring(0, 2);
    String str7 = str5.substring(0, 2);
    // Names are compared by their first two characters. Differing prefixes, such as ABCD and XYZ,
    // give each slot its own provider name. Equal prefixes, such as ABCD and ABXY, fall through to
    // the fallback strings.
    if (str6 == null || "".equals(str6) || str7 == null || "".equals(str7) || !str6.equals(str7)) {
      if (paramInt == 1)
        return new CaseResult(j, str5); 
      return new CaseResult(j, str4);
    } 
    if (paramInt == 1)
      return new CaseResult(j, arrayOfString[1]); 
    return new CaseResult(j, arrayOfString[0]);
  }
}
