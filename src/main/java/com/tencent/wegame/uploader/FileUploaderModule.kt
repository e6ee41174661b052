/*
 * Plugin entry point whose initialize registers a new FileUploaderService in the service locator
 * as the FileUploaderServiceProtocol implementation.
 */
package com.tencent.wegame.uploader

import android.content.Context
import app.init.PluginInfo
import app.service2.ServiceLocator
import com.tencent.wegamex.service.business.FileUploaderServiceProtocol

/**
 * 模块安装时注册文件上传服务
 */
class FileUploaderModule : PluginInfo {

    override fun initialize(context: Context) {
        ServiceLocator.getInstance().register(FileUploaderServiceProtocol::class.java, FileUploaderService())
    }
}
