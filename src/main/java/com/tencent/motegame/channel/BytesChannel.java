/*
 * Contract for a byte transport: setListener attaches the sink and starts it, stop ends it.
 */
package com.tencent.motegame.channel;

public interface BytesChannel {

    void setListener(OutputSink listener);

    boolean isRunning();

    void stop();
}
