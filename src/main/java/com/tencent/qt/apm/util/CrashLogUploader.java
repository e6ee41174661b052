/*
 * Buffers log text in files under a "perform" directory and ships them to a remote log service as
 * a single zip. writeLog appends to per-second files there. Both upload methods zip the directory
 * into a sibling perform.zip, delete the files in it, and pass the zip to an asynchronous
 * HttpPostHelper upload, which deletes the zip after sending it. The log root is resolved from the
 * SDK context and cached in a field shared across threads. When no network is reported, uploads
 * return early and the logs stay for a later call.
 */
package com.tencent.qt.apm.util;

import android.content.Context;
import android.util.Log;

import com.tencent.qt.apm.strategy.ApmBetaConfig;
import e.t.s.apm.ApmBetaSdk;
import apm.report.ApmReportManager;

import app.device2.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CrashLogUploader {

    /**
     * Set only under the class lock in getLogDir; it is volatile so the unlocked first read sees a
     * completed value.
     */
    private static volatile File cacheDir;

    /**
     * Writes the files under performDir to <parent>/<name>.zip, beside the directory rather than
     * inside it, so emptying the directory afterwards leaves the archive intact. An existing zip
     * of that name is overwritten; any failure is logged and yields null.
     */
    private static File zipDirectory(File performDir) {
        File resultFile = null;
        ZipOutputStream zos = null;
        CheckedOutputStream cos = null;
        FileOutputStream fos = null;
        try {
            String zipName = performDir.getParent() + File.separator + performDir.getName() + ".zip";
            resultFile = new File(zipName);
            fos = new FileOutputStream(resultFile);
            cos = new CheckedOutputStream(fos, new Adler32());
            zos = new ZipOutputStream(new BufferedOutputStream(cos));
            String basePath = performDir.getAbsolutePath();
            addToZip(performDir, zos, basePath);
            zos.flush();
        } catch (Exception e) {
            Log.e("error", "error", e);
            return null;
        } finally {
            IoUtils.close(zos);
            IoUtils.close(cos);
            IoUtils.close(fos);
        }
        return resultFile;
    }

    /**
     * 获取存储日志文件的文件夹.
     * @return 日志文件文件夹. 如果获取失败, 可能是由于外部存储未挂载
     */
    private static File getExternalLogRoot() {
        // A missing context or unavailable external storage gives null here, and getLogDir does
        // not cache null, so resolution is retried on the next call.
        Context c = ApmBetaSdk.getInstance().getContext();
        if (c == null) {
            return null;
        }
        File dir = c.getExternalFilesDir(null);
        if (dir == null) {
            return null;
        }
        // A path ending in the package name is used as is; otherwise its parent is used, e.g.
        // ".../pkg/files" yields ".../pkg". The chosen directory is created if missing.
        if (dir.getAbsolutePath().endsWith(c.getPackageName())) {
            ensureDir(dir);
            return dir;
        } else {
            File newDir = dir.getParentFile();
            ensureDir(newDir);
            return newDir;
        }
    }

    private static File getPerformDir() {
        File dir = getLogDir();
        File performDir =  new File(dir, "perform");
        ensureDir(performDir);
        return performDir;
    }

    public static void uploadCrashData() {
        if(!ApmBetaConfig.getInstance().isNetworkAvailable()){
            return;
        }
        // Zipping and emptying happen before the request is made, so logs written from now on go
        // into the next batch. clitime below is in epoch seconds, and upload errors are discarded.
        File perform = getPerformDir();
        File zip = zipDirectory(perform);
        deleteRecursive(perform);

        Map<String, String> params = new HashMap<String, String>();
        Map<String, File> files = new HashMap<String, File>();
        String name = "CrashData.zip";

        params.put("filename", name);
        params.put("appid", ApmReportManager.getAppKey());
        params.put("authtype", "1");
        params.put("appversion", ApmReportManager.getAppVersion());
        params.put("platform", "1");
        params.put("os", ApmReportManager.getSysVersion());
        params.put("device", ApmReportManager.getModel());
        params.put("deviceid", "10002");
        params.put("clitime", System.currentTimeMillis() / 1000 + "");
        params.put("vid", ApmReportManager.getSampleRate());
        params.put("channelid", ApmReportManager.getAppId());
        params.put("name", "UploadFile");

        files.put(name, zip);

        try {
            HttpPostHelper.uploadFilesAsync("https://logupload.example/cgi-bin/log_upload?inputc=utf-8&outputf=json&outputc=utf-8&func=LogUploadNSid", params, files);
        } catch (Exception e) {
        }
    }

    private static File ensureDir(File f){
        if(!f.exists()){
            f.mkdirs();
        }
        return f;
    }

    /**
     * Deletes only regular files: directories, f included, are walked but kept, so the perform
     * directory stays ready for writeLog. Errors are ignored.
     */
    private static void deleteRecursive(File f){
        if(f == null || !f.exists()){
            return;
        }
        try {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                File[] files = f.listFiles();
                if(files != null) {
                    for (File subfile : files) {
                        deleteRecursive(subfile);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each regular file becomes one entry, copied in 1 KB chunks; directories add no entries of
     * their own, and directories that cannot be listed are skipped.
     */
    private static void addToZip(File aFile, ZipOutputStream aZos, String aBasePath) throws IOException {
        if (aFile.isDirectory()) {
            File[] files = aFile.listFiles();
            if(files != null) {
                for (File subfile : files) {
                    addToZip(subfile, aZos, aBasePath);
                }
            }
        } else {
            InputStream in = null;
            try {
                in = new FileInputStream(aFile);
                String size = aFile.getAbsolutePath();
                // The name is the absolute path with every occurrence of aBasePath removed; only a
                // leading backslash is then stripped.
                String name = size.replace(aBasePath, "");
				if(name.startsWith("\\")){
					name = name.substring(1);
				}
                ZipEntry ze = new ZipEntry(name);

                ze.setSize(aFile.length());
                ze.setTime(aFile.lastModified());
                aZos.putNextEntry(ze);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf, 0, 1024)) != -1) {
                    aZos.write(buf, 0, len);
                }
                aZos.closeEntry();
            } finally {
                IoUtils.close(in);
            }
        }
    }

    /**
     * Appends to a file named by the current second, so calls in the same second share one file;
     * text is encoded in the platform default charset. The descriptor sync pushes the bytes to
     * storage before returning, and errors are only printed.
     */
    public static void writeLog(String text) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd-HH_mm_ss", Locale.getDefault());
        String fileName = getPerformDir() + "/" + "log_" + df.format(new Date()) + ".log";
        File file = new File(fileName);
        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file, true);
            fos.write(text.getBytes());
            fos.flush();
            fos.getFD().sync();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(fos);
        }
    }

    public static void uploadLogWithId(long logId) {
        if(!ApmBetaConfig.getInstance().isNetworkAvailable()){
            return;
        }
        File perform = getPerformDir();
        File zip = zipDirectory(perform);
        deleteRecursive(perform);

        Map<String, String> params = new HashMap<String, String>();
        Map<String, File> files = new HashMap<String, File>();
        // Same zip-and-empty sequence as uploadCrashData, but sent through uploadUserFiles with
        // the log id as a form field and the literal part filename "fileName".
        params.put("app", "android");
        params.put("id", logId+"");
        files.put("fileName", zip);
        try {
            HttpPostHelper.uploadUserFiles("https://appupload.example/t2.php", params, files);
        } catch (Exception e) {
        }
    }

    private static File getLogDir() {
        // Double-checked: the re-check under the lock keeps two threads from both resolving the
        // root.
        if (cacheDir != null) {
            return cacheDir;
        }
        synchronized(CrashLogUploader.class) {
            if (cacheDir == null) {
                cacheDir = getExternalLogRoot();
            }
        }
        return cacheDir;
    }
}
