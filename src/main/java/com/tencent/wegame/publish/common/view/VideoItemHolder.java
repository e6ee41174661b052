/*
 * Binds one video entry: the constructor looks up the item container, size and duration labels,
 * thumbnail and delete button from the given view once and keeps its context. Callers then fill
 * those views through showSize, showTime and loadPhoto, attach click handlers, and toggle the
 * whole item. The size and duration labels are hidden rather than left empty when their value is
 * not positive.
 */
package com.tencent.wegame.publish.common.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.wegame.framework.common.image.RequestManager;
import com.tencent.wegame.framework.resource.EmptyDrawableFactory;
import com.tencent.wegame.resources2.ViewIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoItemHolder {
    private View videoItem;
    private TextView sizeText;
    private TextView timeText;
    private ImageView photoView;
    private View deleteButton;
    private Context context;

    public VideoItemHolder(View view) {
        videoItem = view.findViewById(ViewIds.video_item);
        sizeText = (TextView) view.findViewById(ViewIds.video_size);
        timeText = (TextView) view.findViewById(ViewIds.video_time);
        photoView = (ImageView) view.findViewById(ViewIds.video_item_photo);
        deleteButton = view.findViewById(ViewIds.btn_del);
        context = view.getContext();
    }

    public void setDeleteListener(View.OnClickListener onClickListener) {
        deleteButton.setOnClickListener(onClickListener);
    }

    public String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size >= 1024 && (double) size < 104857.6) {
            return String.format("%.1fKB", (double) size / 1024);
        } else {
            // For example, 5242880 / 1048576 = 5.0, which gives "5.0M".
            return String.format("%.1fM", (double) size / (1024 * 1024));
        }
    }

    public void showTime(long duration) {
        if (duration > 0) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(formatDuration(duration));
        } else {
            timeText.setVisibility(View.GONE);
        }
    }

    public void showSize(long size) {
        if (size > 0) {
            sizeText.setVisibility(View.VISIBLE);
            sizeText.setText(formatSize(size));
        } else {
            sizeText.setVisibility(View.GONE);
        }
    }

    public void setItemVisible(boolean show) {
        videoItem.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public String formatDuration(long duration) {
        // The duration is taken as milliseconds and printed as minutes and two-digit seconds, so
        // 65000 gives "1:05".
        SimpleDateFormat format = new SimpleDateFormat("m:ss", Locale.getDefault());
        return format.format(new Date(duration));
    }

    public void setItemClickListener(View.OnClickListener onItemClickListener) {
        videoItem.setOnClickListener(onItemClickListener);
    }

    public void loadPhoto(String videoShoot) {
        // photoView shows the light empty drawable until the image at videoShoot has loaded.
        RequestManager.with(context)
                .load(videoShoot)
                .placeholder(EmptyDrawableFactory.INSTANCE.createLightEmptyDrawable(context))
                .into(photoView);
    }
}
