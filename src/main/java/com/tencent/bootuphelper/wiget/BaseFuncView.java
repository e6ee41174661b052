/*
 * Base tile for a launcher function. The constructor inflates a shared layout into this
 * FrameLayout and caches its image, main-title and sub-title views, and setImage, setMainTitle and
 * setSubTitle then fill those views. Each setter does nothing when its view was not found in the
 * layout. refresh is an empty hook that subclasses override to update the tile from their own
 * data.
 */
package com.tencent.bootuphelper.wiget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.wegame.framework.common.image.RequestManager;

import app.resource.string.LayoutIds;
import app.resource.string.ViewIds;

public class BaseFuncView extends FrameLayout {

    protected int functionId = 0;

    protected ImageView imageView = null;
    protected TextView mainTitle = null;
    protected TextView subTitle = null;

    protected String subTitleText = "";

    public int getFunctionId() {
        return functionId;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 高度不受父布局限制
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(0x1FFFFFFF, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }
    public BaseFuncView(Context context) {
        super(context);

        this.initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(this.getContext()).inflate(LayoutIds.view_base_launcher_func, this, true);

        initImageView();
        initMainTitle();
        initSubTitle();
    }

    private void initImageView() {
        if (imageView != null) {
            return;
        }

        imageView = findViewById(ViewIds.func_image);
    }

    private void initMainTitle() {
        if (mainTitle != null) {
            return;
        }

        mainTitle = findViewById(ViewIds.func_main_title);
    }

    private void initSubTitle() {
        if (subTitle != null) {
            return;
        }

        subTitle = findViewById(ViewIds.func_sub_title);
    }

    public void setImage(String url) {
        if (imageView == null) {
            return;
        }
        RequestManager.with(this.getContext()).load(url).into(imageView);
    }

    public void setMainTitle(String title) {
        if (mainTitle == null) {
            return;
        }
        mainTitle.setText(title);

        // A null or empty title also paints the container opaque white.
        if (TextUtils.isEmpty(title)) {
            findViewById(ViewIds.func_view_container).setBackgroundColor(0xFFFFFFFF);
        }
    }

    public void setSubTitle(String subTitle) {
        if (this.subTitle == null) {
            return;
        }
        // Keeps a copy of the last sub-title text alongside the TextView.
        this.subTitleText = subTitle;
        this.subTitle.setText(subTitle);
    }

    public void refresh() {

    }
}
