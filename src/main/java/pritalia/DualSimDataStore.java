/*
 * Persists adapter solutions as newline-separated lines in one string of a PropertyStore named
 * DualSim, together with the fetch and update times, and parses a line back into a CloudConfig on
 * lookup. Saving replaces every stored solution at once.
 */
package pritalia;

/**
 * Keeps the adapter solutions the server sent and the fetch times. Each solution is one line:
 * "adapterId;modelCaseId;solutionId;ruleId" followed by ";key:type:isArray:data" per value
 * (type 1..6 as CloudConfigBundler.getSimTypeCode takes it).
 */
public final class DualSimDataStore {
    private static final PropertyStore store = new PropertyStore("DualSim");

    public static long getLastFetchTime() {
        return store.getLong("last_fetch_time", 0L);
    }

    public static void saveLastFetchTime(long time) {
        store.putLong("last_fetch_time", time, true);
    }

    public static long getLastSolutionUpdateTime() {
        return store.getLong("solution_update_time", 0L);
    }

    public static int getSolutionTimestamp() {
        return store.getInt("solution_timestamp", 0);
    }

    public static void saveAdapterInfo(SimAdapterRecord info) {
        StringBuilder lines = new StringBuilder();
        // A null list stores an empty string, so every later find returns null.
        if (info.simInfoList != null) {
            for (String line : info.simInfoList) {
                lines.append(line).append('\n');
            }
        }
        store.putString("solutions", lines.toString(), true);
        store.putInt("solution_timestamp", info.solutionTimestamp, true);
        // The update time is the moment of saving, not a value from the record.
        store.putLong("solution_update_time", System.currentTimeMillis(), true);
    }

    /**
     * The solution stored for the adapter id, or null.
     */
    public static CloudConfig find(int adapterId) {
        // With nothing stored, split gives one empty line, which fails the field check below.
        for (String line : store.getString("solutions", "").split("\n")) {
            String[] fields = line.split(";");
            // Lines with fewer than four fields or another adapter id are skipped; the first
            // matching line that parses wins.
            if (fields.length < 4 || !fields[0].trim().equals(String.valueOf(adapterId))) {
                continue;
            }
            try {
                CloudConfig config = new CloudConfig();
                config.adapterId = adapterId;
                config.modelCaseId = Integer.parseInt(fields[1].trim());
                config.solutionId = Integer.parseInt(fields[2].trim());
                config.ruleId = Integer.parseInt(fields[3].trim());
                for (int i = 4; i < fields.length; i++) {
                    // Splitting at most four ways keeps colons inside the data: "mode:1:false:a:b"
                    // stores key mode with data "a:b". Parts with fewer than four pieces are
                    // dropped.
                    String[] value = fields[i].split(":", 4);
                    if (value.length == 4) {
                        // Boolean.parseBoolean treats anything but "true", in any case, as false.
                        int typeCode = CloudConfigBundler.getSimTypeCode(Integer.parseInt(value[1]), Boolean.parseBoolean(value[2]));
                        config.values.put(value[0], new CloudValue(typeCode, value[3]));
                    }
                }
                return config;
            } catch (NumberFormatException e) {
                DebugLog.warn("DualSimDataStore", "bad solution: " + line);
            }
        }
        return null;
    }
}
