package app.activity.callback;

import android.content.Intent;

/**
 * Activty 回传结果回调接口
 */
public interface ActivityResultCallback {
	/**
	 * 活动回调结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * 设置监听
	 */
	public void setListener(Listener listener);
}
