package com.tencent.wegame.core.appbase;

/**
 * 拦截系统返回键拦截
 * 当Fragment需要监听系统返回键, 而且需要拦截默认处理的时候, 就要实现这个接口
 */

public interface BackPressInterceptor {

    /**
     * @return true表示要拦截系统返回键, 返回false则表示系统继续处理返回键
     */
    boolean interceptBackPress();
}
