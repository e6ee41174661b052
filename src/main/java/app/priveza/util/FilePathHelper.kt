/*
 * Maps a URL to a fixed file path, so the same url always resolves to the same file.
 */
package app.priveza.util

import app.device2.DigestUtils
import app.device2.HexUtils
import app.priveza.config.ConfigHolder
import java.io.File

/**
 * Where a download is saved: the configured download dir, named by the md5 of its url.
 */
object FilePathHelper {

    fun getFile(url: String, extension: String): File {
        // The url's bytes (Kotlin's toByteArray uses UTF-8) are md5-hashed and hex-encoded to form
        // the name.
        val name = HexUtils.bytesToHex(DigestUtils.md5(url.toByteArray()))
        // An empty extension gives the bare name; "mp4" gives name.mp4.
        return File(ConfigHolder.config?.downloadDir ?: "", if (extension.isEmpty()) name else "$name.$extension")
    }
}
