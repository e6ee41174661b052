/*
 * Shows an inflated hint layout with play, no-play and back controls and forwards each tap to the
 * one MobileVideoListener given through setMobileVideoListener. Play reports onStateChanged(true),
 * no-play reports onStateChanged(false), and back reports onPrimaryAction. Taps made before a
 * listener is set are dropped, and the file size is accepted but ignored.
 */
package com.tencent.wegame.videoplayer.common.View;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.wegame.cloudplayer.CloudPlayerIds;
import com.tencent.wegame.cloudplayer.LayoutIds;
import com.tencent.wegame.videoplayer.core.DeviceUtils;
import com.tencent.wegame.video.callback.MobileVideoView;

/**
 * 视频网络检测的界面，针对非wifi，播放的提醒界面
 */

public class VideoNetChangeHintView extends FrameLayout implements MobileVideoView {
    /**
     * A field initializer, so it already exists when the constructor's initView attaches it to the
     * back icon; it reads mPlayerLis at click time.
     */
    View.OnClickListener mBackListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mPlayerLis != null) {
                mPlayerLis.onPrimaryAction();
            }
        }
    };
    private MobileVideoView.MobileVideoListener mPlayerLis;
    /**
     * 上下文环境
     */
    private Context mContext;

    public VideoNetChangeHintView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * 网络提醒界面的初始化
     */
    private void initView() {
        // Inflating with this view as the root attaches the children, which is what lets the
        // findViewById calls below find them.
        FrameLayout.inflate(getContext(), LayoutIds.wifi_hint_view, this);
        TextView tv_play = (TextView) findViewById(CloudPlayerIds.tv_play);
        TextView tv_no_play = (TextView) findViewById(CloudPlayerIds.tv_no_play);
        View bottomView = findViewById(CloudPlayerIds.net_hint_container);
        // The container's background is forced to black in code, whatever the layout sets.
        bottomView.setBackgroundColor(mContext.getResources().getColor(android.R.color.black));

        tv_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayerLis != null) {
                    mPlayerLis.onStateChanged(true);
                }
            }
        });
        tv_no_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayerLis != null) {
                    mPlayerLis.onStateChanged(false);
                }
            }
        });

        ImageView back = (ImageView) findViewById(CloudPlayerIds.iv_back);
        //获取像素点
        int px_rate = (int) (DeviceUtils.density * 16);
        back.setPadding(px_rate, (int) (px_rate * 0.65), 0, 0);

        back.setOnClickListener(mBackListener);
    }

    @Override
    public void setMobileVideoListener(MobileVideoListener playerLis) {
        // All three click handlers read this field when tapped, so replacing or nulling it takes
        // effect at once.
        mPlayerLis = playerLis;
    }

    @Override
    public void setFileSize(long fileSize) {

    }

}
