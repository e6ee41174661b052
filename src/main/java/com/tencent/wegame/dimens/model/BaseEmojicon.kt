/*
 * Abstract base that CachedEmojicon and FileEmojicon extend. It adds no members.
 */
package com.tencent.wegame.dimens.model

abstract class BaseEmojicon : Emojicon
