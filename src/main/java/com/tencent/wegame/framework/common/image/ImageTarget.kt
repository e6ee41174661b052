/*
 * Declares an empty generic marker interface over a resource type.
 */
package com.tencent.wegame.framework.common.image

interface ImageTarget<Resource>
