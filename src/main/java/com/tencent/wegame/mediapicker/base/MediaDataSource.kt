/*
 * Loads photos and/or videos off the main thread according to a SearchType and returns them as one
 * MediaData. loadAllMedia queues a MediaQueryTask on the disk executor. The task queries
 * AlbumHelper and TCVideoEditerMgr, marks selection state against PhotoData.selectedImages, merges
 * both lists newest-first behind a leading TakePhotoItem, and posts the result to the callback on
 * the main thread. The marking reads PhotoData.selectedImages only at query time.
 */
package com.tencent.wegame.mediapicker.base

import android.content.Context
import com.tencent.wegame.core.util.AppExecutors
import com.tencent.wegame.mediapicker.photo.AlbumHelper
import com.tencent.wegame.mediapicker.photo.ImageItem
import com.tencent.wegame.mediapicker.photo.PhotoData
import com.tencent.wegame.mediapicker.photo.TakePhotoItem
import com.tencent.wegame.mediapicker.video.MediaItem
import com.tencent.wegame.mediapicker.video.TCVideoEditerMgr
import app.log2.Logger

object MediaDataSource {

    private var TAG = "MediaDataSource"

    /**
     * 按搜索类型在后台加载图片和视频，并在主线程回调结果
     */
    fun loadAllMedia(context: Context, searchType: SearchType, callBack: MediaDataSource.MediaDataCallback) {
        AppExecutors.getInstance().diskIO().execute(MediaQueryTask(searchType, context, callBack))
    }

    internal class MediaQueryTask(private var searchType: SearchType, private var context: Context, private var callBack: MediaDataSource.MediaDataCallback) : Runnable {
        override fun run() {
            val startTime = System.currentTimeMillis()
            val mediaData = MediaDataSource.MediaData()
            mediaData.photos.clear()
            // Photo and Video each skip the other query and leave that list empty; All runs both.
            if (searchType == SearchType.All || searchType == SearchType.Photo) {
                mediaData.photos.addAll(AlbumHelper.getInstance(context).getImages(true))
                MediaDataSource.markPhotoIndices(mediaData.photos)
            }
            mediaData.videos.clear()
            if (searchType == SearchType.All || searchType == SearchType.Video) {
                mediaData.videos.addAll(TCVideoEditerMgr.getInstance(context).allVideo)
                MediaDataSource.markVideoSelection(mediaData.videos)
            }
            mediaData.items.clear()
            // The take-photo entry always sits at index 0 of items, even when no photo or video
            // was found, and it is not part of the sort.
            mediaData.items.add(TakePhotoItem())
            mediaData.items.addAll(MediaDataSource.mergeAndSort(mediaData.photos, mediaData.videos))
            Logger.info(MediaDataSource.getTag(), "getAllMediaData query time(ms):" + (System.currentTimeMillis() - startTime))
            // The callback runs on the main thread, so it may touch views; the query itself ran on
            // the disk thread.
            AppExecutors.getInstance().mainThread().execute { callBack.onMediaDataLoaded(mediaData) }
        }
    }

    class MediaData {
        val items: MutableList<BaseMediaItem> = ArrayList()
        val photos: MutableList<ImageItem> = ArrayList()
        val videos: MutableList<MediaItem> = ArrayList()
    }

    interface MediaDataCallback {
        fun onMediaDataLoaded(mediaData: MediaData)
    }

    /**
     * 图片或视频的时间比较器
     */
    class DateComparator : Comparator<BaseMediaItem> {
        override fun compare(o1: BaseMediaItem, o2: BaseMediaItem): Int {
            // The arguments are swapped so that larger dates sort first, which gives
            // newest-to-oldest order.
            return compareValues(o2.date, o1.date)
        }
    }

    /**
     * 合并图片和视频
     * 按时间从近到远
     */
    internal fun mergeAndSort(photos: List<ImageItem>, videos: List<MediaItem>): List<BaseMediaItem> {
        val allList: MutableList<BaseMediaItem> = ArrayList()
        // Videos are added before photos, and sortedWith is stable, so a video and a photo with
        // equal dates keep the video first. The result is a new list.
        allList.addAll(videos)
        allList.addAll(photos)
        return allList.sortedWith(DateComparator())
    }

    enum class SearchType(val value: Int) {
        All(0), Photo(1), Video(2)
    }

    /**
     * 给视频列表标记图片选中状态
     */
    internal fun markVideoSelection(videos: List<MediaItem>) {
        for (video in videos) {
            // Every video gets the same flag: true whenever any photo is already selected, which
            // VideoItem treats as masking and blocking the cell.
            video.isSelectable = !PhotoData.selectedImages.isEmpty()
        }
    }

    /**
     * 给图片列表标记图片选中次序
     */
    internal fun markPhotoIndices(photos: List<ImageItem>) {
        // Indices count from 0 in the order the photos appear in this list, not in selection
        // order. With photos A, B, C where B and C are selected, B gets 0 and C gets 1. Unselected
        // photos are left untouched.
        var lastIndex = 0
        for (photo in photos) {
            if (PhotoData.selectedImages.contains(photo.path)) {
                photo.selected = true
                photo.selectedIndex = lastIndex++
            }
        }
    }

    fun getTag():String{
        return TAG;
    }
}
