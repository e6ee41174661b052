/*
 * Zips a file or directory tree into one archive and unzips a stream into a directory. zipFile
 * walks the tree recursively through addToZip, naming each entry by its path below the starting
 * file. unzip checks each entry's canonical path against the target directory before writing it.
 * Streams are closed in finally blocks.
 */
package app.device2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public interface ZipFilter {
        public boolean accept(File file);
    }

    /**
     * zip a none empty file or directory
     */
    public static String zipFile(File file, String zipFilePath, final ZipFilter filter) throws IOException {
        FileOutputStream fileOut = null;
        CheckedOutputStream checkedOut = null;
        ZipOutputStream zipOut = null;
        final String basePath = file.getAbsolutePath();

        try {
            if (zipFilePath == null || zipFilePath.length() <= 0) {
                // Without a path the archive goes beside the input, e.g. /data/logs gives
                // /data/logs.zip.
                zipFilePath = new File(file.getParentFile(), file.getName() + ".zip").getPath();
            }

            fileOut = new FileOutputStream(zipFilePath);
            // Chain: file <- Adler32 checksum <- buffer <- zip; they are closed outermost first so
            // buffered data reaches the file.
            checkedOut = new CheckedOutputStream(fileOut, new Adler32());
            zipOut = new ZipOutputStream(new BufferedOutputStream(checkedOut));
            addToZip(file, zipOut, basePath, filter);
            zipOut.flush();
            return zipFilePath;
        } finally {
            IoUtils.close(zipOut);
            IoUtils.close(checkedOut);
            IoUtils.close(fileOut);
        }
    }

    private static void addToZip(File file, ZipOutputStream zipOut, final String basePath, final ZipFilter filter) throws IOException {
        if (file.isDirectory() == false) {
            InputStream input = null;
            try {
                // A file the filter accepts is skipped, not added.
                if (filter != null && filter.accept(file)) return;

                input = new FileInputStream(file);
                // Entry names are relative to basePath, e.g. base /data/logs and file
                // /data/logs/a/b.txt give a/b.txt; zipping a single file leaves an empty name, so
                // its own name is used.
                String zipFileName = file.getAbsolutePath().replace(basePath, "");
                if (zipFileName.startsWith("\\") || zipFileName.startsWith("/")) {
                    zipFileName = zipFileName.substring(1);
                }
                if (zipFileName.length() == 0) {
                    zipFileName = file.getName();
                }

                ZipEntry entry = new ZipEntry(zipFileName);
                // Size and modification time come from the file; the bytes are copied in 1 KB
                // chunks.
                entry.setSize(file.length());
                entry.setTime(file.lastModified());
                zipOut.putNextEntry(entry);
                int c;

                final byte[] buf = new byte[1024];
                while ((c = input.read(buf, 0, buf.length)) != -1) {
                    zipOut.write(buf, 0, c);
                }
                zipOut.closeEntry();

            } finally {
                IoUtils.close(input);
            }
        } else {
            File[] aFile = file.listFiles();
            // listFiles returns null for an unreadable directory, which is then skipped; empty
            // directories add no entry.
            if (aFile == null) return;

            for (int i = 0; i < aFile.length; i++) {
                addToZip(aFile[i], zipOut, basePath, filter);
            }
        }
    }

    /**
     * Unzips the file into targetDir (made when missing); false when it holds no entry or an
     * entry would land outside targetDir.
     */
    public static boolean unzip(String zipPath, String targetDir) throws IOException {
        return unzip(new FileInputStream(zipPath), targetDir);
    }

    /** Unzips the stream (closed at the end) into targetDir, as unzip(String, String). */
    public static boolean unzip(InputStream in, String targetDir) throws IOException {
        File dir = new File(targetDir);
        // The trailing separator keeps a sibling such as /data/outX from passing as inside
        // /data/out.
        String base = dir.getCanonicalPath() + File.separator;
        ZipInputStream zipIn = new ZipInputStream(in);
        boolean any = false;
        try {
            final byte[] buf = new byte[4096];
            for (ZipEntry entry; (entry = zipIn.getNextEntry()) != null; ) {
                File target = new File(dir, entry.getName());
                // An entry such as ../x resolves outside base and stops the whole unzip with
                // false; entries already written stay on disk.
                if (!target.getCanonicalPath().startsWith(base)) {
                    return false;
                }
                any = true;
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parents are made for each file entry, which also creates targetDir itself when
                // it is missing.
                target.getParentFile().mkdirs();
                // An existing file at target is overwritten.
                OutputStream out = new FileOutputStream(target);
                try {
                    for (int n; (n = zipIn.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    IoUtils.close(out);
                }
            }
        } finally {
            IoUtils.close(zipIn);
        }
        // True only when at least one entry passed the path check.
        return any;
    }
}
