/*
 * Static helpers choose a fallback after playback trouble: either the next player id from a queue
 * the caller owns, or a lower definition name from a list of DefnInfo entries. Player ids are
 * taken from the head of the queue. Repeated calls therefore walk the queue in order until it is
 * empty, and then -1 comes back. Definitions are ranked by a fixed order from dolby down to msd.
 * switchDefinition picks a target from download speed and file size through pickBestDefinition,
 * while switchNextDefinition simply steps one rank down. Both definition paths need the
 * allow-decrease config flag and mode 1 or 2, and both return null when no lower choice exists.
 */
package com.tencent.qqlive.multimedia.tvkplayer.logic;

import android.os.Message;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKLog;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo.DefnInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds no state apart from the log tag; every method is static and works on its arguments and the
 * config flag.
 */
public class PlayRetryHelper {

    private static final String TAG = "MediaPlayerMgr[TVKPlayRetry.java]";

    /**
     * 切换解码器
     */
    public static int switchPlayerForMessage(ArrayList<Integer> playlist, Message msg) {
        // A null or empty queue gives -1 before msg is read, so msg is not touched in that case.
        if (playlist == null || playlist.size() <= 0) {
            TVKLog.i(TAG, "TVKPlayRetry, switchPlayer fail. playlist:" + playlist);

            return -1;
        }

        // For the six message codes listed below no switch is made: -1 comes back and the queue
        // keeps its head, so a later call can still use it.
        switch (msg.what) {
            case 113014:
            case 113009:
            case 112160:
            case 112142:
            case 112141:
            case 112111:
                TVKLog.i(TAG, "TVKPlayRetry, switchPlayer failed. msg type:" + msg.what);

                return -1;

            default:
                break;
        }
        // Any other code consumes the head: with playlist [3, 2], the call returns 3 and leaves
        // [2] for the next retry.
        int id = playlist.get(0);
        playlist.remove(0);

        TVKLog.i(TAG, "TVKPlayRetry, switchPlayer success. playerDescId:" + id);

        return id;
    }

    /**
     * Same head-of-queue pop as switchPlayerForMessage but with no message filter; each call
     * shortens the caller's list by one until it is empty and -1 is returned.
     */
    public static int switchToNextPlayer(ArrayList<Integer> playlist) {
        if (playlist == null || playlist.size() <= 0) {
            TVKLog.i(TAG, "TVKPlayRetry, switch Next Player fail. playlist:" + playlist);

            return -1;
        }
        int id = playlist.get(0);
        playlist.remove(0);

        TVKLog.i(TAG, "TVKPlayRetry, switch next Player success. playerDescId:" + id);

        return id;
    }

