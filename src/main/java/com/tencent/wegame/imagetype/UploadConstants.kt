/*
 * Declares an empty class with no members or behaviour.
 */
package com.tencent.wegame.imagetype

class UploadConstants
