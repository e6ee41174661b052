package com.tencent.wegame.framework.moment.span

/**
 * Values a span carries to its click listeners, by key (e.g. "url" of a link).
 */
class SpanInfo : HashMap<String, Any?>()
