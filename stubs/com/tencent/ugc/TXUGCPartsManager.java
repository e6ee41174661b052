/* Stand-in for the Tencent Cloud short-video SDK's list of recorded parts. */
package com.tencent.ugc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TXUGCPartsManager {
    private final List<String> paths = new ArrayList<>();
    private final List<Long> durations = new ArrayList<>();

    void addPart(String path, long durationMs) {
        paths.add(path);
        durations.add(durationMs);
    }

    public List<String> getPartsPathList() {
        return new ArrayList<>(paths);
    }

    public long getDuration() {
        long total = 0;
        for (Long d : durations) {
            total += d;
        }
        return total;
    }

    public void deleteAllParts() {
        for (String p : paths) {
            new File(p).delete();
        }
        paths.clear();
        durations.clear();
    }
}
