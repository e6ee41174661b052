package com.tencent.qt.apm.util;

/**
 * 忽略混淆
 *
 */
public interface NonProguard {

}
