/*
 * Deletes files and folder trees and prunes stale versions of a module folder, reporting results
 * as integer codes where 0 means success. deleteOldModules picks entries by name and age and hands
 * each one to deleteRecursively. That method walks a folder depth-first, removing plain files
 * through deleteFile and subfolders by recursion, and then removes the folder itself.
 */
package com.tencent.qqlive.moduleupdate;

import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileCleaner {
    public FileCleaner() {
    }

    /**
     * Returns 272 for a null, empty or blank path. A path that does not exist or is not a
     * directory yields 0 without deleting anything.
     */
    public static int deleteRecursively(String dirPath) {
        if(!TextUtils.isEmpty(dirPath) && dirPath.trim().length() != 0) {
            int ret = 0;
            if(!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }

            File dir = new File(dirPath);
            if(dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if(files != null) {
                    // Children are removed first because File.delete cannot remove a folder that
                    // still has entries.
                    for(int i = 0; i < files.length; ++i) {
                        if(files[i].isFile()) {
                            ret = deleteFile(files[i].getAbsolutePath());
                        } else {
                            ret = deleteRecursively(files[i].getAbsolutePath());
                        }
                    }
                }

                // A nonzero child result is returned without trying to delete this folder;
                // otherwise 272 means the folder itself could not be deleted.
                if(ret != 0) {
                    return ret;
                } else if(dir.delete()) {
                    ret = 0;
                    return ret;
                } else {
                    ret = 272;
                    return ret;
                }
            } else {
                ret = 0;
                return ret;
            }
        } else {
            return 272;
        }
    }

    /**
     * Returns 0 when the path is missing or is a directory, and also when File.delete just returns
     * false; 271 comes only from an exception thrown by delete.
     */
    public static int deleteFile(String filePath) {
        File file = new File(filePath);
        if(file.isFile() && file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                return 271;
            }
        }

        return 0;
    }

    /**
     * Removes entries in localPath whose names start with module, except module + "_" + moduleVer,
     * once they are older than overdueTimeInMills. For example, with module "m" and moduleVer "2",
     * "m_1" may be removed while "m_2" is kept. Names such as "mx_1" do not match the prefix.
     */
    public static int deleteOldModules(String localPath, String module, String moduleVer, long overdueTimeInMills) {
        int nRet = 0;
        File fileList = new File(localPath);
        File[] fileArr = fileList.listFiles();
        // A missing or unreadable localPath makes listFiles return null, which counts as nothing
        // to do.
        if(fileArr == null) {
            return 0;
        } else {
            for(int i = 0; i < fileArr.length; ++i) {
                // The check is a prefix test on module followed by "_", so any entry whose name
                // begins with module + "_" counts as a version of it.
                if(fileArr[i].getName().startsWith(module + "_") && !fileArr[i].getName().equals(module + "_" + moduleVer)) {
                    long curTime = System.currentTimeMillis();
                    // The formatted times feed only the log line below, which shows the entry's
                    // name, both times and its age in seconds; the deletion test works on raw
                    // milliseconds.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy\u5e74-MM\u6708dd\u65e5-HH\u65f6mm\u5206ss\u79d2");
                    String dateCur = formatter.format(new Date(curTime));
                    String dateFile = formatter.format(new Date(fileArr[i].lastModified()));
                    Logger.log("FileOperat.java", 0, 4, "ModuleUpdate", "\u65e7\u7248\u672c\u6a21\u5757\u540d\uff1a" + fileArr[i].getName() + "\u5f53\u524d\u65f6\u95f4\uff1a" + dateCur + "\uff0c\u4e0a\u6b21\u4fee\u6539\u65f6\u95f4\uff1a" + dateFile + ", \u5df2\u5b58\u5728\u65f6\u95f4:" + (curTime - fileArr[i].lastModified()) / 1000L + "\u79d2");
                    // The age must exceed the limit strictly. With overdueTimeInMills 86400000, an
                    // entry modified 90000000 ms ago is deleted, while one modified exactly
                    // 86400000 ms ago is kept.
                    if(curTime - fileArr[i].lastModified() > overdueTimeInMills) {
                        Logger.log("FileOperat.java", 0, 4, "ModuleUpdate", "delFilesByPath():\u5c06\u88ab\u5220\u9664\u7684\u6587\u4ef6\u540d:" + fileArr[i].getName());
                        // The child path is built by plain concatenation, so localPath must
                        // already end with a separator.
                        nRet = deleteRecursively(localPath + fileArr[i].getName());
                        if(nRet == 0) {
                            Logger.log("FileOperat.java", 0, 4, "ModuleUpdate", "delFilesByPath():\u6a21\u5757\u6587\u4ef6\u5939 " + fileArr[i].getName() + " \u5220\u9664\u6210\u529f");
                        } else {
                            Logger.log("FileOperat.java", 0, 4, "ModuleUpdate", "delFilesByPath():\u6a21\u5757\u6587\u4ef6\u5939 " + fileArr[i].getName() + " \u5220\u9664\u5931\u8d25");
                        }
                    }
                }
            }

            // nRet holds the result of the most recent deletion attempt, or 0 if none ran.
            return nRet;
        }
    }
}
