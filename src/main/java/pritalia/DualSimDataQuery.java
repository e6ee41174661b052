/*
 * Looks up the stored cloud configuration for an adapter id, writes one debug line describing it,
 * and returns the configuration to the caller, who may get null.
 */
package pritalia;

import java.util.Set;

public final class DualSimDataQuery {
  public static CloudConfig queryDualSimData(int paramInt) {
    String str;
    CloudConfig cloudConfig = DualSimDataStore.find(paramInt);
    if (cloudConfig != null) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(String.format("queryData::aid=%d modelid=%d", new Object[] { Integer.valueOf(cloudConfig.adapterId), Integer.valueOf(cloudConfig.modelCaseId) }));
      // Each key and value pair is appended with no separator between entries. A null map leaves
      // the line at just the two ids.
      if (cloudConfig.values != null)
        for (String str1 : (Set<String>)cloudConfig.values.keySet())
          stringBuilder.append("key=" + str1 + " value=" + cloudConfig.values.get(str1));  
      str = stringBuilder.toString();
    } else {
      str = "queryData::aid=" + paramInt + " result = null";
    } 
    DebugLog.info("DualSimDataQuery", str);
    return cloudConfig;
  }
}
