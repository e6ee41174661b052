/*
 * A plain carrier whose album reference is fixed at construction.
 */
package com.tencent.wegame.photopicker.base;

/**
 * Posted on EventBus when the photo grid changed an album's selection, so the album list can
 * refresh that album.
 */
public class AlbumChangedEvent {
    public final Album album;

    public AlbumChangedEvent(Album album) {
        this.album = album;
    }
}
