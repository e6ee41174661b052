/*
 * Shows cloud games in a RecyclerView, one row per GameListItem with a cover image, a name and an
 * action label, and starts a game when that label is tapped. Rows come from setItems. updateItem
 * and removeItem later change the same list by game id, because GameListItem equality compares
 * only the id. A tap runs onGameClicked, which checks the item's state and the network, logs a
 * click event, then passes the activity, item, source and sourceId to ChannelManager to launch.
 */
package com.tencent.motegame.channel.gamelistpage;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.motegame.channel.ChannelManager;
import com.tencent.motegame.channel.ChannelStringRes;
import com.tencent.motegame.channel.ChannelViewIds;
import com.tencent.motegame.channel.DrawableResources;
import com.tencent.motegame.channel.LayoutIds;
import com.tencent.motegame.proto.RailGameSupportedState;
import com.tencent.wegame.core.AppContextHolder2;
import com.tencent.wegame.core.ads.ToastUtil;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;
import com.tencent.wegame.service.business.ReportServiceProtocol;
import com.tencent.wegame.framework.common.netstate.NetworkUtils;
import app.service2.ServiceLocator;
import app.log2.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class GameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide loads, for layout inflation and as the host passed to the launch call. source
     * and sourceId are passed on unchanged with each launch.
     */
    private FragmentActivity activity;
    private String source;
    private int sourceId;

    public GameListAdapter(FragmentActivity activity, String source, int source_id) {
        this.activity = activity;
        this.source = source;
        this.sourceId = source_id;
    }

    /**
     * Backing list for all rows. It is never replaced, only cleared and refilled, so the reference
     * returned by getItems stays current.
     */
    private List<GameListItem> items = new ArrayList<>();


    private class GameViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private TextView nameText;
        private TextView actionText;

        GameViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(ChannelViewIds.image_game_cover);
            nameText = itemView.findViewById(ChannelViewIds.tv_game_name);
            actionText = itemView.findViewById(ChannelViewIds.tv_connect);
        }
    }


    private void onGameClicked(GameListItem entry) {
        int state = entry.getState();
        // Only states 0, 301 and 302, the same set isAvailableState accepts, lead to a launch. Any
        // other state ignores the tap without reporting it.
        if (state == 0
                || state == 301
                || state == 302) {
            //埋点：点击云游戏游戏面板：
            reportGameClick(entry.getGameId());

            // The click is logged before this check, so a tap while offline is still counted. It
            // then shows a long toast and stops before launching.
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder2.onKickOff())) {
                ToastUtil.showToast(ResourceUtils.getString(ChannelStringRes.game_list_adapter_1),
                        Toast.LENGTH_LONG);
                return;
            }

            ChannelManager.INSTANCE.launchGame(activity, entry, source, sourceId);
        }
    }

    public void updateItem(GameListItem entry) {
        if (getItemCount() <= 0) {
            return;
        }

        // indexOf matches by game id, so entry may be a fresh object built elsewhere. The stored
        // instance is the one that gets updated.
        int index = items.indexOf(entry);
        if (index < 0) {
            return;
        }
        GameListItem item = items.get(index);

        // Nothing happens when the state is unchanged. For example, with stored state 0 and
        // incoming state 100, the state becomes 100. isAvailableState(100) is false, so the row is
        // removed and the whole list is redrawn.
        if (item.getState() != entry.getState()) {
            item.setState(entry.getState());
            if (!GameListItem.isAvailableState(item.getState())) {
                items.remove(index);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GameViewHolder) {
            final GameViewHolder itemHolder = (GameViewHolder) holder;
            final GameListItem item = items.get(position);
            try {
                // If the Glide load throws one of these two exceptions, a warning is logged and
                // the name and label below still bind.
                com.bumptech.glide.Glide.with(activity).load(item.iconUrl).centerCrop().placeholder(DrawableResources.wg_game_default_icon).into(itemHolder.coverImage);
            } catch (IllegalArgumentException | IllegalStateException e) {
                Logger.warn("GameListAdapter", e.getMessage());
            }
            itemHolder.nameText.setText(item.getGameName());
            // A kNotSupported game shows the coming-soon label on a disabled action view. Any
            // other value shows the normal label, enabled.
            if (item.supportedState == RailGameSupportedState.kNotSupported.getValue()) {
                itemHolder.actionText.setText(ResourceUtils.getString(ChannelStringRes.coming_soon));
                itemHolder.actionText.setEnabled(false);
            } else {
                itemHolder.actionText.setText(ResourceUtils.getString(ChannelStringRes.game_list_adapter));
                itemHolder.actionText.setEnabled(true);
            }
            itemHolder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGameClicked(item);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameViewHolder(LayoutInflater.from(activity).inflate(LayoutIds.game_list_item_new, parent, false));
    }

    /**
     * A null list leaves the current rows untouched. The list is copied, but nothing is notified
     * here, so the caller must refresh the adapter afterwards.
     */
    public void setItems(List<GameListItem> itemList) {
        if (itemList == null) {
            return;
        }
        items.clear();
        items.addAll(itemList);
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it reach the adapter without
     * any notify.
     */
    public List<GameListItem> getItems() {
        return this.items;
    }

    public void removeItem(GameListItem entry) {
        if (getItemCount() <= 0) {
            return;
        }

        int index = items.indexOf(entry);
        if (index < 0) {
            return;
        }
        items.remove(index);
        notifyDataSetChanged();
    }

    private void reportGameClick(int gameId) {
        Properties properties = new Properties();
        properties.put("GameId", gameId);
        ServiceLocator.getService(ReportServiceProtocol.class).traceEvent(AppContextHolder2.onKickOff(),
                "20008001", properties);
    }
}
