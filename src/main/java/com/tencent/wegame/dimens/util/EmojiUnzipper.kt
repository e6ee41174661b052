/*
 * Prepares the emoji picker data. It extracts the bundled emoji images into the emoji directory
 * once, reads the emoji.json asset, and builds a name-to-icon map plus the category panels for the
 * device language. loadEmoji runs this as three Rx steps in a row on the IO scheduler, passing the
 * parsed JSON and the result through local variables that the lambdas capture. parseEmojiInfo
 * reads the orgImgPath and sprites tables, then calls addEmojiPanels for each language, which
 * pairs each listed emoji name with an image file sorted by the number in its file name. The
 * result reaches the caller through UnzipCallback on the main thread.
 */
package com.tencent.wegame.dimens.util

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.tencent.wegame.dimens.model.CachedEmojicon
import com.tencent.wegame.dimens.model.EmojiCategory
import com.tencent.wegame.dimens.model.Emojicon
import com.tencent.wegame.dimens.model.FileEmojicon
import com.tencent.wegame.service.business.ReportServiceProtocol
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.service2.ServiceLocator
import player.log.LogUtil
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Locale
import java.util.Properties
import java.util.regex.Pattern

/**
 * 用来解析Emoji:
 * 1.通过emoji.json加载Emoji面板
 * 2.解压emoji files
 */
object EmojiUnzipper {

    /**
     * Subfolder of the emoji directory that extraction writes to and that the unzipped check
     * inspects.
     */
    private var singleFolderName = "emoji-single"

    fun logInfo(msg: String) {
        EmojiLogger.info("UnZipGetEmojiUtil", msg)
    }

    fun logDebug(msg: String) {
        EmojiLogger.debug("UnZipGetEmojiUtil", msg)
    }

    fun logError(msg: String) {
        EmojiLogger.error("UnZipGetEmojiUtil", msg)
    }

    /**
     * The category key "3d" marks images loaded as FileEmojicon; any other key gives
     * CachedEmojicon.
     */
    fun isThreeDType(type: String): Boolean {
        return "3d" == type
    }

    private fun loadEmojiJsonText(context: Context): String {
        return FileUtil.loadTextFromAssets(context, "emoji.json")
    }

    /**
     * Completes without emitting any item when the files are already present or extraction
     * succeeds; a false from unzipFolder ends the chain with code -1, so the later steps never
     * run.
     */
    private fun unzipEmojiFiles(context: Context, emitter: ObservableEmitter<String>) {
        if (isEmojiUnzipped(context)) {
            emitter.onComplete()
        } else {
            if (FileUtil.unzipFolder(context, FileUtil.getEmojiDir(context), singleFolderName)) {
                emitter.onComplete()
            } else {
                emitter.onError(EmojiUnzipException(-1, "unzip failed"))
            }
        }
    }

    /**
     * 是否解压过
     * 若emoji文件的存放路径已经存在文件夹了，而且也存在文件，都算全部已经解压过
     */
    private fun isEmojiUnzipped(context: Context): Boolean {
        val emojiFolder = FileUtil.getEmojiDir(context)
        val qqFolder = File(emojiFolder.absolutePath, singleFolderName)
        // A single entry in the subfolder is enough to count as unzipped, so a partly extracted
        // folder is not extracted again.
        return emojiFolder.exists() && qqFolder.exists() && qqFolder.listFiles() != null && !qqFolder.listFiles().isEmpty()
    }

    /**
     * Any exception while reading the tables is only logged; whatever was added to the map and
     * panels before it is still returned, and an empty map is rejected later in loadEmoji.
     */
    private fun parseEmojiInfo(context: Context, json: JSONObject): UnZipEmojiInfo {
        val emojiPanels = ArrayList<EmojiCategory>()
        val emojiMap = HashMap<String, Emojicon>()
        try {

            //各语言的emoji配置
            val langJson = json.getJSONObject("langs")

            //orgImgPath
            val orgImgPathJson = json.getJSONObject("orgImgPath")
            val orgImgPathMap = HashMap<String, String>()
            // Maps each category key to its image folder, joined below onto the emoji directory
            // path.
            for (key in orgImgPathJson.keys()) {
                orgImgPathMap[key] = orgImgPathJson.get(key).toString()
            }

            logError("loadEmoji orgImgPathJson")

            //sprites
            val spritesJson = json.getJSONObject("sprites")
            val spritesMap = HashMap<String, String>()
            // Maps category keys to the folder used as each panel's selected icon.
            for (key in spritesJson.keys()) {
                spritesMap[key] = spritesJson.get(key).toString()
            }

            logError("loadEmoji spritesMap")

            //存放emoji等资源文件的目录
            val emojiFolder = FileUtil.getEmojiDir(context)
            logError("getEmojiDir:$emojiFolder ,exists:${emojiFolder.exists()}")

            //默认加载本地语言，否则加载英文
            val curLang = Locale.getDefault().language
            // Falls back to "en" when langs has no entry for the device language; for example, a
            // device set to "fr" with only "zh" and "en" listed loads the "en" panels.
            val zhLang = if (langJson.has(curLang)) curLang else "en"

            val zhPanels = this.addEmojiPanels(context, langJson, zhLang, orgImgPathMap, emojiMap, spritesMap, true)
            if (zhPanels != null) {
                emojiPanels.addAll(zhPanels)
            }

            //加载其他语言的emoji图片（不用添加emoji面板）
            for (lang in langJson.keys()) {
                if (TextUtils.equals(lang, zhLang)) {
                    continue
                }
                // For the other languages only their entries in emojiMap are kept, and the
                // returned panels are not added. A name already in the map from an earlier
                // language is replaced by the later entry, while the panel keeps the first object.
                addEmojiPanels(context, langJson, lang, orgImgPathMap, emojiMap, spritesMap, true)
            }

            logInfo("loadEmoji :$json")
        } catch (throwable: Throwable) {
            logDebug(Log.getStackTraceString(throwable))
        }

        val unzipEmojiInfo = UnZipEmojiInfo()
        unzipEmojiInfo.emojiMap = emojiMap
        unzipEmojiInfo.emojiPanels = emojiPanels
        return unzipEmojiInfo
    }

