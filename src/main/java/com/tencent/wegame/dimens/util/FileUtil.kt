/*
 * Reads text assets and unpacks zipped asset folders for the emoji feature. Both methods catch
 * every exception and log it through EmojiLogger. They then report failure as an empty string or
 * false instead of throwing.
 */
package com.tencent.wegame.dimens.util

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

/**
 * Emoji files: the app ships emoji.json and one zip per emoji folder ("<folder>.zip") in its
 * assets; the zips are unpacked into the app's files dir.
 */
object FileUtil {

    fun getEmojiDir(context: Context): File = File(context.filesDir, "emoji")

    /** Empty when the asset can't be read. */
    fun loadTextFromAssets(context: Context, name: String): String {
        return try {
            // use closes the stream even when reading fails, and readText decodes the asset as
            // UTF-8, Kotlin's default.
            context.assets.open(name).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            EmojiLogger.error("FileUtil", "loadTextFromAssets $name: $e")
            ""
        }
    }

    /** Unpacks asset "<folderName>.zip" into [targetDir]; false when the zip can't be read. */
    fun unzipFolder(context: Context, targetDir: File, folderName: String): Boolean {
        return try {
            ZipInputStream(context.assets.open("$folderName.zip")).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    // Entry names are taken as paths relative to targetDir, which keeps the zip's
                    // folder layout.
                    val file = File(targetDir, entry.name)
                    if (entry.isDirectory) {
                        file.mkdirs()
                    } else {
                        file.parentFile?.mkdirs()
                        // Parent folders are made first because an entry may come without its
                        // directory entry. Existing files are overwritten, and files written
                        // before an error remain on disk.
                        FileOutputStream(file).use { zip.copyTo(it) }
                    }
                    entry = zip.nextEntry
                }
            }
            true
        } catch (e: Exception) {
            EmojiLogger.error("FileUtil", "unzipFolder $folderName: $e")
            false
        }
    }
}
