/*
 * Keeps one non-blocking TCP connection and moves bytes between the socket and an OutputSink. All
 * socket work runs on the thread of the given Looper, driven by handler messages. setListener
 * posts SOCKET_INIT, and doStart then connects, posts SOCKET_CHECK and arms a 45 second timeout.
 * doCheck polls the selector and posts itself again while running. Incoming frames are rebuilt
 * across polls in headerBuffer and payloadBuffer before their payload goes to listener.write.
 * Outgoing bytes are pulled from listener.writeTo whenever the socket is writable.
 */
package com.tencent.motegame.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log2.Logger;
import com.tencent.wegame.framework.common.appinfo.ResourceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

/**
 * 基于NIO的TCP连接管理
 */
public class AsyncBytesChannel implements BytesChannel, Handler.Callback {
    //region static
    private static final Logger.TaggedLogger log = MoteChannel.createLogger("AsyncBytesChannel");
    //endregion

    //region private

    private Selector selector;

    private SocketChannel socketChannel;

    /**
     * Scratch array that receives the two header bytes so they can be compared with
     * MoteChannel.MAGIC_HEAD; its length also sizes headerBuffer.
     */
    private byte[] header = new byte[2];
    private int payloadLength = 0;
    private byte[] trailer = new byte[1];
    /**
     * Six bytes: the two header bytes plus a four-byte length, which ByteBuffer reads big-endian
     * to match DataOutputStream.writeInt on the sending side.
     */
    private ByteBuffer headerBuffer = ByteBuffer.allocate(header.length + 4);
    /**
     * Null between frames; allocated only once a header is complete, sized to the payload plus the
     * trailer byte.
     */
    private ByteBuffer payloadBuffer = null;


    /**
     * True from a successful initSocketChannel until doStop; it stops repeated starts and ends the
     * SOCKET_CHECK loop.
     */
    private boolean running;

    private Handler handler;
    private SocketAddress address;
    private OutputSink listener;

    /**
     * Only ever set to true in this class, so listener.flush fires at most once per instance.
     */
    private boolean connectNotified;

    //endregion

    // region private

    // region select manager

    /**
     * 处理socket数据
     */
    private void processSelectedKeys() throws IOException {
        if (selector == null) {
            return;
        }
        // The 10 ms timeout keeps the looper thread from blocking; zero ready keys just ends this
        // poll.
        int readyChannels = selector.select(10);
        if (readyChannels <= 0) {
            //没有数据
            return;
        }
        // Keys are ready but the channel is neither connecting nor connected, so the peer is
        // treated as gone and the partial frame is dropped.
        if (!socketChannel.isConnectionPending() && !socketChannel.isConnected()) {
            //服务端断开连接，抛异常
            resetBuffers();
            throw new SocketException("server closed socket");
        }

        Set<SelectionKey> selectedKeys = selector.selectedKeys();
        Iterator<SelectionKey> keyIterator = selectedKeys.iterator();

        while (keyIterator.hasNext()) {
            SelectionKey key = keyIterator.next();

            if (key.isConnectable()) {
                //完成连接
                socketChannel.finishConnect();
                // The connection is up, so the pending 45 second timeout must not fire.
                handler.removeMessages(SOCKET_CONNECT_TIMEOUT);
                notifyConnected();
            }
            // Read takes precedence: a key that is both readable and writable is only read in this
            // pass and written on a later poll.
            if (key.isReadable()) {
                //读取数据
                handleRead();
            } else if (key.isWritable()) {
                //数据可以写，此时尝试写入数据
                handleWrite();
            }

            // Selected keys stay in the set until removed; without this the same key would be
            // handled again on the next select.
            keyIterator.remove();
        }
    }

    /**
     * 关闭socket连接，释放资源
     */
    private void destroySocketChannel() throws IOException {
        // Needs both fields non-null; it is reached only through doStop while running is true.
        log.info("destroySocketChannel");
        //关闭连接
        socketChannel.close();
        socketChannel = null;
        //关闭selector
        selector.close();
        selector = null;
    }

    //endregion

    private void doCheck() {
        try {
            processSelectedKeys();
        } catch (IOException e) {
            log.error("doCheck occurred exception: " + e);
            // Any IO failure during a poll, including a bad frame from handleRead, is reported to
            // the listener and closes the connection.
            if (listener != null) {
                listener.onError(ResourceUtils.getString(R.string.async_bytes_channel), e);
            }
            doStop();
            return;
        }
        if (!running) {
            return;
        }
        // Polls again about 1 ms later, so the select timeout rather than this delay sets the
        // polling pace.
        long delay = 1;
        handler.sendEmptyMessageDelayed(SOCKET_CHECK, delay);
    }