    /**
     * 将表情加入表情面板，以及创建表情图片对象Emojicon
     */
    private fun addEmojiPanels(context: Context,langJson: JSONObject, lang: String, orgImgPathMap: Map<String, String>, emojiMap: MutableMap<String, Emojicon>, spritesMap: HashMap<String, String>, needAddEmojiPanels: Boolean): ArrayList<EmojiCategory>? {
        logError("addEmoji needAddEmojiPanels $needAddEmojiPanels")

        // When panels are not requested, both the list and each per-category panel stay null and
        // only emojiMap is filled.
        val emojiPanels = if (needAddEmojiPanels) ArrayList<EmojiCategory>() else null
        val folder = FileUtil.getEmojiDir(context)
        val langData = langJson.getJSONObject(lang) ?: return null
        val langEmojiJson = langData.getJSONObject("emojis")
        logError("orgImgPathMap: $orgImgPathMap")

        for (zhCNEmojiText in langEmojiJson.keys()) {
            val panel = if (needAddEmojiPanels) EmojiCategory() else null
            //zhCNEmojiText对应一个emoji-folder
            val folderPath = orgImgPathMap[zhCNEmojiText]
            // A category missing from orgImgPathMap gives a path ending in the text "null", which
            // is then treated like any other folder that cannot be listed.
            val emojiFolder = File(folder.absolutePath + File.separator + folderPath)
            val emojiFiles = emojiFolder.listFiles()
            logError("addEmoji zhCNEmojiText $zhCNEmojiText")
            logError(" emojiFolder:$emojiFolder, exists:${emojiFolder.exists()}")
            // This reports and skips the category, so the remaining categories still load.
            if (emojiFiles == null) {
                this.reportEmojiFilesNull(context, folder, emojiFolder, zhCNEmojiText, orgImgPathMap)
                continue
            }

            //将emoji按index排序
            try {
                // Orders files by the number in their names so that the i-th file matches the i-th
                // name in the JSON array; if parsing throws, the catch only logs and the files
                // stay in whatever order the array holds at that point.
                emojiFiles.sortWith { file1, file2 ->
                    parseEmojiIndex(file1.name).compareTo(this.parseEmojiIndex(file2.name))
                }
            } catch (e: Throwable) {
                LogUtil.error("UnZipGetEmojiUtil", Log.getStackTraceString(e))
            }

            //3d --> FileEmojicon ，  其他 --> CachedEmojicon
            val emojiNameList = langEmojiJson.get(zhCNEmojiText) as JSONArray
            for (i in 0 until emojiNameList.length()) {
                val emojiName = emojiNameList.get(i) as String
                // Names beyond the file count are skipped: with 3 files and 5 names, the names at
                // positions 3 and 4 get no icon.
                if (emojiFiles.size <= i ) {
                    logDebug("addEmoji emojiFiles.size:" + emojiFiles.size + ", i:" + i)
                    continue
                }

                val imgFile = emojiFiles[i]
                val emojicon: Emojicon
                if (isThreeDType(zhCNEmojiText)) {
                    emojicon = FileEmojicon(imgFile, emojiName)
                } else {
                    emojicon = CachedEmojicon(imgFile, emojiName)
                }
                // Keyed by display name, so a name repeated within a category keeps only its last
                // file in the map, while each occurrence still adds its own icon to the panel.
                emojiMap[emojiName] = emojicon
                if (panel != null && panel.emojis != null) {
                    panel.emojis!!.add(emojiMap[emojiName]!!)
                }
            }

            if (panel != null) {
                val spriteIconFolderPath = spritesMap[zhCNEmojiText]
                val spriteIconFolder = File(folder.absolutePath + File.separator + spriteIconFolderPath)
                // The sprite folder itself, with an empty name, serves as the category's selected
                // icon; a key absent from spritesMap gives a path ending in "null".
                panel.selected = CachedEmojicon(spriteIconFolder, "")
                emojiPanels?.add(panel)
            }
        }

        return emojiPanels
    }

