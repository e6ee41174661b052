/*
 * Runs the system exchange through MessengerListener.sendPacket. start sends a scan request when
 * device details are missing, and a connect request otherwise. A scan reply stores the device
 * details and queues a connect 200 ms later. A connect reply is passed to onHandshake, and on
 * success a hello is sent every 10 seconds. Replies and failures arrive through onReply and
 * onRequest, matched by the request's business id; three hello failures in a row end in
 * onConnectionBroken.
 */
package com.tencent.motegame.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.log2.Logger;
import app.service2.ServiceLocator;
import com.tencent.motegame.channel.utils.PcConnectionUtils;
import com.tencent.motegame.proto.BusinessId;
import com.tencent.motegame.proto.ConnectRequest;
import com.tencent.motegame.proto.ConnectResponse;
import com.tencent.motegame.proto.EnumGameStreamingError;
import com.tencent.motegame.proto.EnumLaunchGameState;
import com.tencent.motegame.proto.HelloRequest;
import com.tencent.motegame.proto.RailScanRequest;
import com.tencent.motegame.proto.RailScanResponse;
import com.tencent.wegamex.service.business.SessionServiceProtocol;

import java.io.IOException;

/**
 * 发送"扫描"、"握手"和"心跳"命令的管理类
 */
class SystemMessenger implements Handler.Callback, MessageCallback {
    //region static
    private static final Logger.TaggedLogger log = MoteChannel.createLogger("SystemMessenger");
    //endregion

    //region private

    //心跳连续失败次数
    private int helloFailures = 0;

    //是否握手成功
    private boolean handshakeSuccess;

    /**
     * Both the packet sender and the receiver of all results; every method here calls it without a
     * null check.
     */
    private MessengerListener listener;

    //描述设备名称
    private String deviceName;
    //设备MAC地址
    private String macAddress;
    //设备类型
    private ChannelConfig.DeviceType deviceType;

    //handler
    private Handler handler;

    //endregion

    //region private util
    private void sendConnectRequest(){
        ConnectRequest.Builder req = new ConnectRequest.Builder();
        req.device_name(deviceName);
        req.mac_address(macAddress);
        req.device_type(deviceType.getValue());
        // The session web token goes out as the player ticket.
        String webToken = ServiceLocator.getService(SessionServiceProtocol.class).webToken();
        req.player_ticket(webToken);
        byte[] payload = req.build().encode();
        // Tagged SYSTEM so these packets are told apart from NORMAL business packets.
        NormalPacket packet = new NormalPacket(BusinessId.BusinessId_Connect.getValue(), payload, ChannelPacket.PacketType.SYSTEM);
        listener.sendPacket(packet, this);
    }

    private void sendHelloRequest() {
        HelloRequest.Builder req = new HelloRequest.Builder();
        byte[] payload = req.build().encode();
        NormalPacket packet = new NormalPacket(BusinessId.BusinessId_Hello.getValue(), payload, ChannelPacket.PacketType.SYSTEM);
        listener.sendPacket(packet, this);
    }

    private void sendScanRequest() {
        log.error("doScanPc");
        RailScanRequest.Builder req = new RailScanRequest.Builder();
        // The request message comes from PcConnectionUtils.
        req.request_msg = PcConnectionUtils.Companion.createRequestMessage();
        byte[] payload = req.build().encode();
        NormalPacket packet = new NormalPacket(BusinessId.BusinessIdScan.getValue(), payload, ChannelPacket.PacketType.SYSTEM);
        listener.sendPacket(packet, this);
    }

    private void scheduleConnect() {
        // Removing the pending message first keeps only one CONNECT queued.
        handler.removeMessages(CONNECT);
        handler.sendEmptyMessageDelayed(CONNECT, 200);
    }

    private void scheduleHello() {
        handler.removeMessages(HELLO);
        // Removing the pending message first keeps only one heartbeat queued, 10 s after the
        // latest success or failure.
        handler.sendEmptyMessageDelayed(HELLO, 10000L);
    }
    //endregion

    //region public

    private static final int HELLO = 0x1;

    private static final int CONNECT = 0x2;

    SystemMessenger(MessengerListener listener,
                    Looper looper,
                    String deviceName,
                    String macAddress,
                    ChannelConfig.DeviceType deviceType) {
        this.listener = listener;
        this.deviceName = deviceName;
        this.macAddress = macAddress;
        this.deviceType = deviceType;
        this.handler = new Handler(looper, this);
    }

