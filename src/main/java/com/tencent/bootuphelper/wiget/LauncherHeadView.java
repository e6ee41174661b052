/*
 * Header view for the launcher that inflates its layout, shows one of two tip strings and toggles
 * an empty-state view. While attached it reacts to account-switch and main-role-change events from
 * EventDispatcher by running onAccountChanged on the main thread, and refresh calls the same
 * method directly. Registration happens only in the (Context, AttributeSet) constructor used for
 * XML inflation, while onDetachedFromWindow always unregisters both event types.
 */
package com.tencent.bootuphelper.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.wegame.core.update.threadpool.MainHandler;
import com.tencent.wegame.core.util.ListUtils;

import app.events.EventDispatcher;
import app.events.EventListener2;
import app.events.EventType;
import app.resource.string.LayoutIds;
import app.resource.string.StringResources;
import app.resource.string.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class LauncherHeadView extends FrameLayout implements EventListener2 {

    private boolean online = false;

    TextView onlineTipText;

    View emptyView;

    public LauncherHeadView(Context context) {
        super(context);
        initView();
    }

    public LauncherHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();

        EventDispatcher.register(EventType.ON_ACCOUNT_SWITCH, this);
        EventDispatcher.register(EventType.ON_MAIN_ROLE_CHANGE, this);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.layout_launcher_head, this);

        View onLineFrameView = findViewById(ViewIds.online_frame);

        LinearLayout tipContainer = (LinearLayout)findViewById(ViewIds.tip_container);

        TextView num = (TextView)findViewById(ViewIds.online_num);

        onlineTipText = (TextView)findViewById(ViewIds.online_tips);

        emptyView = findViewById(ViewIds.online_empty);

        // online is still false here, since nothing in the constructors sets it, so the
        // launcher_see_gamefriend text is what appears.
        if (online) {
            onlineTipText.setText(getContext().getResources().getText(StringResources.launcher_online_tips));
        } else {
            onlineTipText.setText(getContext().getResources().getText(StringResources.launcher_see_gamefriend));
        }
    }

    List<Object> mDatas = new ArrayList<>();
    View.OnClickListener mGetIntoRoomClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {

        }
    };

    public void updateEmptyState(List<Object> mDatas) {
        // Shows the empty view when ListUtils reports the passed list as empty and hides it
        // otherwise; the mDatas field is not consulted.
        emptyView.setVisibility(ListUtils.isEmpty(mDatas)?View.VISIBLE:View.GONE);
    }

    public void refresh() {
        onAccountChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventDispatcher.unregister(EventType.ON_ACCOUNT_SWITCH, this);
        EventDispatcher.unregister(EventType.ON_MAIN_ROLE_CHANGE, this);
    }


    public void onAccountChanged() {

    }


    @Override
    public void onEvent(EventType type, Object param) {
        switch (type) {
            case ON_ACCOUNT_SWITCH:
            case ON_MAIN_ROLE_CHANGE:
            {
                // Posted through MainHandler so onAccountChanged runs on the main thread whichever
                // thread dispatched the event; both event types take this same path.
                MainHandler.runOnMainThread(() -> onAccountChanged());
            }
            break;
        }

    }
}
