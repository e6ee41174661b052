/*
 * Video entry from the media store that carries path, name, duration, size and UI flags for
 * selection and visibility, exposed through the VideoInfo2 interface. VideoLoader fills in path,
 * size, date, name and duration. Within the class, selected and fileId are never assigned, and
 * thumbPath is set only through setThumbPath.
 */
package com.tencent.wegame.mediapicker.video;

import com.tencent.wegame.mediapicker.base.BaseMediaItem;

public class MediaItem  extends BaseMediaItem implements VideoInfo2 {
    private int fileId;
    private String filePath;
    private String fileName;
    private String thumbPath;
    private boolean selected = false;
    private long duration;
    private boolean visible = false ;
    /**
     * Byte length of the file, which VideoLoader takes from File.length().
     */
    private long size;
    /**
     * Unlike enabled, this flag starts false.
     */
    private boolean selectable;
    /** Whether the video may be picked now (videos are enabled only while no images are selected). */
    public boolean enabled = true;

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public String getTitle() {
        // Returns the thumbnail path set by setThumbPath, not the file name.
        return thumbPath;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setSize(long size){
        this.size = size;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getSize() {
        return size;
    }


    @Override
    public String toString() {
        // The label in this string reads TCVideoFileInfo rather than the class name, and size and
        // the UI flags are not included.
        return "TCVideoFileInfo{" +
                "fileId=" + fileId +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", thumbPath='" + thumbPath + '\'' +
                ", isSelected=" + selected +
                ", duration=" + duration +
                '}';
    }

    public void setVisible(boolean visible){
        this.visible = visible;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
