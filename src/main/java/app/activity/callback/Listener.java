package app.activity.callback;

/**
 * 监听接口
 */
public interface Listener {

}
