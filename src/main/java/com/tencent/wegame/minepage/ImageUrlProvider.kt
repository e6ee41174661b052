/*
 * Picks the image link for a type. A non-empty cached value for types 26 and 1 overrides the
 * caller's link, and an empty result falls back to a per-type default.
 */
package com.tencent.wegame.minepage

/**
 * 按类型返回图片链接，优先使用本地缓存链接，为空时返回默认图片
 */
internal object ImageUrlProvider {

    private var cachedUrlType26 = ""
    private var cachedUrlType1 = ""

    fun resolveImageUrl(source: String?, type: Int): String? {

        // Example: with type 5 the source is returned unchanged, even when it is null.
        var result = source
        if (type == 26 && cachedUrlType26.isNotEmpty()) {
            result = cachedUrlType26
        } else if (type == 1 && cachedUrlType1.isNotEmpty()) {
            result = cachedUrlType1
        }

        when {
            type == 26 && (result == null || result.isEmpty()) -> result = "http://cdn.images.example/oss-images/oss_5b6aa84890b0c.png"
            type == 1 && (result == null || result.isEmpty()) -> result = "http://cdn.images.example/oss-images/oss_5b7fa1fa41bfa.png"
        }

        return result
    }
}
