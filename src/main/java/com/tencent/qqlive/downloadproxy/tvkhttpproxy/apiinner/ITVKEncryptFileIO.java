package com.tencent.qqlive.downloadproxy.tvkhttpproxy.apiinner;

/**
 * 用于加解密文件的读写接口
 *
 */
public interface ITVKEncryptFileIO {
    /**
     * 解密文件的打开
     *
     * @param path 文本路径
     * @return 返回打开结果
     */
    long decryptIOOpen(final String path);

    /**
     * 解密文件的读取
     *
     * @param path     文本路径
     * @param bytes    读取文本的结果
     * @param offset   打开文本的偏移量
     * @param readLimit 读取文本的限制
     * @return 读取结果
     */
    long decryptIORead(final String path, final byte[] bytes, final int offset, final long readLimit);

    /**
     * 解密文件的关闭
     *
     * @param path 文本路径
     * @return 返回关闭结果
     */
    long decryptIOClose(final String path);
}
