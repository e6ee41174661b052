package com.tencent.wegame.feeds.label

/**
 * Implemented by items that show a tag; a null return means the item supplies no label text.
 */
public interface LabelProvider {
    /**
     * 标签的文本
     *
     * @return 返回描述文本
     */
    fun getLabel(): String?
}
