/*
 * Downloads a URL into a temp file in the app cache dir, then copies it to the save location. The
 * download can resume a partial temp file with an HTTP Range request. When an optional
 * FileVerifier is passed, it checks the temp file before the copy. The constructor sets the cache
 * dir, save path and proxy settings, and the setters can replace the save name and path before
 * downloadFile is called. The result is an int code: 0 means success, -3 means cancelled, and
 * other negative values mean failure.
 */
package pritalia;

import android.content.Context;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.patchcore.IHttpGetFile;
import com.tencent.tmsdualcore.cores.exception.NetWorkException;
import com.tencent.tmsdualcore.cores.exception.NetworkOnMainThreadException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

public class HttpGetFile implements IHttpGetFile {
   private String cacheDir = null;
   private String savePath = null;
   private String tempName = null;
   private String saveName = null;
   /**
    * Set by parseUrl on each download and only checked for null afterwards; the connection is
    * built from the raw url string.
    */
   private URI uri = null;
   private int saveMode = 0;
   private boolean useProxy = false;
   private String proxyHost = null;
   private int proxyPort = 0;
   /**
    * Checked before connecting and after each read of the body; when true, the download stops with
    * -3.
    */
   private boolean cancelled = false;
   /**
    * Bytes already in the temp file, which is the resume offset; it is reset to 0 when the partial
    * file can't be used.
    */
   private long downloadedLength = 0L;
   private long fileLength = 0L;
   private Context context;

   /**
    * Returns 0 or throws NetWorkException with -1053 when the string is not a valid URI.
    */
   private int parseUrl(String url) throws NetWorkException {
      URI parsed = null;

      try {
         parsed = new URI(url);
      } catch (URISyntaxException e) {
         DebugLog.error("HttpGetFile", "url error: " + e.getMessage());
         e.printStackTrace();
         throw new NetWorkException(-1053, e.getMessage());
      }

      this.uri = parsed;
      return 0;
   }

   // Copies the finished temp file from the cache dir to the save location.
   private int finalizeDownload(boolean deleteTemp) throws NetWorkException {
      // Stays -7001 when the temp file is missing, so nothing is copied.
      int result = -7001;
      FileInputStream input = null;
      FileOutputStream output = null;
      File tempFile = null;

      try {
         try {
            tempFile = new File(this.cacheDir, this.tempName);
            if (tempFile.exists()) {
               // With saveMode 1 and a save path equal to the app files dir, the copy is written
               // through openFileOutput; otherwise it goes to a plain file under savePath.
               if (this.saveMode == 1 && this.context.getFilesDir().getAbsolutePath().equals(this.savePath)) {
                  output = this.context.openFileOutput(this.saveName, 1);
               } else {
                  File saveFile = new File(this.savePath + File.separator + this.saveName);
                  // An old copy is deleted and new FileOutputStream recreates it; a new file gets
                  // its parent dirs first.
                  if (saveFile.exists()) {
                     saveFile.delete();
                  } else {
                     saveFile.getParentFile().mkdirs();
                     saveFile.createNewFile();
                  }
                  output = new FileOutputStream(saveFile);
               }

               input = new FileInputStream(tempFile);
               byte[] buffer = new byte[1024];

               // Copies in 1 KB chunks until read returns -1, so an empty temp file still gives
               // result 0.
               while(true) {
                  int read = input.read(buffer);
                  if (read == -1) {
                     break;
                  }

                  output.write(buffer, 0, read);
               }

               result = 0;
            }
         } catch (FileNotFoundException e) {
            throw new NetWorkException(-7001, e.getMessage());
         } catch (IOException e) {
            throw new NetWorkException(-7056, e.getMessage());
         } catch (Exception e) {
            throw new NetWorkException(-7000, e.getMessage());
         }
      } catch (Throwable t) {
         // On any failure, both streams are closed, the temp file is deleted when deleteTemp is
         // set, and the exception is rethrown.
         if (input != null) {
            try {
               input.close();
            } catch (IOException e) {
            }
         }

         if (output != null) {
            try {
               output.close();
            } catch (IOException e) {
            }
         }

         if (deleteTemp && tempFile != null && tempFile.exists()) {
            tempFile.delete();
         }

         throw t;
      }

      // A failed close after a full copy turns the result into -7000.
      if (input != null) {
         try {
            input.close();
         } catch (IOException e) {
            result = -7000;
         }
      }

      if (output != null) {
         try {
            output.close();
         } catch (IOException e) {
            result = -7000;
         }
      }

      if (deleteTemp && tempFile.exists()) {
         tempFile.delete();
      }

      return result;
   }

