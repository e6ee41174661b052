/*
 * Static helpers for file storage on Android. An object is encoded as a UTF-8 UniAttribute entry,
 * encrypted with TccCryptor and written to a path, and it is read back by reversing those steps
 * under the same entry name. Raw bytes and text are read and written as whole files. Failures are
 * swallowed and reported through return values (-1, null, false, empty string or empty array)
 * rather than thrown. Further helpers derive a file name from a URL and locate a directory on
 * external storage.
 */
package pritalia;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.qq.jce.wup.UniAttribute;
import com.tencent.tmsdualcore.cores.tcc.TccCryptor;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {
	/**
	 * Returns 0 on success and -1 when any argument except context is null, the file cannot be
	 * created, a step throws, or encryption returns null. The stream opens before encoding, so
	 * existing content is truncated before any later step can fail.
	 */
	public static int writeObjectToFile(Context context, Object obj, String objName, String savedFileName) {
        if(obj != null && objName != null && savedFileName != null) {
            FileOutputStream out = null;

            try {
                File file = new File(savedFileName);
                if(!ensureFileExists(file)) {
                    return -1;
                }

                out = new FileOutputStream(file);
                UniAttribute attribute = new UniAttribute();
                attribute.setEncodeName("UTF-8");
                attribute.put(objName, obj);
                // Encrypts with a null key argument; readObjectFromFile decrypts with the same
                // null argument, so both calls must change together.
                byte[] encrypted = TccCryptor.encrypt(attribute.encode(), (byte[])null);
                if(encrypted != null) {
                    out.write(encrypted);
                    return 0;
                }
            } catch (Throwable e) {
            } finally {
                if(out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }

            }

            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Reverses writeObjectToFile: it reads the whole file, decrypts it, decodes the UniAttribute
     * and looks up objName, passing obj to getByClass. Returns null when objName or savedFileName
     * is null or any step throws, such as a missing file.
     */
    public static Object readObjectFromFile(Context context, String objName, Object obj, String savedFileName) {
        Object o = null;
        if(objName != null && savedFileName != null) {
            FileInputStream in = null;
            ByteArrayOutputStream byteArrayOutputStream = null;

            try {
                in = new FileInputStream(savedFileName);
                byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                int len;
                while((len = in.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }

                byte[] bytes = byteArrayOutputStream.toByteArray();
                UniAttribute attribute = new UniAttribute();
                attribute.setEncodeName("UTF-8");
                attribute.decode(TccCryptor.decrypt(bytes, (byte[])null));
                o = attribute.getByClass(objName, obj);
            } catch (Throwable e) {
            } finally {
                if(in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }

                if(byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                    }
                }

            }
        }

        return o;
    }

    /**
     * Reads the entire file and decodes it with the platform default charset. Returns an empty
     * string when the file is missing or a read fails; the failure is printed, not thrown.
     */
    public static String readFileAsString(String pathString) {
        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = null;

        String content;
        try {
            bis = new BufferedInputStream(new FileInputStream(pathString));
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            int read;
            while((read = bis.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }

            content = new String(baos.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if(baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return content;
    }

   /**
    * Takes the last path segment of the decoded URL after dropping any query, and otherwise falls
    * back to suggestedFilename, then to "downloadfile". For example "dir/a.apk?x=1" is cut to
    * "dir/a.apk" and yields "a.apk", while "dir/" ends with a slash and yields the fallback.
    */
   public static final String getFileNameFromUrl(String url, String suggestedFilename) {
      String filename = null;
      String decodedUrl = Uri.decode(url);
      if(decodedUrl != null) {
         // 63 is the char code of '?'. Only a positive index cuts, so a '?' at index 0 stays in
         // place.
         int queryIndex = decodedUrl.indexOf(63);
         if(queryIndex > 0) {
            decodedUrl = decodedUrl.substring(0, queryIndex);
         }

         if(!decodedUrl.endsWith("/")) {
            // 47 is '/'. With no slash, lastIndexOf gives -1 and index becomes 0, so even "a.apk"
            // alone falls back.
            int index = decodedUrl.lastIndexOf(47) + 1;
            if(index > 0) {
               filename = decodedUrl.substring(index);
            }
         }
      }

      if(filename == null) {
         filename = suggestedFilename;
      }

      if(filename == null) {
         filename = "downloadfile";
      }

      return filename;
   }

   /**
    * True only when the state equals "mounted", so a read-only mount counts as false. An exception
    * while querying also counts as not mounted.
    */
   public static boolean isExternalStorageMounted() {
      boolean mounted = false;

      String state;
      try {
         state = Environment.getExternalStorageState();
      } catch (Exception e) {
         state = null;
      }

      if(state != null) {
         mounted = state.equals("mounted");
      }

      return mounted;
   }

   /**
    * Returns true for an existing file without further checks. Otherwise it creates parent
    * directories and the file, and returns false only when createNewFile throws; the mkdirs result
    * is ignored.
    */
   private static boolean ensureFileExists(File f) {
      boolean fOk = true;
      if(!f.exists()) {
         File d = f.getParentFile();
         if(!d.exists()) {
            d.mkdirs();
         }

         try {
            f.createNewFile();
         } catch (Exception e) {
            fOk = false;
         }
      }

      return fOk;
   }

    /**
     * Overwrites the file with data, creating it first if needed. Returns false for null data or
     * any failure, which is logged through DebugLog rather than thrown.
     */
    public static boolean saveBytesToFile(byte[] data, String filepath) {
        boolean saved = false;
        if(data == null) {
            return false;
        } else {
            FileOutputStream out = null;

            try {
                File file = new File(filepath);
                if(!file.exists()) {
                    // getAbsoluteFile gives a relative path a parent directory to create.
                    file.getAbsoluteFile().getParentFile().mkdirs();
                    file.createNewFile();
                }

                out = new FileOutputStream(file, false);
                out.write(data);
                return true;
            } catch (Throwable e) {
                DebugLog.logException("FileUtil", "saveFile(): " + e, e);
            } finally {
                if(out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            return saved;
        }
    }

   /**
    * Returns the absolute path of a Catfish directory at the external storage root, creating it
    * when absent. Returns null when storage is not mounted.
    */
   public static String getCatfishDirectory() {
      String dirPath = null;
      if(isExternalStorageMounted()) {
         String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Catfish";
         File dir = new File(path);
         if(!dir.exists()) {
            dir.mkdirs();
         }

         dirPath = path;
      }

      return dirPath;
   }

    /**
     * Reads the whole file into a byte array. On any failure, logged through DebugLog, it returns
     * a zero-length array, never null.
     */
    public static byte[] readFileBytes(String filepath) {
        ByteArrayOutputStream output = null;
        FileInputStream fis = null;
        byte[] data = null;

        try {
            fis = new FileInputStream(filepath);
            // available() only sizes the initial capacity; the loop still reads to end of file.
            output = new ByteArrayOutputStream(fis.available());
            byte[] buffer = new byte[1024];

            int read;
            while((read = fis.read(buffer)) >= 0) {
                output.write(buffer, 0, read);
            }

            data = output.toByteArray();
        } catch (Throwable e) {
            DebugLog.logException("FileUtil", "loadFile(): " + e, e);
        } finally {
            if(output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return data == null?"".getBytes():data;
    }
}
