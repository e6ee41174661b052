/*
 * Declares an empty interface that types implement only as a type tag.
 */
package com.tencent.wegame.core.h5

interface H5Marker