    private void doStart() {
        //正在运行
        if (running) {
            return;
        }

        try {
            initSocketChannel();
            // Set before connect so that a connect failure picks the second error text and closes
            // the opened channel through doStop. If initSocketChannel fails, running stays false
            // and doStop is skipped.
            running = true;
            log.info("doStart: connect to server: " + address);
            socketChannel.connect(address);
        } catch (IOException e) {
            log.error("doStart occurred exception: " + e);
            if (listener != null) {
                listener.onError(ResourceUtils.getString(running ?
                        R.string.async_bytes_channel_2 : R.string.async_bytes_channel_3), e);
            }
            if (running) {
                doStop();
            }
            return;
        }

        // Drops INIT messages queued by repeated setListener calls.
        handler.removeMessages(SOCKET_INIT);
        handler.sendEmptyMessage(SOCKET_CHECK);
        // 45 * 1000 = 45000 ms; processSelectedKeys cancels this once the connect completes.
        handler.sendEmptyMessageDelayed(SOCKET_CONNECT_TIMEOUT, 45 * 1000L);
    }

    private void doStop() {
        log.info("doStop");
        // Repeated stop requests are harmless because only the first one closes anything.
        if (!running) {
            return;
        }
        running = false;
        try {
            destroySocketChannel();
        } catch (IOException e) {
            log.error("doStop occurred exception: " + e);
        }
    }


    private void handleConnectTimeout() {
        log.error("handleConnectTimeout");
        if (listener != null) {
            listener.onError(ResourceUtils.getString(R.string.async_bytes_channel_1), new SocketTimeoutException());
        }
        doStop();
    }

    private void notifyConnected() {
        if (!connectNotified) {
            connectNotified = true;
            if (listener != null) {
                listener.flush();
            }
        }
    }

    /**
     * A frame may arrive over several polls, so progress is kept in headerBuffer and payloadBuffer
     * between calls. Example: a length of 10 allocates an 11-byte payloadBuffer; when it is full,
     * 10 bytes go to the listener and the last byte fills trailer, which is not compared with
     * anything. The loop keeps going while reads return data, so one call can deliver several
     * frames.
     */
    private void handleRead() throws IOException {
        /*
         * 消息格式:
         *     header(2字节) + int32 length + content(length字节) + trailer(1字节)
         */
        int readBytesCount;
        do {
            //先解填充头
            if (headerBuffer.hasRemaining()) {
                readBytesCount = socketChannel.read(headerBuffer);
                if (readBytesCount == -1) {
                    //服务端断开连接，抛异常
                    resetBuffers();
                    throw new SocketException("server closed socket");
                }
                // Progress on a partial header goes back to the loop test, which is true, so the
                // read is retried; a zero-byte read falls through to the break instead.
                if (readBytesCount > 0 && headerBuffer.hasRemaining()) {
                    //继续填充消息头
                    continue;
                }
                if (!headerBuffer.hasRemaining()) {
                    //填充消息头完成
                    ((Buffer) headerBuffer).flip();
                    headerBuffer.get(header);
                    if (!Arrays.equals(header, MoteChannel.MAGIC_HEAD)) {
                        //header不一致
                        resetBuffers();
                        throw new SocketException("unrecognized packet: header mismatch");
                    }
                    payloadLength = headerBuffer.getInt();
                    // The upper bound keeps payloadLength + trailer.length from overflowing;
                    // Integer.MAX_VALUE plus 1 would wrap to a negative allocation size.
                    if (payloadLength < 0 || payloadLength > Integer.MAX_VALUE - trailer.length) {
                        //长度非法
                        resetBuffers();
                        throw new SocketException("unrecognized packet: invalid length");
                    }
                    payloadBuffer = ByteBuffer.allocate(payloadLength + trailer.length);
                } else {
                    //header没填充满，不需要读取Payload
                    break;
                }
            }

            // Reached only when the header has been read, since payloadBuffer is null until then.
            if (payloadBuffer != null && payloadBuffer.hasRemaining()) {
                //填充数据内容
                readBytesCount = socketChannel.read(payloadBuffer);
                if (readBytesCount == -1) {
                    //服务端断开连接
                    resetBuffers();
                    throw new SocketException("server closed socket");
                }
                if (readBytesCount > 0 && payloadBuffer.hasRemaining()) {
                    //继续读剩余数据
                    continue;
                }
                if (!payloadBuffer.hasRemaining()) {
                    //消息已填充完整
                    ((Buffer) payloadBuffer).flip();
                    byte[] payload = new byte[payloadLength];
                    payloadBuffer.get(payload);
                    payloadBuffer.get(trailer);
                    if (listener != null) {
                        listener.write(payload);
                    }
                    // Logs the full backing arrays, so the size is 6 + payloadLength + 1.
                    log.verbose(String.format("handleRead: size=%s, fullpacket=%s%s",
                            headerBuffer.array().length + payloadBuffer.array().length,
                            toHex(headerBuffer.array(), 0, headerBuffer.array().length),
                            toHex(payloadBuffer.array(), 0, payloadBuffer.array().length)));
                } else {
                    //内容未填充完整，不执行下一步
                    break;
                }
            } else {
                //缓存的Payload内容为空
                break;
            }
            // Frees this frame's state so the next loop pass starts on a new header.
            resetBuffers();
        } while (readBytesCount > 0);


    }