   @Override
   public int doGetFile(String fileName, String url, boolean ignored) {
      // Same as downloadFile with no verification step.
      return this.downloadFile(fileName, url, ignored, (FileVerifier)null);
   }

   /**
    * Works as a sequence of steps, each returning early with its own code on failure: parse,
    * connect, check the status, read the total length, stream the body, check the size, verify,
    * then copy to the save location.
    */
   public int downloadFile(String fileName, String url, boolean ignored, FileVerifier verifier) {
      new Bundle();
      byte[] buffer = new byte[8192];
      HttpConnection connection = null;
      InputStream input = null;
      FileOutputStream output = null;

      try {
         int parseResult = parseUrl(url);
         if (parseResult != 0) {
            return parseResult;
         }

         if (this.cancelled) {
            return -3;
         }

         if (this.uri == null) {
            DebugLog.error("HttpGetFile", "url == null");
            return -3000;
         }

         // When the system proxy was found in the constructor, the connection goes through it.
         connection = HttpConnection.create(url, this.useProxy, this.proxyHost, this.proxyPort, false);
         String name;
         if (!TextUtils.isEmpty(fileName)) {
            name = fileName;
         } else {
            name = FileUtils.getFileNameFromUrl(url, null);
         }

         // The temp name is the given file name, or a name taken from the url, plus ".tmp".
         this.tempName = name + ".tmp";
         DebugLog.debug("HttpGetFile", "mTempName: " + this.tempName);
         // The save name is only filled when null, so the first name derived on this instance is
         // kept for later calls unless setSaveName changes it.
         if (this.saveName == null) {
            this.saveName = name;
         }

         File tempFile = new File(this.cacheDir, this.tempName);
         if (tempFile.exists()) {
            // resume from the part already on disk
            this.downloadedLength = tempFile.length();
            // For example, a 400-byte temp file asks for "bytes=400-".
            connection.setRequestProperty("Range", "bytes=" + this.downloadedLength + "-");
         } else {
            if (!tempFile.getParentFile().exists()) {
               tempFile.getParentFile().mkdirs();
            }

            tempFile.createNewFile();
         }

         connection.connect();
         DebugLog.debug("HttpGetFile",
               "========httpConnection.getResponseCode()======" + connection.getResponseCode());
         // Only 200 (full body) and 206 (partial body) are accepted; any other status gives -3000.
         if (connection.getResponseCode() != 200 && connection.getResponseCode() != 206) {
            release(connection, null, null);
            return -3000;
         }

         String contentRange = connection.getHeaderField("Content-Range");
         String contentLengthHeader = connection.getHeaderField("Content-Length");
         int contentLength;
         // Content-Range gives the full size after the slash, e.g. "bytes 400-999/1000" gives
         // 1000. Without it, Content-Length is used. Without either, the size is 0 and the
         // download is rejected with -4000.
         if (contentRange != null) {
            contentLength = Integer.parseInt(contentRange.split("/")[1]);
         } else if (contentLengthHeader != null) {
            contentLength = Integer.parseInt(contentLengthHeader);
         } else {
            contentLength = 0;
         }

         DebugLog.debug("HttpGetFile", "==content_Range==" + contentRange);
         DebugLog.debug("HttpGetFile", "==content_Length==" + contentLengthHeader);
         DebugLog.debug("HttpGetFile", "===contentLength===" + contentLength);
         if (contentLength < 1) {
            release(connection, null, null);
            return -4000;
         }

         long totalLength = contentLength;
         if (this.downloadedLength >= totalLength || connection.getResponseCode() == 200) {
            // the partial file is not shorter than the whole, or the server sent the full body, start over
            tempFile.delete();
            this.downloadedLength = 0L;
         }

         input = connection.getInputStream();
         // Appends when resuming and overwrites otherwise. For example, 400 bytes on disk with a
         // 206 for 1000 appends; a 200 reply resets the offset so the file starts fresh.
         output = new FileOutputStream(tempFile, this.downloadedLength != 0L);

         while(true) {
            int read = input.read(buffer, 0, buffer.length);
            if (read <= 0) {
               break;
            }

            if (this.cancelled) {
               release(connection, input, output);
               return -3;
            }

            output.write(buffer, 0, read);
         }

         DebugLog.debug("HttpGetFile", contentLength + "===tempFile.length()===" + tempFile.length());
         // The finished temp file must equal the full size; a short or long file gives -7 and the
         // temp file is kept.
         if (tempFile.length() != totalLength) {
            release(connection, input, output);
            return -7;
         }

         // A rejected file is deleted so the next call won't resume from it.
         if (verifier != null) {
            String tempPath = this.cacheDir + File.separator + this.tempName;
            if (!verifier.verify(tempPath)) {
               new File(tempPath).delete();
               release(connection, input, output);
               return -7000;
            }
         }

         // Copies to the save location and deletes the temp file; a nonzero code from it is
         // returned after the connection and streams are released.
         int result = finalizeDownload(true);
         if (result != 0) {
            release(connection, input, output);
            return result;
         }

         connection.disconnect();
         try {
            input.close();
         } catch (IOException e) {
            result = -7000;
         }

         try {
            output.close();
         } catch (IOException e) {
            return -7000;
         }

         return result;
      } catch (Exception e) {
         e.printStackTrace();
         if (connection != null) {
            connection.disconnect();
         }

         // Any exception in the steps above gives -3000, or -7000 when closing a stream fails.
         int result = -3000;
         if (input != null) {
            try {
               input.close();
            } catch (IOException e1) {
               result = -7000;
            }
         }

         if (output != null) {
            try {
               output.close();
            } catch (IOException e1) {
               return -7000;
            }
         }

         return result;
      } catch (Throwable t) {
         // Errors that are not Exceptions are rethrown after the connection and streams are
         // released.
         release(connection, input, output);
         throw t;
      }
   }

