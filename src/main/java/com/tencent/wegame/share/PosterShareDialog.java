/*
 * Shows a full-screen share dialog: a poster in a scroll area, a blurred and darkened background
 * image, a horizontal strip of share buttons and a cancel button. The constructor makes the window
 * transparent and full-screen, records screen pixel sizes and sizes the fixed views in initViews.
 * loadPoster and loadBlurredBackground are then called with an image path and load through
 * RequestManager. setClickListener, overriding the base dialog, fills the button strip. The two
 * nested transformations build the background effect and add their parameters to Glide's disk
 * cache key.
 */
package com.tencent.wegame.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.security.MessageDigest;

import app.log2.Logger;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.wegame.common.share.blur.BlurUtils;
import com.tencent.wegame.framework.common.image.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class PosterShareDialog extends ShareDialog {

    private int screenHeight;
    private int screenWidth;
    private ImageView posterView;
    private LinearLayout shareButtonContainer;
    private ScrollView posterContainer;

    public PosterShareDialog(@NonNull Activity context) {
        this(context, R.style.wegame_dialog);
    }

    public PosterShareDialog(@NonNull Activity context, int theme) {
        super(context, theme);
        new Logger.TaggedLogger("PosterShareDialog");

        setContentView(R.layout.dialog_poster_share);
        if (getWindow() != null) {
            // A ColorDrawable of 0 is fully transparent, so no window background is drawn behind
            // the layout.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;


        initViews();
    }


    /**
     * Heights are fractions of screen height: with 1920 pixels the scroll container is 441, the
     * horizontal scroll 288 and the cancel button 153.
     */
    private void initViews() {
        ViewGroup.LayoutParams params2 = findViewById(R.id.ll_scroll_container)
                .getLayoutParams();
        params2.height = (int) (0.23 * screenHeight);

        int scrollViewHeight = params2.height;

        ViewGroup.LayoutParams params3 = findViewById(R.id.hs_scroll)
                .getLayoutParams();
        params3.height = (int) (0.15 * screenHeight);

        ViewGroup.LayoutParams params4 = findViewById(R.id.b_cancel)
                .getLayoutParams();
        params4.height = (int) (0.08 * screenHeight);

        findViewById(R.id.b_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        posterView = (ImageView) findViewById(R.id.iv_poster);
        shareButtonContainer = (LinearLayout) findViewById(R.id.ll_share_button_container);
        posterContainer = (ScrollView) findViewById(R.id.fl_poster_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each slot is screenWidth/4.5 wide, 240 pixels on a 1080-wide screen, so about four and a
     * half items show at once. The fixed width applies only when there are more than four share
     * types in total, counted before hidden ones are dropped. Otherwise items keep their layout's
     * own width.
     */
    @Override
    protected void setClickListener(View.OnClickListener clickListener) {
        int width = (int) (screenWidth / 4.5);
        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < shareTypes.size(); i++) {
            View itemView = LayoutInflater.from(context).inflate(itemLayoutRes == 0 ? R.layout.layout_share_item : itemLayoutRes, null);
            if (bindItem(i, itemView, clickListener).visible) {
                if (shareTypes.size() > 4) {
                    layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    shareButtonContainer.addView(itemView, layoutParams);
                } else {
                    shareButtonContainer.addView(itemView);
                }
            }
        }
    }

    /**
     * Decodes only the file's dimensions first, then scales the poster to 90% of screen width,
     * keeping its aspect ratio. The container is capped at 63% of screen height while the image
     * keeps its full height, so tall posters scroll. On 1080x1920, a 1000x3000 poster becomes
     * 972x2916 inside a 1209-pixel container.
     */
    public void loadPoster(String uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, options);
        int width = options.outWidth;
        int height = options.outHeight;

        int posterWidth = (int) (0.9 * screenWidth);
        int posterMaxHeight = (int) (0.63 * screenHeight);
        int topMargin = (int) (0.06875 * screenHeight);
        int posterHeight = posterWidth * height / width;
        int posterContainerHeight = posterHeight < posterMaxHeight
                ? posterHeight : posterMaxHeight;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) posterContainer.getLayoutParams();
        params.width = posterWidth;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.height = posterContainerHeight;
        params.topMargin = topMargin;

        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) posterView.getLayoutParams();

        params2.width = posterWidth;
        params2.height = posterHeight;

        // RoundedCorners(5) rounds the image corners with a 5-pixel radius.
        RequestManager.with(getContext())
                .load(uri)
                .transform(new RoundedCorners(5))
                .into(posterView);
    }

    /**
     * Center-crops the image into the background view, cross-fades it in, blurs it with radius 25
     * and tints it with 0x80000000. That color is black at alpha 0x80, about half opacity, which
     * darkens the image behind the poster.
     */
    public void loadBlurredBackground(String uri) {
        com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions options = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();

        RequestManager.with(getContext())
                .load(uri)
                .centerCrop()
                .transition(options.crossFade())
                .transform(new BlurTransformation(25), new ColorTransformation(0x80000000))
                .into((View) findViewById(R.id.iv_poster_bg));
    }

    /**
     * Redraws the source into a pooled bitmap of the same size through a SRC_ATOP color filter,
     * which lays the color over each pixel while keeping the source's alpha. outWidth and
     * outHeight are ignored, and a source without a config falls back to RGB_565.
     */
    private static class ColorTransformation extends BitmapTransformation {

        private int color;

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int w = toTransform.getWidth();
            int h = toTransform.getHeight();

            Bitmap output = pool.get(w, h, toTransform
                    .getConfig() != null ? toTransform.getConfig() : Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));

            canvas.drawBitmap(toTransform, 0, 0, paint);

            return output;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The color is part of the key, so different tints are cached separately.
            messageDigest.update(("com.tencent.wegame.common.share.PosterShareDialog$$PosterColorTransformation" + color).getBytes(Key.CHARSET));
        }

        public ColorTransformation(int color) {
            this.color = color;
        }
    }


    /**
     * Shrinks the source by sampleSize in each dimension before blurring. The default of 1 keeps
     * full size, while 4 would turn 800x600 into 200x150. The smaller ARGB_8888 copy then goes to
     * BlurUtils.blur with the radius.
     */
    private static class BlurTransformation extends BitmapTransformation {
        private static int PosterBlurTransformationSampleSize = 1;

        private int radius;
        private int sampleSize;

        public BlurTransformation(int radius) {
            this(radius, PosterBlurTransformationSampleSize);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int w = toTransform.getWidth();
            int h = toTransform.getHeight();

            w = w / sampleSize;
            h = h / sampleSize;

            Bitmap output = pool.get(w, h, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(output);
            // Scaling the canvas lets the full-size source drawn at 0,0 exactly fill the smaller
            // output. The filter flag smooths the downsampling.
            canvas.scale(1.0f / sampleSize, 1.0f / sampleSize);
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(toTransform, 0, 0, paint);
            return BlurUtils.blur(output, radius, true);
        }

        public BlurTransformation(int radius, int sampleSize) {
            this.radius = radius;
            this.sampleSize = sampleSize;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Radius and sample size both enter the key, so differently configured blurs get
            // separate cache entries.
            messageDigest.update(("com.tencent.wegame.common.share.PosterShareDialog$$PosterBlurTransformation" + radius + sampleSize).getBytes(Key.CHARSET));
        }
    }
}
