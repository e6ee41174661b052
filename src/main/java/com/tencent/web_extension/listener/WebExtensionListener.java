package com.tencent.web_extension.listener;

/**
 * 标记：页面宿主使用web扩展(JS api)
 */
public interface WebExtensionListener {
}
