/*
 * Keeps a per-user list of read feed entities as JSON in the default MMKV store. Each public call
 * only queues a task on the disk-IO executor. Each task reads the whole stored list, changes it
 * and writes it back whole, all off the caller's thread. LoadHistoryTask hands the loaded history
 * to a HistoryCallback on the main thread.
 */
package com.tencent.wegame.main.feeds.collect

import android.text.TextUtils
import app.service2.ServiceLocator
import com.tencent.mmkv.MMKV
import com.tencent.wegame.core.CoreContext
import com.tencent.wegame.core.util.AppExecutors
import com.tencent.wegame.framework.common.storage.StoragePaths
import com.tencent.wegame.main.feeds.entity.NewsFeedsEntity
import com.tencent.wegame.main.feeds.entity.ParentFeedsEntity
import com.tencent.wegame.main.feeds.entity.VideoFeedsEntity
import com.tencent.wegamex.service.business.SessionServiceProtocol

object FeedsReadHistoryStore {

    /**
     * Returns null when nothing is stored under the key or when decoding or parsing throws, and
     * callers then start from an empty history.
     */
    private fun readStoredHistory(): FeedsReadHistory? {
        return try {
            val content = MMKV.defaultMMKV().decodeString(historyKey())
            CoreContext.getEventBus().getGson().fromJson(content, FeedsReadHistory::class.java)
        } catch (e: Exception) {
            null
        }
    }

    //添加阅读历史
    fun addToHistory(entity: ParentFeedsEntity?) {
        if (entity == null) {
            return
        }
        AppExecutors.getInstance().diskIO().execute(AddHistoryTask(entity))
    }

    //清除阅读历史
    fun clearHistory(callback: HistoryCallback?) {
        AppExecutors.getInstance().diskIO().execute(ClearHistoryTask(callback))
    }

    //加载阅读历史
    fun loadHistory(callbak: HistoryCallback) {
        AppExecutors.getInstance().diskIO().execute(LoadHistoryTask(callbak))
    }

    /**
     * A null history or a null list is never written, and encoding errors are ignored.
     */
    private fun storeHistory(history: FeedsReadHistory?) {
        if (history == null || history.list == null) {
            return
        }
        try {
            MMKV.defaultMMKV().encode(historyKey(), CoreContext.getEventBus().getGson().toJson(history))
        } catch (e: Exception) {
        }
    }

    /**
     * For example, the account "abc" gives rootDir's string followed directly by
     * "feeds_read_list_abc". An empty account uses "guest", so each user keeps a separate history.
     */
    private fun historyKey(): String {
        val user = ServiceLocator.get(SessionServiceProtocol::class.java).userAccount()
        val key =  if (TextUtils.isEmpty(user)) {
            "guest"
        } else {
            user
        }

        return StoragePaths.rootDir.toString() + "feeds_read_list_" + key
    }

    class AddHistoryTask(private val entity: ParentFeedsEntity) : Runnable {
        override fun run() {
            val history = readStoredHistory() ?: FeedsReadHistory()
            // Any earlier entry with the same contentId is dropped and the entity is put first, so
            // the list runs newest first without repeats. For example, [A, B, C] plus B becomes
            // [B, A, C].
            val iterator = history.list.iterator()
            if (iterator != null) {
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (TextUtils.equals(item.baseFeedsInfo.contentId, entity.baseFeedsInfo.contentId)) {
                        iterator.remove()
                    }
                }
                history.list.add(0, entity)
                storeHistory(history)
            }
        }
    }

    class ClearHistoryTask(private val callback: HistoryCallback?) : Runnable {
        override fun run() {
            val empty = FeedsReadHistory()
            storeHistory(empty)
            // The callback receives the empty history on the disk-IO thread, not on the main
            // thread.
            callback?.onHistoryLoaded(empty)
        }

    }

    class LoadHistoryTask(private val callback: HistoryCallback) : Runnable {
        override fun run() {
            val history = readStoredHistory()
            // Each entry gets its layoutType by subtype before the list reaches the UI: "1" for
            // news and "2" for video.
            history?.list?.map {
                if (it is NewsFeedsEntity) {
                    it.layoutType = "1"
                }
                if (it is VideoFeedsEntity) {
                    it.layoutType = "2"
                }
            }

            AppExecutors.getInstance().mainThread().execute {
                callback.onHistoryLoaded(history?: FeedsReadHistory())
            }
        }
    }
}
