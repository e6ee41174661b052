/*
 * Inflates one photo-grid cell and keeps references to its image, selection-state text, selected
 * mark, unselectable overlay and selection click target, so callers can bind data without
 * repeating lookups. createView must run before the fields are used; they stay null until then.
 */
package com.tencent.wegame.photopicker.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.wegame.photopicker.PhotoPickerIds;
import com.tencent.wegame.photopicker.PhotoPickerLayoutIds;

public class PhotoViewHolder {
    public ImageView image;
    public TextView selectState;
    public View selectedMark;
    public View selectStateClick;
    public View unselectable;

    public View createView(Context context) {

        // Inflated with no parent, so the caller attaches the returned view.
        View itemView = View.inflate(context, PhotoPickerLayoutIds.listitem_photo_grid, null);
        image = (ImageView) itemView.findViewById(PhotoPickerIds.img);
        selectState = (TextView) itemView.findViewById(PhotoPickerIds.select_state);
        selectedMark = itemView.findViewById(PhotoPickerIds.selected);
        unselectable = itemView.findViewById(PhotoPickerIds.unselectable);
        TextView diration = (TextView) itemView.findViewById(PhotoPickerIds.duration);
        selectStateClick = itemView.findViewById(PhotoPickerIds.select_state_click);
        return itemView;
    }
}
