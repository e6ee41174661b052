package zennorio.log;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class LogFileManager {
    private String logDir;
    private File currentFile;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    private String filePrefix = "log_";
    private FileFilter logFileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String name = file.getName().toLowerCase();
            // Lower-cases only the file name, so a prefix with capitals never matches; the
            // constructor's prefix must be lower case for rotation to find old files.
            return name.startsWith(filePrefix) && name.endsWith(".xlog");
        }
    };

    /**
     * Never returns 0, so equal timestamps are ordered by call order; fine for sorting but not a
     * strict comparator contract.
     */
    private class LastModifiedComparator implements Comparator<File> {
        @Override
        public int compare(File f1, File f2) {
            if (f1.lastModified() < f2.lastModified())
            {
                return -1;
            }
            return 1;
        }
    }

    private List<File> sortByModified(final File[] input) {
        // Arrays.asList writes through, so the sort also reorders the caller's array.
        List<File> files = Arrays.asList(input);

        Collections.sort(files, new LastModifiedComparator());

        return files;
    }

    private File createLogFile() {
        // One file per day, for example "gamelink_log_20240105.xlog"; once that file is full, the
        // same day goes on in "gamelink_log_20240105_1.xlog", "_2" and so on.
        String filePath = logDir + "/" + filePrefix + dateFormat.format(new Date());
        File file = new File(filePath + ".xlog");
        for (int i = 1; file.length() >= 1000 * 1000; i++) {
            file = new File(filePath + "_" + i + ".xlog");
        }
        return FileUtils.createFileIfNeeded(file.getPath());
    }

    private File findLogFile() {
        File dir = new File(logDir);
        File[] logFiles = dir.listFiles(logFileFilter);

        if (logFiles == null || logFiles.length == 0) {
            return createLogFile();
        }

        List<File> logs = sortByModified(logFiles);
        // Deletes only the single oldest file per call, so with more than three logs the count
        // shrinks by one each rotation.
        if (logFiles.length > 3) {
            FileUtils.deleteRecursively(logs.get(0));
        }

        File file = logs.get(logs.size() - 1);
        // Rolls over once the newest file reaches 1,000,000 bytes, to a file of the day that is not
        // full.
        if (file.length() >= 1000 * 1000) {
            return createLogFile();
        }

        return file;
    }

    public void write(String source) {
        // Re-checks size on each write so a file that grew past the limit is replaced before
        // appending.
        if (currentFile == null || currentFile.length() >= 1000 * 1000) {
            currentFile = findLogFile();
        }
        // currentFile can be null if creation failed; the line is then dropped.
        if (currentFile == null) {
            return;
        }
        FileUtils.appendToFile(source, currentFile.getPath());
    }

    LogFileManager(String dir, String prefix) {
        logDir = dir;
        // Files are named "<prefix>_log_<date>.xlog", then "<prefix>_log_<date>_<n>.xlog".
        filePrefix = prefix + "_log_";
    }
}
