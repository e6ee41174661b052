/*
 * Measures connect latency and download throughput and reports begin, progress, a graded result or
 * an error to a caller's listener. startTest validates the address and hands it to one reused
 * SpeedTestWorker. With a port above zero the worker reads raw bytes from that host over a socket;
 * otherwise it asks a service for the address and downloads a file over HTTP. Each test runs on a
 * new thread recorded in runner, and a thread that is no longer runner, or that sees cancelled
 * set, stops without reporting. The worker's listener stores delay and speed here, grades them and
 * clears the caller listener.
 */
package com.tencent.gamelink.services;

import android.util.Patterns;

import com.tencent.gamelink.gamelinkproxy.GameLinkProxy;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import zennorio.log.LogFacade;

import retrofit2.Callback;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkSpeedTester {

    /**
     * DOING from start2 until the current run's thread ends or cancel is called.
     */
    private enum SpeedTestState {
        SPEED_TEST_STOP, SPEED_TEST_DOING
    }

    /**
     * True after a result and false after an error; it keeps the last outcome while a new test
     * runs.
     */
    private boolean finished = false;
    private int speed = 0;
    /**
     * Set by onDelay before onFinish on both paths, so grading uses this run's latency.
     */
    private int delay = 0;
    private SpeedTestWorker worker;
    private GameLinkProxy.GameLinkCheckNetworkStatusEvent listener;

    /**
     * Holder class: the instance is built on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final NetworkSpeedTester instance = new NetworkSpeedTester();
    }


    private NetworkSpeedTester() {
    }

    public static NetworkSpeedTester getInstance() {
        return SingletonHolder.instance;
    }

    public int getDelay() {
        return delay;
    }

    /**
     * Returns false only for a malformed IP or a port outside 0 to 65535. A null ip, or a valid ip
     * with port 0, leads to the address lookup, because start2 uses the socket stream only when
     * the port is above zero.
     */
    public boolean startTest(String ip, int port,
                             final GameLinkProxy.GameLinkCheckNetworkStatusEvent listener) {

        String testIp;
        int testPort;
        if (null != ip) {
            boolean b = Patterns.IP_ADDRESS.matcher(ip).matches();
            if (!b) {
                LogFacade.error("ZennoRio SpeedTest", "ip is invalid:" + ip);
                return false;
            }

            if (port < 0 || port > 65535) {
                LogFacade.error("ZennoRio SpeedTest", "port is invalid:" + port);
                return false;
            }
            testIp = ip;
            testPort = port;
        } else {
            testIp = "";
            testPort = 0;
        }

        // Replaces any earlier caller listener; start2 cancels the earlier run, so that run does
        // not report to the new listener.
        this.listener = listener;
        if (null == worker) {
            // The worker and its listener are built once and reused; the listener reads the outer
            // listener field on each event, so later callers are reached.
            worker = new SpeedTestWorker();
            worker.setListener(new NetworkSpeedTester.SpeedTestListener() {
                @Override
                public void onBegin() {
                    if (NetworkSpeedTester.this.listener != null) {
                        NetworkSpeedTester.this.listener.onCheckNetworkStatusBegin();
                    }
                }

                @Override
                public void onFinish(int speed) {
                    NetworkSpeedTester.this.speed = speed;
                    finished = true;
                    if (NetworkSpeedTester.this.listener != null) {
                        LogFacade.info("ZennoRio SpeedTest", "speed test finish: " + NetworkSpeedTester.this.speed + "KB/s, " + NetworkSpeedTester.this.delay + "ms");
                        GameLinkProxy.NetworkSpeedStatusInfo result = new GameLinkProxy.NetworkSpeedStatusInfo();
                        result.delay = NetworkSpeedTester.this.delay;
                        result.speed = NetworkSpeedTester.this.speed;

                        // Thresholds are in ms and KB/s and are checked in order: delay above 100
                        // gives level 3, else speed below 500 gives 3, else delay above 30 or
                        // speed below 2048 gives 2, else 1. Example: 40 ms and 3000 KB/s give
                        // level 2, and 20 ms and 2048 KB/s give level 1.
                        if (NetworkSpeedTester.this.delay > 100) {
                            result.level = 3;
                            result.msg = "网络延时太高，达不到运行要求";
                        } else if (NetworkSpeedTester.this.speed < 500) {
                            result.level = 3;
                            result.msg = "网络速度太慢，达不到运行要求";
                        } else if (NetworkSpeedTester.this.delay > 30 || NetworkSpeedTester.this.speed < 2048) {
                            result.level = 2;
                            result.msg = "网络速度较慢或者延迟较大，可能卡顿";

                        } else {
                            result.level = 1;
                            result.msg = "完美运行";
                        }

                        NetworkSpeedTester.this.listener.onCheckNetworkStatusFinish(result);
                        // Cleared so the caller gets exactly one outcome; later events from this
                        // run no longer reach it.
                        NetworkSpeedTester.this.listener = null;
                    }
                }

                @Override
                public void onError(int error, String errorMsg) {
                    // An error clears finished even when an earlier test had finished.
                    finished = false;
                    if (NetworkSpeedTester.this.listener != null) {
                        NetworkSpeedTester.this.listener.onCheckNetworkStatusError(error, errorMsg);
                        NetworkSpeedTester.this.listener = null;
                    }

                }

                @Override
                public void onProgress(int progress) {
                    if (NetworkSpeedTester.this.listener != null) {
                        NetworkSpeedTester.this.listener.onCheckNetworkStatusProcess(progress);
                    }

                }

                @Override
                public void onDelay(int millsSeconds) {
                    // Only stored here; onFinish reads it when it grades the run.
                    NetworkSpeedTester.this.delay = millsSeconds;

                }
            });
        }

        // A null ip always goes to the address lookup; otherwise the validated host and port are
        // passed on.
        if (null != ip) {
            LogFacade.info("ZennoRio SpeedTest", "stare netstatus test with:" + ip + ":" + port);
            worker.start2(testIp, testPort);
        } else {
            worker.start2(null, 0);
        }

        return true;
    }

    public boolean isFinished() {
        return finished;
    }


    /**
     * Cancels the worker if one exists; the caller listener stays set, but a cancelled run reports
     * neither finish nor error.
     */
    public void stop() {
        if (null != worker) {
            worker.cancel();
        }

    }

    private interface SpeedTestListener {
        void onBegin();

        void onFinish(int speed);

        void onError(int errorCode, String errorMsg);

        void onProgress(int progress);

        void onDelay(int delay);
    }

    private class SpeedTestWorker {
        /**
         * Shared by every HTTP run, with 5 s connect and read timeouts, so a stalled download ends
         * in an IOException.
         */
        private OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(5L, TimeUnit.SECONDS).readTimeout(5L, TimeUnit.SECONDS).build();
        private NetworkSpeedTester.SpeedTestState state = NetworkSpeedTester.SpeedTestState.SPEED_TEST_STOP;
        NetworkSpeedTester.SpeedTestListener listener;
        private Call call;
        /**
         * Set by cancel while a run is in progress; cleared by start2, by the address callbacks
         * and by the current run's thread when it ends.
         */
        private boolean cancelled;
        /**
         * Thread of the current run. It is volatile because each worker thread compares itself
         * with it to decide whether it is still current.
         */
        private volatile Thread runner;
        /**
         * Running byte total used for progress percentages; start2 resets it.
         */
        private long downloadedBytes;
        /**
         * The pending address request. Callbacks for any other call, or after cancel has set this
         * to null, are ignored.
         */
        retrofit2.Call<PallasApiService.GetTestSpeedAddressRespone> addressCall;

        public SpeedTestWorker() {
        }


        /**
         * Returns the TCP connect time in milliseconds, or -1 when the connect fails or times out
         * after timeOut ms; the socket is closed in both cases.
         */
        private int pingOnce(String host, int port, int timeOut) {
            int delay = -1;
            Socket socket = new Socket();

            try {
                InetSocketAddress socketAddress = new InetSocketAddress(host, port);
                long start = System.nanoTime();
                socket.connect(socketAddress, timeOut);
                long end = System.nanoTime();
                // Nanoseconds to whole milliseconds. A connect faster than 1 ms gives 0, which
                // measureLatency still counts as a success.
                delay = (int) (((end - start) / 1000L) / 1000L);
            } catch (Exception e) {
                LogFacade.error("ZennoRio SpeedTest", "errror when connect:" + e.getMessage());
            }

            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return delay;
        }

        private void notifyDelay(int delay) {
            LogFacade.info("ZennoRio SpeedTest", "NotifyDelay:" + String.valueOf(delay) + "ms");
            NetworkSpeedTester.SpeedTestListener l = this.listener;
            if (l != null) {
                l.onDelay(delay);
            }

        }

        /**
         * Adds the chunk to the total and reports the total as a percentage of the expected
         * length. Example: totals of 512 and then 1024 bytes of a 2048-byte body report 25 and
         * then 50.
         */
        private void notifyProgress(int progress, long bytes) {
            NetworkSpeedTester.SpeedTestListener l = this.listener;
            if (l != null) {
                this.downloadedBytes += (long) progress;
                int percentage = (int) ((float) (this.downloadedBytes * 100L) / (float) bytes);
                l.onProgress(percentage);
            }

        }

        private void notifyError(int errorCode, String errorMsg) {
            LogFacade.error("ZennoRio SpeedTest", "NotifyError error:" + String.valueOf(errorCode) + ", msg:" + errorMsg);
            NetworkSpeedTester.SpeedTestListener l = this.listener;
            if (l != null) {
                l.onError(errorCode, errorMsg);
            }

        }

        private void notifyStart() {
            NetworkSpeedTester.SpeedTestListener l = this.listener;
            if (l != null) {
                l.onBegin();
            }

        }

        private void notifyFinish(int speed) {
            LogFacade.info("ZennoRio SpeedTest", "NotifyFinish speed:" + String.valueOf(speed) + "KB/s");
            NetworkSpeedTester.SpeedTestListener l = this.listener;
            if (l != null) {
                l.onFinish(speed);
            }

        }

        /**
         * Pings first, so the delay is stored before the download; then fetches /test.txt from the
         * host and times the read.
         */
        private void runHttpDownload(final String ip, final int port) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    SpeedTestWorker.this.measureLatency(ip, port);
                    InputStream in = null;

                    try {
                        // Cancelling during the pings skips the download entirely.
                        if (!isCancelled()) {
                            String url = "http://" + ip + ":" + String.valueOf(port) + "/test.txt";
                            Request request = (new Request.Builder()).url(url).build();
                            SpeedTestWorker.this.call = SpeedTestWorker.this.httpClient.newCall(request);

                            long start = System.nanoTime();
                            // Blocks. cancel() cancels this call, which makes execute or a later
                            // read throw IOException; that exception is not reported because the
                            // run is then cancelled.
                            Response response = SpeedTestWorker.this.call.execute();
                            if (!response.isSuccessful()) {
                                SpeedTestWorker.this.notifyError(response.code(), response.message());
                            } else {
                                in = response.body().byteStream();
                                long length = response.body().contentLength();
                                byte[] buffer = new byte[1024];

                                long download = 0;

                                // read until the stream ends, the test is cancelled or 25 seconds have passed
                                do {
                                    int len = in.read(buffer);
                                    if (len == -1 || isCancelled()) {
                                        break;
                                    }
                                    SpeedTestWorker.this.notifyProgress(len, length);
                                    download += (long) len;
                                } while ((System.nanoTime() - start) / 1000L / 1000L <= 25000L);

                                long timeSpend = (System.nanoTime() - start) / 1000L / 1000L;
                                LogFacade.info("ZennoRio SpeedTest", "download time:" + String.valueOf(timeSpend) + "ms, bytes:" + String.valueOf(length) + " bytes");
                                int speed = 0;
                                // Speed is in KB/s: whole bytes per ms, times 1000/1024. Example:
                                // 5,120,000 bytes in 2000 ms is 2560 bytes/ms, which gives 2500. A
                                // time of 0 ms leaves the speed at 0.
                                if (timeSpend > 0) {
                                    speed = (int) ((double) (download / timeSpend) * 1.0D / 1024.0D * 1000.0D);
                                }

                                if (!isCancelled()) {
                                    SpeedTestWorker.this.notifyFinish(speed);
                                }
                            }
                        }
                    } catch (IOException e) {
                        LogFacade.error("ZennoRio SpeedTest", "download test file error:" + e.getMessage());
                        if (!isCancelled()) {
                            SpeedTestWorker.this.notifyError(-1, e.getMessage());
                        }
                    }

                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            LogFacade.error("ZennoRio SpeedTest", "close stream error:" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    // This runs on every path out of the thread while it is the current run, so a
                    // new start2 can always follow.
                    if (Thread.currentThread() == SpeedTestWorker.this.runner) {
                        SpeedTestWorker.this.state = NetworkSpeedTester.SpeedTestState.SPEED_TEST_STOP;
                        SpeedTestWorker.this.cancelled = false;
                    }
                }
            });
            this.runner = t;
            t.start();
        }

        /**
         * Sends begin before the request because start2 calls notifyStart only on the socket path.
         * The request is asynchronous, and its callbacks start the HTTP download.
         */
        private void fetchTestAddress() {
            this.notifyStart();
            this.addressCall = ApiClientFactory.getRetrofit(ApiClientFactory.ApiEndpoint.API_PALLAS).create(PallasApiService.GameService.class).getTestSpeedAddress();
            this.addressCall.enqueue(new Callback<PallasApiService.GetTestSpeedAddressRespone>() {
                @Override
                public void onResponse(retrofit2.Call<PallasApiService.GetTestSpeedAddressRespone> call, retrofit2.Response<PallasApiService.GetTestSpeedAddressRespone> response) {
                    String ip = System.getProperty("gamelink.speedtest.host", "127.0.0.1");
                    int port = 9540;
                    PallasApiService.GetTestSpeedAddressRespone body = response.body();
                    // A reply to an older request, or to one that cancel() has dropped, ends here.
                    if (call != SpeedTestWorker.this.addressCall) {
                        return;
                    }
                    if (SpeedTestWorker.this.cancelled) {
                        SpeedTestWorker.this.cancelled = false;
                        return;
                    }

                    PallasApiService.TestSpeedAddressInfo data;
                    // data is assigned only after the outer retCode is 0. Any failure keeps the
                    // host from the gamelink.speedtest.host system property and the fixed port
                    // above.
                    if (body == null || body.retCode != 0 || (data = body.data) == null || data.retCode != 0) {
                        LogFacade.error("ZennoRio SpeedTest", "onResponse get test speed addr error, use default:" + ip + ":" + String.valueOf(port));
                    } else {
                        ip = data.ip;
                        port = data.port;
                        LogFacade.info("ZennoRio SpeedTest", "onResponse get test speed addr success, use:" + ip + ":" + String.valueOf(port));
                    }

                    SpeedTestWorker.this.runHttpDownload(ip, port);
                    SpeedTestWorker.this.cancelled = false;
                }

                @Override
                public void onFailure(retrofit2.Call<PallasApiService.GetTestSpeedAddressRespone> call, Throwable throwable) {
                    if (call != SpeedTestWorker.this.addressCall) {
                        return;
                    }
                    if (SpeedTestWorker.this.cancelled) {
                        SpeedTestWorker.this.cancelled = false;
                    } else {
                        String ip = System.getProperty("gamelink.speedtest.host", "127.0.0.1");
                        int port = 9540;
                        LogFacade.error("ZennoRio SpeedTest", "onFailure get test speed addr error, use default:" + ip + ":" + String.valueOf(port));
                        SpeedTestWorker.this.runHttpDownload(ip, port);
                        SpeedTestWorker.this.cancelled = false;
                    }
                }
            });
        }

        /**
         * Connects with a 5 s timeout and reads with a 2 s timeout into a 200 KB buffer until the
         * stream ends, 12 s pass or the run is cancelled. It then pings the same host and port and
         * reports the speed.
         */
        private void runSocketDownload(final String ip, final int port) {
            LogFacade.info("ZennoRio SpeedTest", "ExecuteForSerialStream start ..");
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    Socket socket = new Socket();

                    try {
                        int TIME_OUT = 5000;
                        int READ_TIME_OUT = 2000;
                        int bufferSize = 204800;
                        socket.connect(new InetSocketAddress(ip, port), TIME_OUT);
                        socket.setSoTimeout(READ_TIME_OUT);

                        long start = System.nanoTime();
                        InputStream in = socket.getInputStream();
                        byte[] buffer = new byte[bufferSize];
                        long download = 0;

                        int len;
                        // Ends when read returns -1. A gap of more than 2 s between chunks throws
                        // SocketTimeoutException, which becomes an error rather than a result.
                        while ((len = in.read(buffer)) > 0) {
                            download += (long) len;
                            long now = System.nanoTime();
                            long timespend;
                            // Checked after each chunk is counted, so the last chunk is included
                            // in the total.
                            if ((timespend = (now - start) / 1000L / 1000L) > 12000L) {
                                LogFacade.info("ZennoRio SpeedTest", "ExecuteForSerialStream TimeOut: " + timespend + "ms");
                                break;
                            }

                            if (isCancelled()) {
                                break;
                            }
                        }

                        long end = System.nanoTime();
                        long timeSpend = ((end - start) / 1000L) / 1000L;
                        LogFacade.info("ZennoRio SpeedTest", "ExecuteForSerialStream download time:" + String.valueOf(timeSpend) + "ms, bytes:" + String.valueOf(download) + " bytes");
                        int speed = 0;
                        if (timeSpend > 0) {
                            speed = (int) ((double) (download / timeSpend) * 1.0D / 1024.0D * 1000.0D);
                        }
                        // On this path latency is measured after the download, but still before
                        // notifyFinish, so grading uses this run's delay.
                        SpeedTestWorker.this.measureLatency(ip, port);
                        if (!isCancelled()) {
                            notifyFinish(speed);
                        }
                    } catch (SocketTimeoutException socketException) {
                        LogFacade.error("ZennoRio SpeedTest", "errror SocketTimeoutException");
                        if (!isCancelled()) {
                            notifyError(-1, socketException.getMessage());
                        }
                    } catch (Exception e) {
                        LogFacade.error("ZennoRio SpeedTest", "errror when connect:" + e.getMessage());
                        if (!isCancelled()) {
                            notifyError(-1, e.getMessage());
                        }
                    }

                    try {
                        socket.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only the current run's thread resets the state, so an old thread that
                    // finishes late cannot mark a newer test as stopped.
                    if (Thread.currentThread() == runner) {
                        state = SpeedTestState.SPEED_TEST_STOP;
                        cancelled = false;
                    }
                }
            });
            this.runner = t;
            t.start();
        }

        /**
         * A thread replaced by a newer start2 sees itself as cancelled even after cancelled has
         * been cleared.
         */
        private boolean isCancelled() {
            return this.cancelled || Thread.currentThread() != this.runner;
        }

        /**
         * Makes five connects with a 1 s timeout each. It returns false with no delay reported if
         * the run is cancelled partway; otherwise it reports the average of the successful
         * connects.
         */
        private boolean measureLatency(String ip, int port) {
            int dddes = 0;
            int sum = 0;
            int count = 0;

            for (int i = 0; i < 5; ++i) {
                dddes = this.pingOnce(ip, port, 1000);
                if (dddes >= 0) {
                    sum += dddes;
                    ++count;
                }

                if (this.isCancelled()) {
                    return false;
                }
            }

            // 2123 ms is reported when no ping succeeded
            int average = 2123;
            if (count > 0) {
                // Example: successes of 20, 30 and 0 ms give a sum of 50 over a count of 3, so the
                // average is 16.
                average = (int) ((float) sum / (float) count);
            }

            if (!this.isCancelled()) {
                this.notifyDelay(average);
            }

            return true;
        }

        /**
         * Stops pending requests and sets cancelled only while a run is in progress, and sets the
         * state to STOP in every case. The worker thread itself ends at its next cancellation
         * check.
         */
        public void cancel() {
            if (this.state == NetworkSpeedTester.SpeedTestState.SPEED_TEST_DOING) {
                if (this.call != null) {
                    this.call.cancel();
                    this.call = null;
                }

                if (this.addressCall != null) {
                    this.addressCall.cancel();
                    this.addressCall = null;
                }

                this.cancelled = true;

            }

            this.state = NetworkSpeedTester.SpeedTestState.SPEED_TEST_STOP;
        }

        public void setListener(NetworkSpeedTester.SpeedTestListener listener) {
            this.listener = listener;
        }

        public void start2(String ip, int port) {
            // Any running test is cancelled first. Its thread is no longer the current run, so it
            // stops and leaves the new test's state alone.
            this.cancel();
            this.cancelled = false;
            // Clearing runner makes any old thread fail the identity check in isCancelled before
            // the new thread is set.
            this.runner = null;
            this.state = NetworkSpeedTester.SpeedTestState.SPEED_TEST_DOING;
            this.downloadedBytes = 0L;
            this.addressCall = null;
            // A port above zero goes to the socket stream to the given host, with begin sent here;
            // otherwise the address lookup runs, and it sends its own begin.
            if (port > 0) {
                notifyStart();
                this.runSocketDownload(ip, port);
            } else {
                this.fetchTestAddress();
            }

        }
    }
}
