/*
 * Each file read opens and closes its own reader, and any failure gives null or 0 rather than an
 * exception.
 */
package app.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * CPU facts read from /proc and /sys: core count, model name, and frequencies in Hz.
 */
public class CpuInfo {

    public static int getCoreCount() {
        // The number of processors the runtime currently sees, which may change over time.
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * The "Hardware" (or "model name"/"Processor") line of /proc/cpuinfo, or null.
     */
    public static String getName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The first matching line in file order wins: "model name : abc" yields "abc", and
                // a line without a colon yields the whole line trimmed, since indexOf returns -1.
                if (line.startsWith("Hardware") || line.startsWith("model name") || line.startsWith("Processor")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static int getMaxFrequency() {
        return readFrequency("cpuinfo_max_freq");
    }

    public static int getMinFrequency() {
        return readFrequency("cpuinfo_min_freq");
    }

    /**
     * cpu0's cpufreq value (kHz) in Hz, or 0 when unreadable.
     */
    private static int readFrequency(String name) {
        // Only cpu0 is read, so the other cores' frequencies aren't reflected.
        File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/" + name);
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            // kHz times 1000 is computed as a long and then capped: 2400000 kHz is 2,400,000,000
            // Hz, above Integer.MAX_VALUE, so 2147483647 is returned. An empty file makes readLine
            // return null, which lands in the catch and gives 0.
            return (int) Math.min(Integer.MAX_VALUE, Long.parseLong(reader.readLine().trim()) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }
}
