package cache.http;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 网络访问接口回调。
 *
 */
@Deprecated
public interface ResponseCallback<T> {
    /**
     * 服务器返回数据
     *
     * @param call     接口网络访问对象
     * @param response 返回数据
     */
    void onSuccess(Call<T> call, Response<T> response);

    /**
     * 服务器返回异常或网络异常
     *
     * @param call 网络访问接口对象。
     * @param t    异常描述
     */
    void onFailure(Call<T> call, Throwable t);
}
