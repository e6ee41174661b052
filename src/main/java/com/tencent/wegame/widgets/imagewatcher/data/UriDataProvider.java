/*
 * Keeps its own copy of the uri list, so later changes to the caller's list do not reach the
 * watcher; get throws for an index outside 0..size-1.
 */
package com.tencent.wegame.widgets.imagewatcher.data;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures the watcher pages through.
 */
public class UriDataProvider {
    private final List<Uri> uris;

    public UriDataProvider(List<Uri> uris) {
        this.uris = new ArrayList<>(uris);
    }

    public int size() {
        return uris.size();
    }

    public Uri get(int position) {
        return uris.get(position);
    }
}