   // Disconnects and closes both streams, ignoring close errors.
   private static void release(HttpConnection connection, InputStream input, FileOutputStream output) {
      if (connection != null) {
         connection.disconnect();
      }

      if (input != null) {
         try {
            input.close();
         } catch (IOException e) {
         }
      }

      if (output != null) {
         try {
            output.close();
         } catch (IOException e) {
         }
      }
   }

   @Override
   public void setSaveName(String name) {
      this.saveName = name;
   }

   @Override
   public void setSavePath(String path) {
      this.savePath = path;
   }
   
   public HttpGetFile(Context appContext) {
	   
	   // Throws NetworkOnMainThreadException when built on the main looper's thread unless
	   // NetworkUtil allows main-thread network use.
	   if(!NetworkUtil.isMainThreadNetworkAllowed() && Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId())
	         throw new NetworkOnMainThreadException();
	     else {
	         context = appContext;
	         cacheDir = context.getCacheDir().getAbsolutePath();

	         // Saves to the cache dir when external storage is mounted, otherwise to the app files
	         // dir.
	         if(FileUtils.isExternalStorageMounted()) {
	        	 savePath = cacheDir;
	         } else {
	        	 savePath = context.getFilesDir().getAbsolutePath();
	         }

	         // On a proxy network, the system default proxy host and port are stored for every
	         // download.
	         if(NetworkUtil.getNetworkType() == NetworkType.PROXY) {
	        	 String host = Proxy.getDefaultHost();
	             int port = Proxy.getDefaultPort();
	             proxyHost = host;
	             proxyPort = port;
	             useProxy = true;
	         }
	         return;
	     }
    }
}
