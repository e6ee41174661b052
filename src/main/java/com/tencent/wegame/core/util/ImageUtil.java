/*
 * Image decoding and size-limited JPEG recompression. compressImage returns files under maxSize KB
 * as they are. Otherwise it decodes a downsampled copy through decodeBitmapForSize (bounds from
 * getImageSize, then decodeBitmapScaled) and turns it upright per its EXIF orientation.
 * compressToSize then re-encodes it at falling JPEG quality until it fits, and the bytes are
 * written into dirName under the source's name. Most failures before writing return the original
 * file instead.
 */
package com.tencent.wegame.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import app.log2.Logger;
import app.device2.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    protected static final Logger.TaggedLogger LOG = new Logger.TaggedLogger("compress", "ImageCompressUtil");

    /**
     * 获取图片的大小
     */
    public static ImageSize getImageSize(String imagePath) {
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated; if decoding fails they are set to -1.
        BitmapFactory.Options options = new BitmapFactory.Options();

        //设置成了true,不占用内存，只获取图片的大小信息。
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        return new ImageSize(options.outWidth, options.outHeight);
    }

    public static int getExifRotation(String filepath){

        // Only the 90, 180 and 270 orientation tags give a rotation; normal, mirrored or
        // transposed tags and read errors all give 0.
        int rotation = 0;

        try {

            int rotate = 0;

            ExifInterface exifInterface = new ExifInterface(filepath);

            int tag = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (tag) {

                case ExifInterface.ORIENTATION_ROTATE_90: {

                    rotate = 90;

                    break;

                }

                case ExifInterface.ORIENTATION_ROTATE_180: {

                    rotate = 180;

                    break;

                }

                case ExifInterface.ORIENTATION_ROTATE_270: {

                    rotate = 270;

                    break;

                }

            }

            rotation = rotate;

        } catch (IOException e) {

            e.printStackTrace();
        }

       return rotation;
    }


    /**
     * 按最大宽高对图片进行采样解码
     */
    public static Bitmap decodeSampledBitmap(String imagePath, int maxWidth, int maxHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        //设置成了true,不占用内存，只获取图片的大小信息。
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

		options.inJustDecodeBounds = false; // 正式读入Bitmap数据


        int sizeTemp;

        // The sample size is the integer quotient of the longer side by its limit: 4000x3000 with
        // maxWidth 1440 gives 4000/1440 = 2. A square image matches neither branch and keeps 1
        // however large it is.
        if (options.outWidth > options.outHeight && options.outWidth > maxWidth){
            sizeTemp =  options.outWidth / maxWidth;
        } else if (options.outWidth < options.outHeight && options.outHeight > maxHeight){
            sizeTemp = options.outHeight / maxHeight;
        } else {
            sizeTemp = 1;
        }

        // A negative limit gives a negative quotient, which is reset to 1 here.
        if (sizeTemp <= 0){
            sizeTemp = 1;
        }

        // BitmapFactory rounds inSampleSize down to a power of two, so 3 decodes as 2.
        options.inSampleSize = sizeTemp;

        options.inPurgeable = true;
        options.inInputShareable = true;

        return BitmapFactory.decodeFile(imagePath, options);
    }




    public static File compressImage(File imageFile, int maxSize, String dirName, int width, int height){


        // Sizes are compared in whole kilobytes: a file of 524,287 bytes counts as 511 and, with
        // maxSize 512, is returned unchanged.
        long size =imageFile.length()/1024;
        if ( size< maxSize) {
            return imageFile;
        }

       Long beginTime = System.currentTimeMillis();

       LOG.error(" compress begin size = " + size + ", maxSize = " + maxSize
               + ", beginTime = " + beginTime);

        FileOutputStream fos = null;

        File retFile = null;
        try {
            // 创建文件夹
            File rootDir = new File(dirName);
            if (!rootDir.exists()) {
                if (!rootDir.mkdirs())
                    return imageFile;
            }
            // 创建存放图片的文件
            retFile = new File(rootDir, imageFile.getName());
            // 如果存在这张图片，先删除它
            if (retFile.exists()) {
                retFile.delete();
            }
            // 创建文件
            try {
                retFile.createNewFile();
            } catch (Exception e) {
                LOG.error(" file or path create fail !");
                return imageFile;
            }


            // 这一步是从本地文件读取图片数据
            Bitmap bitmap = decodeBitmapForSize(imageFile.getAbsolutePath(), width, height);

           // 获取图片需要旋转的角度
            int rotation = getExifRotation(imageFile.getAbsolutePath());
            byte[] imageByteArray;
            // Rotation is applied after downsampling, so it works on the smaller bitmap.
            if (rotation != 0){
                 /* 将图片按照一定的角度进行旋转 */
                Bitmap rotationBitmap = rotateBitmap(rotation, bitmap);
                //按照图片的大小设置跳的质量，然后再将图片转换为byte[]
                imageByteArray = compressToSize(rotationBitmap, maxSize * 1024L);
            } else {
                imageByteArray = compressToSize(bitmap, maxSize * 1024L);
            }

            // 如果bitmap为空，证明压缩失败，返回原图
            if (imageByteArray == null || imageByteArray.length <= 0){
                LOG.error(" compress By Quality fail !");
                return imageFile;
            }

            fos = new FileOutputStream(retFile);
            // 将图片输出到文件中
            fos.write(imageByteArray);

            // 清除缓存
            fos.flush();

        } catch (IOException e) {
            // An IOException while writing is only printed; retFile is still returned and may be
            // empty or partly written.
            e.printStackTrace();
        } finally {
            if (null != fos) {
                // 关闭输入输出流
                IoUtils.close(fos);
            }
        }

        LOG.error(" compress after size = " + retFile.length()/ 1024  +",endTime = " + (System.currentTimeMillis() - beginTime));

        return retFile;
    }


    public static Bitmap rotateBitmap(int rotate, Bitmap bitmap) {

        Matrix matrix = new Matrix();

        matrix.postRotate(rotate);

        // Builds a new rotated bitmap and leaves the source bitmap as it is; the final true turns
        // on filtering while transforming.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),

                bitmap.getHeight(), matrix, true);

    }

    private static byte[] compressToSize(Bitmap bitmap, long maxSize) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Quality steps down by 10 while it is 20 or more, then by 5: 100, 90 … 20, 10, 5, 0. The
        // quality-0 attempt is the last, and its bytes are returned even if still over maxSize.
        int quality = 100;

        byte[] imageByteArray = null;

        while (true) {

            try {

                //缓存从baos中移除
                baos.reset();

                // bmp是从文件读取到的bitmap，quality是压缩质量，baos是承载被压缩bitmap的容器
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

                imageByteArray = baos.toByteArray();

            } catch (Throwable t) {

                // A Throwable while encoding, such as OutOfMemoryError, lowers quality by 10 and
                // retries; when quality reaches 0 the method returns the last successful bytes, or
                // null if none succeeded.
                quality -= 10;
                if (quality <= 0) {
                    break;
                }
                continue;

            }

            if (imageByteArray.length <= maxSize || quality <= 0) {
                break;
            }

            // 质量较高时每次降10，较低时每次降5
            if (quality >= 20) {
                quality -= 10;
            } else {
                quality -= 5;
            }
        }

        IoUtils.close(baos);
        return imageByteArray;
    }

    /**
     * 根据指定的图像路径和大小来获取缩略图
     *
     * @param imagePath 图像的路径
     * @param width     指定输出图像的宽度
     * @param height    指定输出图像的高度
     * @return 生成的缩略图
     */
    public static Bitmap decodeBitmapForSize(String imagePath, int width,
                                             int height) {

        // 获取图像的高和宽
        ImageSize sourceSize = ImageUtil.getImageSize(imagePath);

        // 计算压缩的比率
        Bitmap bitmap = decodeBitmapScaled(imagePath,sourceSize, width, height);

        return bitmap;
    }


    public static Bitmap decodeBitmapScaled(String imagePath, ImageSize sourceSize,
                                             float width, float height) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of 4, halving memory, but keeps no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // A zero or negative target size skips sampling, and the image is decoded at full size.
        if (height > 0 && width > 0) {

            int radio = 1;

            // 缩放的比例
            int ratioWidth = (int) Math.ceil(sourceSize.width / width);

            int ratioHeight = (int) Math.ceil(sourceSize.height / height);

            // 根据设定的具体图片的大小和所显示图片框的大小来计算缩放比例
            if (ratioWidth > 1 || ratioHeight > 1) {
                if (ratioWidth > ratioHeight) {
                    radio = ratioWidth;
                } else {
                    radio = ratioHeight;
                }
            }
            options.inSampleSize = radio;
        }

        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * 保存图片大小的类
     */
    public static class ImageSize {

        public int width;
        public int height;

        public ImageSize(int width, int height) {
            super();
            this.width = width;
            this.height = height;
        }
    }



}
