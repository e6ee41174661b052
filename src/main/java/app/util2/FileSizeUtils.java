/*
 * Measures the byte size of a file or a whole directory tree and converts it to B, KB, MB or GB
 * rounded to two decimals. getFileSize recurses through getDirectorySize for directories or calls
 * getFileLength for files, then passes the byte count to formatSize.
 */
package app.util2;

import app.hera.log.HeraLogger;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtils {
    /**
     * @param filePath 文件路径
     * @param sizeType 获取大小的类型1为B、2为KB、3为MB、4为GB
     * @return double值的大小
     */
    public static double getFileSize(String filePath, int sizeType) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getDirectorySize(file);
            } else {
                blockSize = getFileLength(file);
            }
        } catch (Exception e) {
            // On failure blockSize keeps its initial 0, so callers get 0.0 instead of an
            // exception.
            e.printStackTrace();
            HeraLogger.error("获取文件大小", "获取失败!");
        }
        return formatSize(blockSize, sizeType);
    }

    /**
     * 获取文件夹大小
     *
     * @param file 文件夹
     * @return 字节数
     */
    private static long getDirectorySize(File file) throws Exception {
        long size = 0;
        File[] fileList = file.listFiles();
        // Recurses into subdirectories and adds up plain file lengths; an empty directory totals
        // 0.
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) {
                size = size + getDirectorySize(fileList[i]);
            } else {
                size = size + getFileLength(fileList[i]);
            }
        }
        return size;
    }

    /**
     * 取得文件大小
     */
    public static long getFileLength(File f) throws Exception  {
        long size = 0;
        // A missing file counts as 0 bytes and is only logged.
        if (f.exists()) {
            FileInputStream fis;
            fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        } else {
            HeraLogger.error("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 转换文件大小,指定转换的类型
     *
     * @param fileSize 文件大小（字节）
     * @param sizeType 类型1为B、2为KB、3为MB、4为GB
     * @return double值的大小
     */
    public static double formatSize(long fileSize, int sizeType) {
        // Locale.US keeps the decimal separator a dot, so Double.valueOf can parse the formatted
        // text whatever the device locale.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double fileSizeLong = 0;
        switch (sizeType) {
            //获得B
            case 1: {
                fileSizeLong =
                        Double.valueOf(df.format((double) fileSize)).doubleValue();
                break;
            }
            //获得KB
            case 2: {
                fileSizeLong =
                        Double.valueOf(df.format((double) fileSize / 1024)).doubleValue();
                break;
            }
            //获得MB
            case 3: {
                fileSizeLong = Double.valueOf(df.format((double) fileSize / 1048576)).doubleValue();
                break;
            }
            //获得GB
            case 4: {
                fileSizeLong =
                        Double.valueOf(df.format((double) fileSize / 1073741824)).doubleValue();
                break;
            }
        }
        // Any sizeType outside 1 to 4 returns 0.
        return fileSizeLong;
    }

}