    /**
     * 切换清晰度
     */
    private static DefnInfo pickBestDefinition(
            int downloadSpeed, DefnInfo def, ArrayList<DefnInfo> clarityList, long estimateRealtime) {
        // Chooses a definition below def that two thirds of the download speed can sustain over
        // estimateRealtime, or returns null when there is no lower step. Exceptions are not caught
        // here; for example, if def is missing from the list, indexOf gives -1 and get fails. They
        // propagate to switchDefinition, which treats them as no result.
        TVKLog.i(TAG,
                "TVKPlayRetry, switchDef getBestDefinition, downloadSpeed:" + downloadSpeed + ", previewTime:"
                        + estimateRealtime);
        if (clarityList.size() <= 0) {
            return null;
        }

        // Copies are cloned in the same order, so an index in clarityList still names the matching
        // copy; sorting and the removals below then touch only these copies, never the caller's
        // list.
        List<DefnInfo> clarityListTmp = new ArrayList<>();
        for (int i = 0; i < clarityList.size(); i++) {
            clarityListTmp.add((DefnInfo) clarityList.get(i).clone());
        }

        DefnInfo curDefInfo = clarityListTmp.get(clarityList.indexOf(def));

        // Ranks entries by their position in defOrderList, from dolby (0) down to msd; a name
        // outside that list ranks -1 and sorts ahead of dolby. Collections.sort is stable, so
        // entries of equal rank keep their input order.
        Collections.sort(clarityListTmp, new Comparator() {

            private final List<String> defOrderList = Arrays.asList("dolby", "uhd", "fhd", "shd", "hd", "sd", "msd");

            public int compareDefn(DefnInfo left, DefnInfo right) {
                return defOrderList.indexOf(left.getDefn()) - defOrderList.indexOf(right.getDefn());
            }

            @Override
            public int compare(Object o1, Object o2) {
                return this.compareDefn((DefnInfo) o1, (DefnInfo) o2);
            }
        });

        // 查找到当前清晰度
        int curDefIndex = clarityListTmp.indexOf(curDefInfo);
        // curDefInfo is the same clone object as before the sort, so this finds its new position.
        // A current entry that is last, the lowest rank, leaves nothing lower to go to.
        if (curDefIndex < 0 || curDefIndex >= clarityListTmp.size() - 1) {
            return null;
        }

        // Without an estimate the speed test cannot run, because it divides by estimateRealtime,
        // so the next lower rank is taken directly; e.g. sorted [fhd, shd, hd] with current shd
        // gives hd.
        if (estimateRealtime <= 0) {
            // 如果没预读时间，则降低一档清晰度
            return clarityListTmp.get(curDefIndex + 1);
        }

        // When the current entry is dolby and the next rank is uhd, both are dropped. curDefIndex
        // then points at the entry that followed uhd, and that entry serves as the current one
        // below: [dolby, uhd, fhd, hd] with current dolby becomes [fhd, hd] with index 0 on fhd.
        // If nothing followed uhd, the result is null.
        if (clarityListTmp.get(curDefIndex).getDefn().equalsIgnoreCase("dolby")
                && clarityListTmp.get(curDefIndex + 1).getDefn()
                .equalsIgnoreCase("uhd")) {
            clarityListTmp.remove(curDefIndex);
            clarityListTmp.remove(curDefIndex);
            if (curDefIndex >= clarityListTmp.size()) {
                return null;
            }
        }

        // 使用2/3的下载速度预估
        long realDownloadSpeedForKB = downloadSpeed * 2 / 3;

        // realDownloadSpeedForKB above keeps two thirds of downloadSpeed in int arithmetic (900
        // gives 600), and each entry needs getFileSize() / estimateRealtime / 1024. If the speed
        // covers the current entry's need, the target is one rank lower. Otherwise, if it beats
        // the lowest entry's need, the target is the first lower entry whose need fits. Otherwise
        // it is the lowest entry.
        int defIndex;

        // 根据预估下载速度，获得预估清晰度
        if (realDownloadSpeedForKB >= clarityListTmp.get(curDefIndex).getFileSize() / estimateRealtime / 1024) {
            // Example: a current file size of 30720000 over 60 needs 30720000 / 60 / 1024 = 500,
            // and 600 >= 500, so the pick is the next rank down.
            defIndex = curDefIndex + 1;
        } else if (realDownloadSpeedForKB > clarityListTmp.get(clarityListTmp.size() - 1).getFileSize()
                / estimateRealtime / 1024) {
            defIndex = -1;
            // Scans downward from the rank below current and stops at the first entry whose need
            // the speed meets, which is the highest such definition.
            for (int i = curDefIndex + 1; i < clarityListTmp.size(); i++) {
                if (realDownloadSpeedForKB >= clarityListTmp.get(i).getFileSize() / estimateRealtime / 1024) {
                    defIndex = i;
                    break;
                }
            }
            // -1 here means the scan met no entry whose need the speed covers; the search then
            // ends with null.
            if (defIndex == -1) {
                TVKLog.i(TAG, "TVKPlayRetry, switchDef getBestDefinition impossible fail, index:" + defIndex);

                return null;
            }
        } else {
            // The speed is too low even for the lowest entry, so the last, lowest-ranked entry is
            // taken anyway.
            defIndex = clarityListTmp.size() - 1;
        }

        // Guards the index before use; the one-rank step above can run past the end, for instance
        // when the dolby/uhd removal left the current entry last.
        if (defIndex < 0 || defIndex >= clarityListTmp.size()) {
            TVKLog.i(TAG, "TVKPlayRetry, switchDef getBestDefinition fail. index:" + defIndex);

            return null;
        }

        // 如果当前为 shd,fhd,uhd，要切换到标清及以下，则最多切到 HD
        if ((clarityListTmp.get(curDefIndex).getDefn().equalsIgnoreCase("shd")
                || clarityListTmp.get(curDefIndex).getDefn().equalsIgnoreCase("fhd")
                || clarityListTmp.get(curDefIndex).getDefn().equalsIgnoreCase("uhd"))
                && (clarityListTmp.get(defIndex).getDefn().equalsIgnoreCase("sd")
                || clarityListTmp.get(defIndex).getDefn().equalsIgnoreCase("msd"))) {
            // A drop from shd, fhd or uhd to sd or msd is capped at the first hd entry found from
            // the top of the ranked list; if there is no hd entry, the original target stays.
            int i = 0;
            while (i < clarityListTmp.size()
                    && !clarityListTmp.get(i).getDefn().equalsIgnoreCase("hd")) {
                i++;
            }
            if (i < clarityListTmp.size()) {
                TVKLog.i(TAG, "TVKPlayRetry, at most switch to hd, index:" + defIndex);
                defIndex = i;
            }
        }

        TVKLog.i(TAG, "TVKPlayRetry, switchDef getBestDefinition succ. index:" + defIndex);

        // Returns the chosen clone; removing it from the temporary list has no effect on the
        // caller.
        return clarityListTmp.remove(defIndex);
    }