    public void start(){

        // TextUtils.isEmpty treats null and "" alike, so either field missing leads to a scan
        // instead of a connect.
        if(TextUtils.isEmpty(macAddress) || TextUtils.isEmpty(deviceName)) {
            sendScanRequest();
        } else {
            sendConnectRequest();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HELLO:
                sendHelloRequest();
                break;
            case CONNECT:
                sendConnectRequest();
                break;
        }
        return false;
    }

    @Override
    public void onReply(ChannelPacket req, ChannelPacket resp) {
        if(req.getBusinessId() == BusinessId.BusinessIdScan.getValue()) {
            handleScanResponse(req);
        } else if(req.getBusinessId() == BusinessId.BusinessId_Connect.getValue()) {
            handleConnectResponse(req);
        } else if(req.getBusinessId() == BusinessId.BusinessId_Hello.getValue()) {
            log.info("onResponsePacket: received hello");
            // Only consecutive failures count toward the limit, so one success starts the count
            // again.
            helloFailures = 0;
            scheduleHello();
        }
    }

    @Override
    public void onRequest(ChannelError error, ChannelPacket req) {
        log.error("onResponseError: error=" + error + ", packet=" + req);
        if(req.getBusinessId() == BusinessId.BusinessIdScan.getValue()) {
            // Scan and connect failures both go to onHandshake with the negative ChannelError
            // code, state 0 and empty card info.
            listener.onHandshake(error.getCode(), 0, "");
        } else if (req.getBusinessId() == BusinessId.BusinessId_Connect.getValue()) {
            listener.onHandshake(error.getCode(), 0, "");
        } else if(req.getBusinessId() == BusinessId.BusinessId_Hello.getValue()) {
            helloFailures++;
            // Failures 1 and 2 retry after 10 s; the third reports the break and queues no further
            // hello.
            if (helloFailures >= 3) {
                log.error("connect is broken, cause hello timeout 3 times");
                listener.onConnectionBroken();
            } else {
                scheduleHello();
            }
        }
    }

    private void handleScanResponse(ChannelPacket packet) {
        RailScanResponse scanResponse = null;
        try {
            scanResponse = RailScanResponse.ADAPTER.decode(packet.getPayload());
            if (scanResponse != null) {
                deviceName = scanResponse.computer_name;
                macAddress = scanResponse.mac_address;
                // After a scan the device type is always ANDROID_MOBILE, whatever was configured.
                deviceType = ChannelConfig.DeviceType.ANDROID_MOBILE;
                // A connect is queued only when the scan gave a MAC address; onScanResult is
                // called in either case.
                if(!TextUtils.isEmpty(macAddress)) {
                    scheduleConnect();
                }
                listener.onScanResult(scanResponse);
            }
        } catch (IOException e) {
            e.printStackTrace();
            log.error("parse hand scan response error: " + e);
        }
    }

    private void handleConnectResponse(ChannelPacket packet) {
        ConnectResponse response = null;
        try {
            response = ConnectResponse.ADAPTER.decode(packet.getPayload());
            log.info("handleHandshakeResponse: errorType = " + response.result
                    + " errorCode = " + response.error_code);
            // Success unless the result is the launch-game error with a state other than launch
            // success. That error with kLaunchSuccess still counts as success, and any other
            // result does too.
            handshakeSuccess = response.result.intValue() != EnumGameStreamingError.kGameStreamingErrorLaunchGame.getValue()
                    || response.error_code.intValue() == EnumLaunchGameState.kLaunchSuccess.getValue();
            int gameStreamingError = response.result;
            int launchGameState = response.error_code;
            listener.onHandshake(gameStreamingError, launchGameState, response.video_card_info);
        } catch (IOException e) {
            e.printStackTrace();
            log.error("parse hand shake response error: " + e);
        }

        // If decoding threw, handshakeSuccess keeps its earlier value, which then decides whether
        // heartbeats are queued.
        if (handshakeSuccess) {
            scheduleHello();
        }
    }

    //endregion

    public interface MessengerListener {
        void onHandshake(int error, int state, String cardInfo);
        void onScanResult(RailScanResponse response);
        void onConnectionBroken();
        void sendPacket(NormalPacket packet, MessageCallback callback);
    }
}
