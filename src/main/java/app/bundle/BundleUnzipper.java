package app.bundle;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Bundle Zip 解压工具类
 */

public class BundleUnzipper {

    /**
     * Extracts every entry of zipFile into targetDir and removes the directory that holds the
     * first .jsbundle entry, so the bundle lands at the top of targetDir. Entries whose name is
     * empty or contains "../" are skipped. Returns false only when the entry enumeration is null.
     */
    public static boolean unzip(String zipFile, String targetDir) {
        ZipFile zip = null;
        BufferedOutputStream os = null;
        BufferedInputStream is = null;

        try {
            zip = new ZipFile(zipFile);

            Enumeration<? extends ZipEntry> entries = zip.entries();
            if (entries == null) {
                return false;
            }

            // Find bundle directory name
            String strRoot = findBundleRoot(zip.entries());

            // strRoot was found with a second, separate enumeration, so this one still starts at
            // the first entry.
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String name = zipEntry.getName();
                if (!isSafeEntryName(name)) {
                    continue;
                }
                // Example: with root "dist/app", the entry "dist/app/main.jsbundle" becomes
                // "/main.jsbundle". Entries outside the root keep their full name.
                name = stripPrefix(strRoot, name);

                name = targetDir + File.separator + name;
                if (zipEntry.isDirectory()) {
                    File file = new File(name);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                } else {
                    // Save file
                    String pathName = name.substring(0, name.lastIndexOf("/"));
                    File path = new File(pathName);
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    // os and is are reassigned for each file, so the finally block closes only the
                    // streams opened last.
                    os = new BufferedOutputStream(new FileOutputStream(name));
                    is = new BufferedInputStream(zip.getInputStream(zipEntry));
                    int readLen = 0;

                    // Copies in 1 KB chunks.
                    byte[] buffer = new byte[1024];
                    while ((readLen = is.read(buffer)) != -1) {
                        os.write(buffer, 0, readLen);
                    }
                    os.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (zip != null) {
                    zip.close();
                }
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Returns name without prefix only when both are non-empty and name starts with prefix.
     * Otherwise name comes back unchanged, including when prefix is null.
     */
    private static String stripPrefix(String prefix, String name) {
        String retVal = name;
        if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(name)) {
            if (name.startsWith(prefix)) {
                retVal = name.substring(prefix.length(), name.length());
            }
        }
        return retVal;
    }

    /**
     * Returns the directory of the first .jsbundle entry in archive order, e.g. "a/b/x.jsbundle"
     * gives "a/b". Returns null when there is none, or when that bundle sits at the archive top
     * level with no "/".
     */
    private static String findBundleRoot(Enumeration enu) {
        String strRoot = null;
        while (enu != null && enu.hasMoreElements()) {
            ZipEntry entry = (ZipEntry)enu.nextElement();
            String name = entry.getName();
            if (!isSafeEntryName(name)) {
                continue;
            }
            if (name != null && name.endsWith(".jsbundle")) {
                int nIndex = name.lastIndexOf("/");
                if (nIndex >= 0) {
                    strRoot = name.substring(0, name.lastIndexOf("/"));
                    break;
                }
            }
        }
        return strRoot;
    }

    /**
     * Rejects null or empty names and any name containing "../".
     */
    private static boolean isSafeEntryName(final String str) {
        if (TextUtils.isEmpty(str) || str.contains("../")) {
            return false;
        }
        return true;
    }
}
