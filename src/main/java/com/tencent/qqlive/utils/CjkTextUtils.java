/*
 * Holds a fixed set of Unicode blocks, namely the CJK ideograph blocks and extensions, CJK
 * symbols, half- and full-width forms and general punctuation, and passes collection emptiness
 * checks on to CollectionUtils.
 */
package com.tencent.qqlive.utils;

import android.support.v4.util.ArrayMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class CjkTextUtils {
  /**
   * Used as a set: the seven blocks are the keys and every value is null, and a capacity of 10
   * holds them without growing.
   */
  private static final ArrayMap<Character.UnicodeBlock, Object> cjkBlocks = new ArrayMap<Character.UnicodeBlock, Object>(10);
  static {
    cjkBlocks.put(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS, null);
    cjkBlocks.put(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS, null);
    cjkBlocks.put(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A, null);
    cjkBlocks.put(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B, null);
    cjkBlocks.put(Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION, null);
    cjkBlocks.put(Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS, null);
    cjkBlocks.put(Character.UnicodeBlock.GENERAL_PUNCTUATION, null);
    new HashMap<>();
    new HashSet<>();
  }

    public static boolean isEmpty(Collection<?> collection){
        return CollectionUtils.isEmpty(collection);
    }
}