    /**
     * Records whether the emoji directory, the resolved category folder and the category's
     * subfolder under the single folder exist, all in one errorMsg property. It then sends this as
     * an EmojiFileListNull event through the report service from ServiceLocator.
     */
    private fun reportEmojiFilesNull(context: Context, zipFolder: File, emojiFolder: File, type: String, orgImgPathMap: Map<String, String>) {
        val properties = Properties()
        val emojiSingleFolder = File(zipFolder.absolutePath , singleFolderName)
        val qqFolder = File(emojiSingleFolder.absolutePath, type)

        val errorMsg = """zipFolder:$zipFolder, zipFolder.exsit:${zipFolder.exists()},
            |emojiFolder:$emojiFolder, emojiFolder.exsit:${emojiFolder.exists()}, type:$type,
            |emojiSingleFolder:$emojiSingleFolder, emojiSingleFolder.exsit:${emojiSingleFolder.exists()}
            |, qqFolder:$qqFolder, qqFolder.exsit:${qqFolder.exists()} """.trimMargin()

        properties["errorMsg"] = errorMsg
        logDebug("reportEmojiFilesNullMta errorMsg:$errorMsg")

        val report = ServiceLocator.getService(ReportServiceProtocol::class.java)
        report.traceEvent(context, "EmojiFileListNull", properties)
    }

    /**
     * Removes every non-digit and parses the rest, so "e12.png" gives 12; a name with no digits
     * leaves an empty string, and parseInt throws NumberFormatException.
     */
    fun parseEmojiIndex(fileName: String): Int {

        val matcher = Pattern.compile("[^0-9]").matcher(fileName)
        val numbers = matcher.replaceAll("")
        val index = numbers.trim()
        return Integer.parseInt(index)
    }

    fun loadEmoji(context: Context, unZipCallBack: UnzipCallback) {
        // Written by the second and third steps and read by later steps and onComplete; concat's
        // strict ordering is what lets plain captured variables carry data between them.
        var langJson: JSONObject? = null
        var unzipEmojiInfo: UnZipEmojiInfo? = null

        // concat subscribes to each step only after the previous one completes, so langJson is set
        // before the third step reads it, and an error from any step stops the rest.
        Observable.concat(
                Observable.create(ObservableOnSubscribe<String> { emitter -> unzipEmojiFiles(context, emitter) }).subscribeOn(Schedulers.io()),
                Observable.create(ObservableOnSubscribe<String> { emitter ->
                    val emojiJsonText = loadEmojiJsonText(context)
                    if (TextUtils.isEmpty(emojiJsonText)) {
                        emitter.onError(EmojiUnzipException(-2, "load emoji json failed"))
                    } else {
                        langJson = JSONObject(emojiJsonText)
                        emitter.onComplete()
                    }
                }).subscribeOn(Schedulers.io()),
                Observable.create(ObservableOnSubscribe<String> { emitter ->
                    unzipEmojiInfo = parseEmojiInfo(context, langJson!!)
                    // An empty map means no emoji image was matched, so the chain fails with code
                    // -2 instead of handing back empty panels.
                    if (unzipEmojiInfo?.emojiMap!!.isEmpty()) {
                        emitter.onError(EmojiUnzipException(-2, "load emoji  failed, emojiMap is empty"))
                    } else {
                        emitter.onComplete()
                    }
                }).subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(s: String) {}

                    // Errors are only logged and the callback is not called, so after a failure
                    // the caller receives nothing.
                    override fun onError(e: Throwable) {
                        logDebug(Log.getStackTraceString(e))
                    }

                    override fun onComplete() {
                        // Runs on the main thread after all three steps complete, by which time
                        // the third step has set unzipEmojiInfo.
                        unZipCallBack.onUnzipFinished(unzipEmojiInfo!!)
                    }
                })
    }

    /**
     * Result passed to the callback: panels only for the chosen language, and the name-to-icon map
     * across all languages.
     */
    data class UnZipEmojiInfo (
        var emojiPanels: List<EmojiCategory>? = null,
        var emojiMap: Map<String, Emojicon>? = null
    ) {}

    /**
     * Code -1 marks failed extraction, and -2 marks failed JSON loading or an empty emoji map.
     */
    class EmojiUnzipException(code: Int, msg: String) : Exception()

    /**
     * Invoked once on the main thread when loading succeeds.
     */
    interface UnzipCallback {
        fun onUnzipFinished(emojiInfo: UnZipEmojiInfo)
    }
}
