/*
 * Picks the folder for log files, using the app-specific external "log" directory when it is
 * available and otherwise a "log" folder under internal files storage. It also places log.zip
 * beside that folder.
 */
package com.tencent.wegame.core

import android.content.Context
import app.log2.Logger
import java.io.File

object LogDirConfig {
    fun getLogDir(context: Context): File {
        val location = "log"
        val logDir2 = context.getExternalFilesDir(location)
        val logDir1Exists: Boolean
        if (logDir2 != null) {
            // The mkdir result is only logged, and the directory is returned even if creation
            // failed.
            logDir1Exists = if (!logDir2.exists()) logDir2.mkdir() else true
            Logger.info("LogDirConfig", "getLogDir logDir1:$logDir2, logDir1Exists:$logDir1Exists")
            return logDir2
        }
        val defaultLogDir = context.filesDir.absolutePath + File.separator + location
        val logDir = File(defaultLogDir)
        val logDir2Exists = if (!logDir.exists()) logDir.mkdir() else true
        Logger.info("LogDirConfig", "getLogDir logDir2:$logDir2, logDir2Exists:$logDir2Exists")
        return logDir
    }

    fun getLogZipFile(context: Context): File {
        val logDir = getLogDir(context)
        // log.zip goes in the parent of the log directory, outside the folder that holds the logs.
        val zipFileDir = logDir.absoluteFile.parent
        val zipPath = zipFileDir + File.separator + "log.zip"
        return File(zipPath)
    }
}
