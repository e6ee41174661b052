/*
 * Empty marker type with no fields or behaviour.
 */
package com.tencent.wegame.individual

class PlaceholderBean
