/*
 * Reads key-value properties stored in the comment of an APK's ZIP end-of-central-directory
 * record. readApkProperty opens the file, and readCommentBytes scans backwards for the record's
 * signature and returns the raw comment. ApkExternalInfo.parse then checks a two-byte marker and
 * loads a length-prefixed Properties block from that comment. Multi-byte numbers are little-endian
 * and are handled by LongValue and ShortValue. The file is closed whether reading succeeds or
 * throws.
 */
package com.tencent.wegame.framework.common.apkchannel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.ProtocolException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Properties;
import java.util.zip.ZipException;

public final class ApkChannelReader {
    /**
     * Written as the little-endian bytes 0x50 0x4b 0x05 0x06, the ZIP end-of-central-directory
     * signature; readCommentBytes matches them one byte at a time.
     */
    protected static final LongValue endOfCentralDirSignature = new LongValue(0x06054b50L);

    private static ShortValue protocolMarker;

    static {
        // Expected in the first two comment bytes, where it appears as 0xfa followed by 0x96.
        protocolMarker = new ShortValue(0x96fa);
    }

    /**
     * Returns the named property, or null when the comment is empty or lacks the key. Throws
     * ZipException when no record signature is found and ProtocolException when the marker
     * differs.
     */
    public static String readApkProperty(File file, String propertyName) throws IOException {

        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(file, "r");
            byte[] bb = readCommentBytes(randomFile);
            if (bb != null) {
                ApkExternalInfo externalInfo = new ApkExternalInfo();
                externalInfo.parse(bb);
                return externalInfo.properties.getProperty(propertyName);
            }
        } finally {
            if (randomFile != null) {
                randomFile.close();
            }
        }

        return null;
    }

    /**
     * Starts 22 bytes from the end, the size of a record with an empty comment, so an archive
     * without a comment matches on the first try. Each miss steps back one byte and re-reads.
     */
    private static byte[] readCommentBytes(RandomAccessFile randomFile) throws IOException {
        // scan backwards from the smallest possible end of central directory record for its signature
        long index = randomFile.length() - 22;

        randomFile.seek(index);
        boolean magicNumberFound = false;
        byte[] endSig = endOfCentralDirSignature.toBytes();
        int b = randomFile.read();
        while (b != -1) {
            // Later bytes are read only while earlier ones match; after a partial match the seek
            // at the bottom of the loop resets the position.
            if (b == endSig[0] && randomFile.read() == endSig[1] && randomFile.read() == endSig[2]
                    && randomFile.read() == endSig[3]) {
                magicNumberFound = true;
                break;
            }
            index--;
            randomFile.seek(index);
            b = randomFile.read();
        }

        if (!magicNumberFound) {
            throw new ZipException("archive is not a ZIP archive");
        }

        // the comment length field lies 20 bytes after the start of the record
        randomFile.seek(index + 16 + 4);

        // The length field is unsigned and little-endian, so it runs 0 to 65535; for example,
        // bytes 0x1e 0x00 give 30. After reading it, the file position is index + 22, the first
        // comment byte.
        byte[] commentbyte = new byte[2];
        randomFile.readFully(commentbyte);
        ShortValue commentLength = new ShortValue(commentbyte);


        // An empty comment yields null, which readApkProperty turns into a null result.
        if (commentLength.getValue() == 0) {
            return null;
        }


        byte[] commentBytes = new byte[commentLength.getValue()];
        randomFile.read(commentBytes);

        return commentBytes;
    }


    /**
     * Holds the decoded comment: properties from the length-prefixed block, and in otherData any
     * bytes that follow it.
     */
    private static class ApkExternalInfo {

        Properties properties = new Properties();
        byte[] otherData;

        /**
         * Layout is the marker (2 bytes), a size N (2 bytes), N bytes of Properties text, then the
         * rest as otherData. For a 30-byte comment with N = 20, it loads 20 bytes and keeps 30 - 2
         * - 2 - 20 = 6 bytes. Content shorter than two bytes makes the marker read throw
         * BufferUnderflowException.
         */
        void parse(byte[] content) throws IOException {
            if (content == null) {
                return;
            }

            ByteBuffer byteBuffer = ByteBuffer.wrap(content);

            // 读前两个字节的协议版本号
            int protocolMarkerLength = protocolMarker.toBytes().length;
            byte[] protocolMarkerBuffer = new byte[protocolMarkerLength];
            byteBuffer.get(protocolMarkerBuffer);
            ShortValue protocolMarkerValue = new ShortValue(protocolMarkerBuffer);

            if (!protocolMarker.equals(protocolMarkerValue)) {
                // The message lists the whole comment as decimal byte values.
                throw new ProtocolException("unknow protocl [" + Arrays.toString(content) + "]");
            }


            // key-value size 的长度
            int keyValSizeBufferLenth = 2;

            // 没内容了
            if (content.length - protocolMarkerLength <= keyValSizeBufferLenth) {
                // A comment of four bytes or fewer leaves properties empty, even when a size field
                // is present.
                return;
            }

            // 读key-value size 对，占前两个字节
            byte[] keyvalueSize = new byte[keyValSizeBufferLenth];
            byteBuffer.get(keyvalueSize);
            ShortValue keyvalueSizeValue = new ShortValue(keyvalueSize);


            // illegal content
            if (content.length - protocolMarkerLength - keyValSizeBufferLenth < keyvalueSizeValue.getValue()) {
                // A size larger than the bytes left stops parsing with empty properties instead of
                // reading past the end.
                return;
            }


            // read key-value data
            byte[] data = new byte[keyvalueSizeValue.getValue()];
            // Properties.load on a byte stream decodes the block as ISO 8859-1 text.
            byteBuffer.get(data);
            // byte[] -> Properties
            properties.load(new ByteArrayInputStream(data));

            int otherDataLength = content.length - protocolMarkerLength - keyvalueSizeValue.getValue() - keyValSizeBufferLenth;

            if (otherDataLength > 0) {
                otherData = new byte[otherDataLength];
                byteBuffer.get(otherData);
            }

        }

        @Override
        public String toString() {
            return "ApkExternalInfo [p=" + properties + ", otherData=" + Arrays.toString(otherData) + "]";
        }

    }

}
