/*
 * Declares the Retrofit interface for the cloudreview endpoints and the Gson-mapped classes their
 * responses are parsed into. Each call is an HTTP GET, and all but one send the game id as the
 * game_id query parameter. Every response envelope carries msg and an integer retCode, and most
 * also carry a nested data object. @SerializedName maps JSON keys onto fields, and @Keep stops
 * code shrinking from renaming or removing these types.
 */
package com.tencent.gamelink.services;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

@Keep
public class PallasApiService {

  /**
   * Each method returns a Retrofit Call, so no request is sent until the caller executes or
   * enqueues it.
   */
  @Keep
  public interface GameService {

    /**
     * 获取测速IP端口
     */
    @GET("cloudreview/get_test_speed_ip")
    Call<GetTestSpeedAddressRespone> getTestSpeedAddress();

    /**
     * 启动试玩
     */
    @GET("cloudreview/start_game")
    Call<StartGameResponse> startGame(@Query("game_id") long gameId);

    /**
     * 获取串流IP端口
     */
    @GET("cloudreview/get_gameserver_status")
    Call<GameServerStatusResponse> getGameServerStatus(@Query("game_id") long gameId);

    /**
     * 停止运行
     */
    @GET("cloudreview/stop_game")
    Call<StopGameResponse> stopGame(@Query("game_id") long gameId);

    /**
     * 查询key
     */
    @GET("cloudreview/query_key_msg")
    Call<QueryKeyMsgResponse> queryKeyMsg(@Query("game_id") long gameId);

    /**
     * 上报状态
     */
    @GET("cloudreview/report_status")
    Call<ReportStatusResponse> reportStatus(@Query("game_id") long gameId);
  }

  /**
   * Check retCode before reading data, because Gson leaves data null when the key is absent.
   */
  @Keep
  public class GetTestSpeedAddressRespone {

    @SerializedName("data")
    public TestSpeedAddressInfo data;
    @SerializedName("msg")
    public String msg;
    @SerializedName("retCode")
    public int retCode;
  }

  @Keep
  public class TestSpeedAddressInfo {

    @SerializedName("error_info")
    public String error_info;
    @SerializedName("ip")
    public String ip;
    @SerializedName("port")
    public int port;
    /**
     * The JSON key result is stored in a field named retCode, which is separate from the
     * envelope's own retCode.
     */
    @SerializedName("result")
    public int retCode;
  }

  @Keep
  public class ReportStatusResponse {

    @SerializedName("data")
    public StatusData data;
    @SerializedName("msg")
    public String msg;
    @SerializedName("retCode")
    public int retCode;
  }

  @Keep
  public class StatusData {

    @SerializedName("error_info")
    public String error_info;
    /**
     * The same result-to-retCode mapping applies here.
     */
    @SerializedName("result")
    public int retCode;
    @SerializedName("status")
    public int status;
  }

  @Keep
  public class QueryKeyMsgResponse {

    @SerializedName("data")
    public KeyMsgData data;
    @SerializedName("msg")
    public String msg;
    @SerializedName("retCode")
    public int retCode;
  }

  @Keep
  public class KeyMsgData {

    @SerializedName("key")
    public String key;
  }

  @Keep
  public class GameServerStatusResponse {

    @SerializedName("data")
    public GameServerStatusData data;
    @SerializedName("msg")
    public String msg;
    @SerializedName("retCode")
    public int retCode;
  }

  @Keep
  public class GameServerStatusData {

    /**
     * The annotation value, not the field name, must match the JSON key exactly.
     */
    @SerializedName("cup_percent")
    public int cup_percent;
    @SerializedName("cur_progress")
    public int cur_progress;
    @SerializedName("mem_percent")
    public int mem_percent;
    @SerializedName("result")
    public int result;
    @SerializedName("status")
    public int status;
    @SerializedName("stream_ip")
    public String stream_ip;
    @SerializedName("stream_port")
    public int stream_port;
    /**
     * Progress arrives as two integers, so computing a ratio needs a zero check on total_progress.
     */
    @SerializedName("total_progress")
    public int total_progress;
  }

  /**
   * The only envelope here that has no data object.
   */
  @Keep
  public class StopGameResponse {

    @SerializedName("msg")
    public String msg;
    @SerializedName("retCode")
    public int retCode;
  }

  @Keep
  public class StartGameResponse {

    @SerializedName("data")
    public StartGameData data;
    @SerializedName("msg")
    public String msg;
    @SerializedName("retCode")
    public int retCode;
  }

  @Keep
  public class StartGameData {

    @SerializedName("result")
    public int result;
    /**
     * Boxed Long, unlike the other numeric fields, so it stays null rather than defaulting to 0
     * when the key is missing.
     */
    @SerializedName("session_id")
    public Long session_id;
    @SerializedName("stream_ip")
    public String stream_ip;
    @SerializedName("stream_port")
    public int stream_port;
    @SerializedName("token")
    public String token;
  }

}
