/*
 * Base class for components that follow one message type on a MoteChannel.
 * ChannelManager.bindHandler registers the inner listener. Incoming packets whose business id
 * equals that type go to onMessage. Connection events update the current and previous state before
 * onStateChanged runs.
 */
package com.tencent.motegame.channel.request;

import com.tencent.motegame.channel.ChannelPacket;
import com.tencent.motegame.channel.ChannelState;
import com.tencent.motegame.channel.MessageListener;
import com.tencent.motegame.channel.MoteChannel;

public abstract class GameRecyclerHandler  {

    private int messageType;

    private ChannelState state;

    private ChannelState previousState;

    public GameRecyclerHandler(int messageType) {
        this.messageType = messageType;
    }


    /**
     * A single listener instance per handler means unbind removes exactly the object that bind
     * added.
     */
    private MessageListener listener = new MessageListener() {
        @Override
        public void onMessage(ChannelPacket message) {
            if (message.getBusinessId() == messageType) {
                GameRecyclerHandler.this.onMessage(message);
            }
        }

        @Override
        public void onConnectionEvent(ChannelState state) {
            // The old state is saved before it is overwritten, so getPreviousState shows the state
            // just before this event.
            previousState = GameRecyclerHandler.this.state;
            GameRecyclerHandler.this.state = state;
            GameRecyclerHandler.this.onStateChanged(state);
        }
    };

    void bind(MoteChannel channel) {
        // Binding resets the history: previousState stays null until the first event after
        // binding, and state starts from the channel's current state.
        previousState = null;
        state = channel.getState();
        channel.addListener(listener);
    }

    void unbind(MoteChannel channel) {
        channel.removeListener(listener);
    }

    protected void onStateChanged(ChannelState state) {

    }

    protected abstract void onMessage(ChannelPacket packet);

    public ChannelState getPreviousState() {
        return previousState;
    }

    public ChannelState getState() {
        return state;
    }

}