    /**
     * 切换清晰度，经验值
     */
    public static String switchDefinition(
            int downloadSpeed, DefnInfo def, ArrayList<DefnInfo> clarityList,
            int emDefinitionMode, long estimateRealtime) {
        // Runs the speed-based pick only when the allow-decrease flag is on and emDefinitionMode
        // is 1 or 2. Any exception from the pick is swallowed and, like a null pick, yields null;
        // on success only the definition name is returned.
        DefnInfo newDef = null;

        if (TVKMediaPlayerConfig.PlayerConfig.is_allow_decreases_definition.getValue()
                && (emDefinitionMode == 2 || emDefinitionMode == 1)) {
            try {
                newDef = pickBestDefinition(downloadSpeed, def, clarityList, estimateRealtime);
            } catch (Exception e) {
            }
        }

        if (newDef != null) {
            TVKLog.e(TAG, "TVKPlayRetry, switchDefinition succ. def:" + newDef.getDefn());
        } else {
            TVKLog.e(TAG, "TVKPlayRetry, switchDefinition fail.");
            return null;
        }

        return newDef.getDefn();
    }

    /**
     * 切换清晰度，因为失败
     */
    public static String switchNextDefinition(DefnInfo def, ArrayList<DefnInfo> clarityList, int emDefinitionMode) {
        // Unlike switchDefinition, this ignores speed and steps exactly one rank below def by
        // name, under the same flag and mode gate.
        if (!TVKMediaPlayerConfig.PlayerConfig.is_allow_decreases_definition.getValue()
                || (emDefinitionMode != 2 && emDefinitionMode != 1)) {
            TVKLog.e(TAG, "TVKPlayRetry, switchNextDefinition fail.");
            return null;
        }

        int nextDefIndex = 0;
        String nextDef = null;

        try {
            // Only names are copied and sorted, with the same dolby-to-msd ranking, so clarityList
            // keeps its order.
            ArrayList<String> clarityListTmp = new ArrayList<>();
            for (int i = 0; i < clarityList.size(); i++) {
                clarityListTmp.add(clarityList.get(i).getDefn());
            }

            Collections.sort(clarityListTmp, new Comparator() {

                private final List<String> defOrderList = Arrays
                        .asList("dolby", "uhd", "fhd", "shd",
                                "hd",
                                "sd", "msd");

                public int compareNames(String left, String right) {
                    return defOrderList.indexOf(left) - defOrderList.indexOf(right);
                }

                @Override
                public int compare(Object o1, Object o2) {
                    return compareNames((String) o1, (String) o2);
                }
            });

            // 查找到当前清晰度的下一个
            nextDefIndex = clarityListTmp.indexOf(def.getDefn());
            // indexOf matches names exactly, so a def absent from the list, or the lowest one,
            // gives null.
            if (nextDefIndex < 0 || nextDefIndex >= clarityListTmp.size() - 1) {
                return null;
            }

            // uhd and dolby count as one step: if the next rank is the other member of the pair,
            // it is skipped, e.g. [dolby, uhd, fhd, hd] with current dolby yields fhd instead of
            // uhd.
            if ((def.getDefn().equalsIgnoreCase("uhd") && clarityListTmp.get(nextDefIndex + 1)
                    .equalsIgnoreCase("dolby"))
                    || (def.getDefn().equalsIgnoreCase("dolby") && clarityListTmp.get(nextDefIndex + 1)
                    .equalsIgnoreCase("uhd"))) {
                TVKLog.i(TAG, "TVKPlayRetry, switchNextDefinition， uhd&dolby");
                nextDefIndex++;
            }

            // After that skip there may be nothing lower left, e.g. [dolby, uhd] with current
            // dolby, which gives null.
            if (nextDefIndex >= clarityListTmp.size() - 1) {
                return null;
            }
            TVKLog.i(TAG,
                    "TVKPlayRetry, switchNextDefinition succ. currnet definition:" + def.getDefn() + ", next definition:"
                            + clarityListTmp.get(nextDefIndex + 1));
            nextDef = clarityListTmp.get(nextDefIndex + 1);
        } catch (Exception e) {

        }

        // nextDef stays null after any early exit by exception inside the try, and is logged as a
        // failure before being returned.
        if (nextDef == null) {
            TVKLog.e(TAG, "TVKPlayRetry, switchNextDefinition fail.");
            return nextDef;
        }

        return nextDef;
    }
}
