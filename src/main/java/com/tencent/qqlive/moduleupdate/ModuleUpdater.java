/*
 * Downloads a module archive over HTTP, checks its MD5, unpacks it into a version-suffixed
 * directory and records the new version through LocalConfigManager. update hands the work to a
 * thread pool. handleUpdate then runs the steps in a fixed order: host check, delete the old
 * archive, downloadFile, verifyMd5, unzipFile (tried twice), delete the archive, update the
 * config, prune old modules. Each failing step removes its partial output, sends a report and
 * gives the callback a failure code. downloadFile leaves the byte count and speed in instance
 * fields that handleUpdate reads afterwards, so those fields carry state from one step to the next
 * within a run.
 */
package com.tencent.qqlive.moduleupdate;

import android.text.TextUtils;

import com.tencent.qqlive.multimedia.tvkcommon.utils.TVKThreadPool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ModuleUpdater {
    /**
     * Age threshold passed to deleteOldModules after a successful update: 5 × 24 × 3600 × 1000 =
     * 432,000,000 ms.
     */
    private static final long MILLISECONDS_OF_FIVE_DAYS = 432000000L;
    /**
     * Upper bound on bytes taken from the HTTP stream per read call.
     */
    private static final int REQ_EACH_LEN = 10240;
    /**
     * Copy buffer size used for each zip entry written to disk.
     */
    private static final int SOCKET_BUFF_SIZE = 102400;
    private static final String TAG = "ModuleUpdate";
    /**
     * Set by downloadFile from the Content-Length header or the written file size, then read by
     * handleUpdate for the config record.
     */
    private int contentLength;
    /**
     * Bytes per elapsed millisecond of a download, sent only with the success report.
     */
    private int downloadSpeed;
    private LocalConfigManager moduleManager;
    /**
     * Kept as a field so the finally block in downloadFile can close it on every exit path.
     */
    private RandomAccessFile outputFile;
    private ReportSender reporter;

    public ModuleUpdater(LocalConfigManager localConfigManager) {
        this.downloadSpeed = 0;
        this.contentLength = 0;
        this.reporter = ReportSenderHolder.getInstance();
        this.moduleManager = localConfigManager;
        this.outputFile = null;
    }

    /**
     * Callback failure codes depend on the step that stopped the run: 5 for null info, 6 for no
     * host, 3 for delete or download, 7 for MD5, and 8 for unzip, archive deletion or config
     * update. A Throwable escaping any step is reported with 513 and logged, and the callback is
     * not invoked on that path.
     */
    private synchronized void handleUpdate(ModuleInfo moduleInfo, UpdateCallback updateCallback) {
        int erro;
        int result;
        // All three start as "" so the catch block can still send a report when the failure
        // happens before they are filled.
        String name = "";
        String localVersion = "";
        String version = "";
        try {
            // No report is sent here, since there is no name or version to put in one.
            if (moduleInfo == null) {
                erro = 5;
                if (updateCallback == null) {
                    return;
                }
                updateCallback.onUpdateFailed(erro);
                return;
            }
            String url = moduleInfo.getUrl();
            name = moduleInfo.getName();
            // The installed version, or "" when no record exists, is sent with every report next
            // to the incoming version.
            TVKLocalInfoRecord record = (TVKLocalInfoRecord) this.moduleManager.getRecordMap().get(moduleInfo.getName());
            if (record != null) {
                localVersion = record.getVersion();
            } else {
                localVersion = "";
            }
            version = moduleInfo.getVersion();
            if (TextUtils.isEmpty(getHost(url))) {
                erro = 270;
                this.reporter.sendReportAsync(erro, 1, 5, 0, localVersion, version, name, 0);
                Logger.log("UpdateRev.java", 0, 4, TAG, "sendAndRecv(): url request failed, erro:" + erro);
                if (updateCallback != null) {
                    updateCallback.onUpdateFailed(6);
                }
            } else {
                // No separator is inserted, so the module path must already end with one for the
                // archive to land inside that directory.
                String filePath = this.moduleManager.getParams().getModulePath() + name;
                // RandomAccessFile in "rw" mode does not truncate, so an older, longer archive
                // left here would keep stale trailing bytes after the new download.
                erro = FileCleaner.deleteFile(filePath);
                if (erro != 0) {
                    this.reporter.sendReportAsync(erro, 2, 5, 0, localVersion, version, name, 0);
                    Logger.log("UpdateRev.java", 0, 4, TAG, "sendAndRecv(): delete old file failed, erro:" + erro);
                    if (updateCallback != null) {
                        updateCallback.onUpdateFailed(3);
                    }
                } else {
                    // On any non-zero result the partial archive is removed. Code 277, which
                    // downloadFile returns for every thrown exception, is reported with second
                    // argument 2, while the HTTP status codes use 1.
                    result = downloadFile(url, filePath);
                    if (result != 0) {
                        FileCleaner.deleteFile(filePath);
                        if (result == 277) {
                            this.reporter.sendReportAsync(result, 2, 5, 0, localVersion, version, name, 0);
                        } else {
                            this.reporter.sendReportAsync(result, 1, 5, 0, localVersion, version, name, 0);
                        }
                        Logger.log("UpdateRev.java", 0, 4, TAG, "sendAndRecv(): download file failed, erro:" + result);
                        if (updateCallback != null) {
                            updateCallback.onUpdateFailed(3);
                        }
                    } else if (verifyMd5(filePath, moduleInfo.getMd5())) {
                        erro = unzipFile(filePath, moduleInfo.getVersion());
                        if (erro != 0) {
                            // one retry before giving up
                            erro = unzipFile(filePath, moduleInfo.getVersion());
                            // After both extraction attempts fail, the archive and the half-filled
                            // extraction directory are both deleted.
                            if (erro != 0) {
                                FileCleaner.deleteFile(filePath);
                                FileCleaner.deleteRecursively(filePath + "_" + moduleInfo.getVersion());
                                this.reporter.sendReportAsync(erro, 2, 7, 0, localVersion, version, name, 0);
                                Logger.log("UpdateRev.java", 0, 4, TAG, "sendAndRecv(): unzip file failed, erro:" + erro);
                                if (updateCallback != null) {
                                    updateCallback.onUpdateFailed(8);
                                }
                                return;
                            }
                        }
                        // Once extraction succeeds the archive is no longer needed; only the
                        // filePath + "_" + version directory stays.
                        result = FileCleaner.deleteFile(filePath);
                        if (result != 0) {
                            this.reporter.sendReportAsync(result, 2, 7, 0, localVersion, version, name, 0);
                            Logger.log("UpdateRev.java", 0, 4, TAG, "sendAndRecv(): delete new module file failed, erro:" + result);
                            if (updateCallback != null) {
                                updateCallback.onUpdateFailed(8);
                            }
                        } else {
                            // contentLength here is the value downloadFile set during this run.
                            result = this.moduleManager.updateConfigFileInfo(moduleInfo.getName(), this.contentLength, moduleInfo.getVersion(), moduleInfo.getMd5());
                            if (result != 0) {
                                // Both the archive and the extracted directory are removed so that
                                // no unpacked version is left without a config record.
                                FileCleaner.deleteFile(filePath);
                                FileCleaner.deleteRecursively(filePath + "_" + moduleInfo.getVersion());
                                this.reporter.sendReportAsync(result, 2, 8, 0, localVersion, version, name, 0);
                                Logger.log("UpdateRev.java", 0, 4, TAG, "sendAndRecv(): update config file failed, erro:" + result);
                                if (updateCallback != null) {
                                    updateCallback.onUpdateFailed(8);
                                }
                            } else {
                                // Only this report carries downloadSpeed in the last argument;
                                // every failure report passes 0.
                                this.reporter.sendReportAsync(16386, 2, 5, 0, localVersion, version, name, this.downloadSpeed);
                                // Receives the module directory, the module name, the new version
                                // and the five-day threshold.
                                FileCleaner.deleteOldModules(this.moduleManager.getParams().getModulePath(), moduleInfo.getName(), moduleInfo.getVersion(), MILLISECONDS_OF_FIVE_DAYS);
                                Logger.log("UpdateRev.java", 0, 4, TAG, "sendAndRecv(): 模块更新成功. moduleName:" + moduleInfo.getName() + ", moduleVersion:" + moduleInfo.getVersion());
                                if (updateCallback != null) {
                                    updateCallback.onUpdateSucceeded();
                                }
                            }
                        }
                    } else {
                        // On a digest mismatch the downloaded archive is deleted and the fixed
                        // code 279 is reported.
                        FileCleaner.deleteFile(filePath);
                        this.reporter.sendReportAsync(279, 2, 6, 0, localVersion, version, name, 0);
                        Logger.log("UpdateRev.java", 0, 4, TAG, "sendAndRecv(): check md5 failed, erro:" + result);
                        if (updateCallback != null) {
                            updateCallback.onUpdateFailed(7);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // Catches anything thrown by the steps above, including unchecked exceptions from the
            // manager or reporter.
            this.reporter.sendReportAsync(513, 2, 5, 0, localVersion, version, name, 0);
            Logger.log("UpdateRev.java", 0, 4, TAG, "sendAndRecv(): 下载流程未知错误, error:" + th.toString());
        }
    }

    /**
     * Returns true only when both arguments are non-empty, the file has bytes available, and its
     * MD5 in hex equals expectedMd5. Every exception leaves the result false.
     */
    private boolean verifyMd5(String filePath, String expectedMd5) {
        boolean matched = false;
        if (!(TextUtils.isEmpty(filePath) || TextUtils.isEmpty(expectedMd5))) {
            FileInputStream fileInputStream = null;
            BufferedInputStream bufferedInputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                MessageDigest instance = MessageDigest.getInstance("MD5");
                File file = new File(filePath);
                fileInputStream = new FileInputStream(file);
                bufferedInputStream = new BufferedInputStream(fileInputStream);
                byteArrayOutputStream = new ByteArrayOutputStream();
                // A file with no available bytes skips the digest and leaves matched false.
                if (bufferedInputStream.available() > 0) {
                    // The whole file goes into one array sized by available(), and the digest is
                    // computed over that array.
                    byte[] buffer = new byte[bufferedInputStream.available()];
                    while (true) {
                        if (bufferedInputStream.read(buffer, 0, buffer.length) == -1) {
                            break;
                        }
                    }
                    instance.update(buffer);
                    byte[] digest = instance.digest();
                    StringBuilder stringBuilder = new StringBuilder();
                    int length = digest.length;
                    for (int i = 0; i < length; i++) {
                        // %02X pads each byte to two upper-case hex digits and treats negative
                        // bytes as unsigned: (byte) -1 gives "FF" and 10 gives "0A", so 16 digest
                        // bytes make 32 characters.
                        stringBuilder.append(String.format("%02X", Byte.valueOf(digest[i])));
                    }
                    // The case-insensitive comparison lets a lower-case expected hash match the
                    // upper-case digest string.
                    matched = stringBuilder.toString().equalsIgnoreCase(expectedMd5);
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (Throwable th) {
                // any other failure counts as a mismatch
            } finally {
                // Each stream is closed in its own try so that a failing close does not skip the
                // ones after it.
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bufferedInputStream != null) {
                    try {
                        bufferedInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return matched;
    }

    /**
     * Returns at once. The work runs on a TVKThreadPool thread, and the outcome reaches the caller
     * only through the callback, on that pool thread.
     */
    public void update(final ModuleInfo moduleInfo, final UpdateCallback updateCallback) {
        TVKThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Here this is the anonymous Runnable, so runs are kept apart by handleUpdate
                // being synchronized on the ModuleUpdater instance.
                synchronized (this) {
                    ModuleUpdater.this.handleUpdate(moduleInfo, updateCallback);
                }
            }
        });
    }

    /**
     * Returns 0 on success, 2 for an empty argument, a 41xx code for an HTTP status, and 277 after
     * deleting the file when anything throws.
     */
    private int downloadFile(String url, String filePath) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            return 2;
        }
        InputStream inputStream = null;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            if (httpURLConnection == null) {
                return 4097;
            }
            int responseCode = httpURLConnection.getResponseCode();
            // 302 is tested before the general 3xx range, and 404 before the general 4xx range, so
            // each gets its own code. Statuses below 300 or from 599 upward fall through to the
            // download.
            if (302 == responseCode) {
                return 4101;
            } else if (responseCode >= 300 && responseCode < 400) {
                return 4102;
            } else if (responseCode == 404) {
                return 4103;
            } else if (responseCode >= 400 && responseCode < 500) {
                return 4104;
            } else if (responseCode >= 500 && responseCode < 599) {
                return 4105;
            }
            // The scan starts at index 1 and stops at the first null key. The match is
            // case-sensitive, so a header sent as "content-length" is missed and the length falls
            // back to the file size.
            int headerIndex = 1;
            while (true) {
                String headerFieldKey = httpURLConnection.getHeaderFieldKey(headerIndex);
                if (headerFieldKey == null) {
                    break;
                } else if (headerFieldKey.equals("Content-Length")) {
                    // A non-numeric header value throws NumberFormatException, which the Throwable
                    // handler turns into 277.
                    this.contentLength = Integer.parseInt(httpURLConnection.getHeaderField(headerFieldKey));
                    break;
                } else {
                    headerIndex++;
                }
            }
            // The output file is opened before the response stream is fetched; the finally block
            // closes it whichever path returns.
            this.outputFile = new RandomAccessFile(filePath, "rw");
            inputStream = httpURLConnection.getInputStream();
            if (inputStream == null) {
                return 4112;
            }
            byte[] buffer = new byte[REQ_EACH_LEN];
            long currentTimeMillis = System.currentTimeMillis();
            while (true) {
                // Only the count actually read is written, so a short final chunk adds no padding.
                int read = inputStream.read(buffer, 0, REQ_EACH_LEN);
                if (read <= -1) {
                    break;
                }
                this.outputFile.write(buffer, 0, read);
            }
            long currentTimeMillis2 = System.currentTimeMillis();
            // Falls back to the size of the written file when no usable Content-Length was found,
            // truncated to int.
            if (this.contentLength == 0) {
                File file = new File(filePath);
                if (file.isFile() && file.exists()) {
                    this.contentLength = (int) file.length();
                }
            }
            long elapsed = currentTimeMillis2 - currentTimeMillis;
            // Example: 2,048,000 bytes in 1,000 ms gives a speed of 2,048. A zero elapsed time
            // leaves downloadSpeed unchanged.
            if (0 != elapsed) {
                this.downloadSpeed = (int) (((long) this.contentLength) / elapsed);
            }
            Logger.log("UpdateRev.java", 0, 4, "ModuleUpdate", "TVKDownloadFile(): 耗费时间：" + elapsed + "ms。下载速度：" + this.downloadSpeed + "KB/S。url:" + url);
            httpURLConnection.disconnect();
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            FileCleaner.deleteFile(filePath);
            return 277;
        } catch (Throwable th) {
            FileCleaner.deleteFile(filePath);
            return 277;
        } finally {
            if (this.outputFile != null) {
                try {
                    this.outputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Extracts into filePath + "_" + version, e.g. "/mods/player" with "1.2" becomes
     * "/mods/player_1.2". Returns 0 on success and for empty arguments, 273 if the directory
     * cannot be created, 28677 when an entry fails and 28672 when opening fails.
     */
    private int unzipFile(String filePath, String version) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(version)) {
            return 0;
        }
        FileOutputStream fileOutputStream = null;
        ZipInputStream zipInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(filePath)));
            // Entry data is read through this wrapper. ZipInputStream signals end-of-stream at
            // each entry boundary, which ends the inner copy loop.
            bufferedInputStream = new BufferedInputStream(zipInputStream);
            String unzipDir = filePath + "_" + version;
            File file = new File(unzipDir);
            // mkdir returns false for an existing directory, so output from an earlier attempt,
            // such as the first try before the retry, is removed first.
            if (file.exists() && file.isDirectory()) {
                FileCleaner.deleteRecursively(unzipDir);
            }
            if (!new File(unzipDir).mkdir()) {
                return 273;
            }
            try {
                long currentTimeMillis = System.currentTimeMillis();
                while (true) {
                    ZipEntry nextEntry = zipInputStream.getNextEntry();
                    // extraction stops at the end of the archive
                    if (nextEntry == null) {
                        break;
                    }
                    // Any entry name containing "../" aborts the whole extraction, e.g.
                    // "a/../../x", while empty names are let through.
                    if (!(TextUtils.isEmpty(nextEntry.getName()) || !nextEntry.getName().contains("../"))) {
                        throw new Exception("contain ../, throw err");
                    }
                    File outFile = new File(unzipDir, nextEntry.getName());
                    if (nextEntry.isDirectory()) {
                        outFile.mkdirs();
                        continue;
                    }
                    // Parent directories are created because an archive can list files without
                    // separate directory entries.
                    outFile.getParentFile().mkdirs();
                    fileOutputStream = new FileOutputStream(outFile);
                    bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                    byte[] buffer = new byte[SOCKET_BUFF_SIZE];
                    while (true) {
                        int read = bufferedInputStream.read(buffer, 0, SOCKET_BUFF_SIZE);
                        if (read == -1) {
                            break;
                        }
                        bufferedOutputStream.write(buffer, 0, read);
                    }
                    // Each entry's output is flushed and closed before the next entry opens a new
                    // stream.
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                }
                Logger.log("UpdateRev.java", 0, 4, "ModuleUpdate", "UnzipFile(): 耗费时间： " + (System.currentTimeMillis() - currentTimeMillis) + " ms。解压成功！ moduleName:" + filePath);
                return 0;
            } catch (Throwable th) {
                th.printStackTrace();
                return 28677;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return 28672;
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String[] split = url.split("/");
        if (url.startsWith("http://")) {
            if (split.length < 3) {
                return "";
            }
            return split[2];
        } else if (split.length < 1) {
            return "";
        } else {
            return split[0];
        }
    }
}
