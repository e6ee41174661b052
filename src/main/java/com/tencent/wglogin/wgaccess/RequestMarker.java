package com.tencent.wglogin.wgaccess;

/**
 * package-private interface
 * 封装请求细节的future类加上此接口
 */
interface RequestMarker {
}