    private void handleWrite() throws IOException {

        ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
        if (listener != null) {
            // The listener fills the stream with whatever is pending; when the listener is null or
            // has nothing, no socket write is made.
            listener.writeTo(outputBuffer);
        }

        if (outputBuffer.size() == 0) {
            return;
        }

        byte[] buf = outputBuffer.toByteArray();
        log.verbose("handleWrite: data=0x" + toHex(buf, 0, buf.length));

        ByteBuffer byteBuffer = ByteBuffer.wrap(buf);
        // A non-blocking write may accept only part of the buffer, so this spins until every byte
        // is written.
        while (byteBuffer.hasRemaining()) {
            socketChannel.write(byteBuffer);
        }
    }

    /**
     * 初始化Socket通道
     */
    private void initSocketChannel() throws IOException {
        log.debug("initSocketChannel");
        //打开并配置SocketChannel
        socketChannel = SocketChannel.open();//打开
        // Non-blocking mode is required before register; SelectableChannel.register rejects
        // channels in blocking mode.
        socketChannel.configureBlocking(false);//非阻塞

        //打开Selector
        selector = Selector.open();
        //注册监听消息
        socketChannel.register(selector, SelectionKey.OP_CONNECT |
                SelectionKey.OP_READ |
                SelectionKey.OP_WRITE);
    }

    /**
     * Puts the frame reader back to expecting a fresh header; it is called after each delivered
     * frame and before each protocol error is thrown.
     */
    private void resetBuffers() {
        ((Buffer) headerBuffer).clear();
        payloadLength = 0;
        if (payloadBuffer != null) {
            ((Buffer) payloadBuffer).clear();
            payloadBuffer = null;
        }
    }

    //endregion

    //region public

    @Override
    public void setListener(OutputSink listener) {
        this.listener = listener;
        // Setting a listener also starts the connection; doStart ignores the request if it is
        // already running.
        handler.sendEmptyMessage(SOCKET_INIT);
    }

    private static final int SOCKET_INIT = 0x01;
    private static final int SOCKET_STOP = 0x02;
    private static final int SOCKET_CHECK = 0x03;
    private static final int SOCKET_CONNECT_TIMEOUT = 0x04;

    public AsyncBytesChannel(Looper looper, SocketAddress address) {
        // Every message, and so every socket operation, runs on this looper's thread.
        handler = new Handler(looper, this);
        this.address = address;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SOCKET_INIT:
                doStart();
                break;
            case SOCKET_CHECK:
                doCheck();
                break;
            case SOCKET_STOP:
                doStop();
                break;
            case SOCKET_CONNECT_TIMEOUT:
                handleConnectTimeout();
                break;
        }
        // Returning false also lets the Handler's own handleMessage run, which does nothing here.
        return false;
    }

    @Override
    public void stop() {
        // The listener is cleared at once on the caller's thread, so nothing more is delivered.
        // The pending work is cancelled and the close itself is queued to the looper thread.
        listener = null;
        handler.removeMessages(SOCKET_INIT);
        handler.removeMessages(SOCKET_CHECK);
        handler.removeMessages(SOCKET_CONNECT_TIMEOUT);
        handler.sendEmptyMessage(SOCKET_STOP);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    //endregion

    //region static util

    public static String toHex(byte[] array, int offset, int length) {
        // length is used as an exclusive end index, not a count: toHex(a, 2, 5) prints bytes 2 to
        // 4, and any offset at or past it gives an empty string.
        if (offset >= length) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < length; i++) {
            sb.append(String.format("%02x", array[i]));
        }
        return sb.toString();
    }

    //endregion
}
