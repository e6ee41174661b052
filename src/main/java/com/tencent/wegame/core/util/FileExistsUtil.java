/*
 * Returns whether anything exists at the path; a directory counts as well as a file.
 */
package com.tencent.wegame.core.util;

import java.io.File;

public class FileExistsUtil {

  public static boolean fileExists(String path) {
    File modelFile = new File(path);
    if (modelFile.exists()) {
      return true;
    } else {
      return false;
    }
  }

}
