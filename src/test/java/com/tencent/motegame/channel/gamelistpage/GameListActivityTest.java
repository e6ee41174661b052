/*
 * Opens GameListActivity against a PC started by MotePcListActivityTest.startPc, and checks
 * listing, launching and a refused launch. openList pairs with the PC first and waits for
 * handshake code 0. It then creates GameLinkMessageService and registers its binder for
 * bindService, and starts the activity with the PC's address and speed port as extras. firstRow
 * binds the adapter's first item into a fresh holder so tests can click its views. tearDown
 * disconnects and resets both ChannelManager types named here before stopping the PC.
 */
package com.tencent.motegame.channel.gamelistpage;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tencent.gamelink.activities.StreamingVideoActivity;
import com.tencent.motegame.channel.ChannelConfig;
import com.tencent.motegame.channel.ChannelViewIds;
import com.tencent.motegame.channel.GameLinkMessageService;
import com.tencent.motegame.channel.guidepage.MotePcListActivityTest;
import com.tencent.motegame.channel.request.ChannelManager;
import com.tencent.motegame.channel.request.ScanListener;
import com.tencent.motegame.proto.RailScanResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import motegame.pc.PcHostStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameListActivityTest {
    private PcHostStandIn pc;
    /**
     * Set from the channel's callbacks and read by the await loop on the test thread.
     */
    private volatile Integer handshake;

    @Before
    public void setUp() throws Exception {
        pc = MotePcListActivityTest.startPc();
    }

    @After
    public void tearDown() {
        ChannelManager.disconnect();
        com.tencent.motegame.channel.ChannelManager.INSTANCE.reset();
        pc.stop();
    }

    /** Pairs with the PC as the PC list does, then opens its game list. */
    private GameListActivity openList() throws Exception {
        ChannelConfig.Builder builder = ChannelConfig.builder();
        // MotePcListActivityTest.pcPort is the channel port of the PC that startPc set up.
        builder.setHostAndPort("127.0.0.1", MotePcListActivityTest.pcPort);
        builder.setDevice("", "", ChannelConfig.DeviceType.ANDROID_MOBILE);
        ChannelManager.connect(builder.build());
        ChannelManager.setScanListener(new ScanListener() {
            @Override
            public void onSuccess(RailScanResponse rsp) {
            }

            @Override
            public void onError(int error, int state, String info) {
                handshake = error;
            }

            @Override
            public void onFailure(String clientAddress, Throwable t) {
                handshake = -1;
            }
        });
        MotePcListActivityTest.await(() -> handshake != null);
        // 0 from onError means the pairing succeeded; -1 from onFailure would fail here.
        assertEquals(0, (int) handshake);

        Application app = RuntimeEnvironment.getApplication();
        GameLinkMessageService service = Robolectric.buildService(GameLinkMessageService.class).create().get();
        // Any bindService to GameLinkMessageService now connects to this already-created instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GameLinkMessageService.class), service.onBind(new Intent()));
        Intent intent = new Intent(app, GameListActivity.class)
                .putExtra("server_address", "127.0.0.1").putExtra("check_server_net_speed_port", pc.speedPort);
        return Robolectric.buildActivity(GameListActivity.class, intent).setup().get();
    }

    /** The game list's first row, bound as the list binds it. */
    private static android.view.View firstRow(GameListActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(ChannelViewIds.recycler_game_list);
        // Waits until the adapter is set and holds exactly one game, the one the PC offers.
        MotePcListActivityTest.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created and bound by hand and is never attached to the list, so its
        // itemView shows item 0's data whether or not the list has laid out rows.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    @Test
    public void listsThePcsGames() throws Exception {
        GameListActivity activity = openList();
        assertEquals("Stand-in Racer", ((TextView) firstRow(activity).findViewById(ChannelViewIds.tv_game_name)).getText().toString());
        // the page's loading state gives way to the list
        assertTrue(activity.findViewById(ChannelViewIds.recycler_game_list).isShown());
    }

    @Test
    public void launchingAGameChecksTheNetworkThenOpensItsStream() throws Exception {
        GameListActivity activity = openList();
        // Clicking the row's connect view starts the launch: a network check, the PC launch, then
        // the stream page.
        firstRow(activity).findViewById(ChannelViewIds.tv_connect).performClick();

        // peek waits without consuming, and get then takes the Intent to inspect it.
        MotePcListActivityTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent stream = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreamingVideoActivity.class.getName(), stream.getComponent().getClassName());
        // The stream page gets the PC's stream port in a kcpgamelink URL under the videoPath
        // extra.
        assertEquals("kcpgamelink://127.0.0.1:" + pc.streamPort, stream.getStringExtra("videoPath"));
        assertTrue(pc.launched.contains(1001));
    }

    /**
     * Returns the first non-empty TextView text found depth-first in a toast's view tree, or null
     * if there is none.
     */
    private static String toastText(android.view.View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String t = toastText(((android.view.ViewGroup) v).getChildAt(i));
                if (t != null && !t.isEmpty()) return t;
            }
        }
        return null;
    }

    /** A launch the PC refuses shows its reason and opens no stream; the next launch is not held back by it. */
    @Test
    public void refusedLaunchShowsTheReasonAndTheNextLaunchStillRuns() throws Exception {
        GameListActivity activity = openList();
        android.view.View row = firstRow(activity);
        // The row was bound while the game was listed, so it still shows the game after the PC's
        // list is cleared, and its launch is then refused.
        pc.games.clear();
        row.findViewById(ChannelViewIds.tv_connect).performClick();

        // The string resource the refusal is expected to show as a toast.
        String reason = activity.getString(com.tencent.motegame.channel.R.string.mote_channel_utils_4);
        MotePcListActivityTest.await(() -> ShadowToast.getLatestToast() != null
                && reason.equals(toastText(ShadowToast.getLatestToast().getView())));
        // peek shows that no activity start was recorded after the refusal.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        assertTrue(pc.launched.isEmpty());

        // With the game restored, the same row's click has to go through, showing the refusal left
        // no state that blocks it.
        pc.games.put(1001, "Stand-in Racer");
        row.findViewById(ChannelViewIds.tv_connect).performClick();
        MotePcListActivityTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(StreamingVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // singletonList checks that only one launch was recorded in total: the refused click added
        // nothing and the second click added 1001 once.
        assertEquals(java.util.Collections.singletonList(1001), pc.launched);
    }
}
