/*
 * Transforms data by XOR with a keystream drawn from a 256-byte permutation, touching only the
 * first 4 KiB of each 1 MiB block, so any range can be processed alone given its absolute offset.
 * Init must build the permutation from a key before Encode or Decode is used, and since the XOR is
 * its own inverse both share encrypt2. The four-byte header holds 'T', 'X' and a 16-bit big-endian
 * version, XORed with MagicNumber; GenerateHeader writes one and SetHeader checks one read from a
 * file.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils;

import java.util.Arrays;

class EncryptAlgo {
    public final static short HeaderSize = 4;
    public final static byte[] MagicNumber = new byte[] {(byte) 0xB7, (byte) 0xAC, (byte) 0xD3, 0x79};

    public byte[] header = new byte[HeaderSize];
    public short version;

    public byte[] S	= new byte[256];

    static void ByteXor(byte[] a, byte[] b){
        for(int i=0; i<a.length && i<b.length ;++i){
            a[i] = (byte) (a[i] ^ b[i]);
        }
    }

    public EncryptAlgo() {
        GenerateHeader();
    }

    public boolean Decode(byte[] buf, long byteCount, long offset) {
        return encrypt2(buf, byteCount, offset);
    }

    public boolean Encode(byte[] buf, long byteCount, long offset) {
        return encrypt2(buf, byteCount, offset);
    }

    public boolean GenerateHeader() {
        version = 1;

        header[0] = 'T';
        header[1] = 'X';
        header[2] = (byte) (version >> 8);
        header[3] = (byte) (version & 0xFF);

        ByteXor(header, MagicNumber);
        return true;
    }

    public boolean Init(byte[] initBuffer, int uinSize) {
        int i, j, k;
        
        // A null key, a non-positive length or a length longer than the array returns false and
        // leaves S unchanged.
        if (initBuffer == null || initBuffer.length < uinSize || uinSize <= 0) {
            return false;
        }

        for ( i=0; i<256; ++i){
            S[i] = (byte) i;
        }
        
        for( i=0, j=0; i<256; ++i) {
            // Only the low eight bits of the sum are kept, so signed S values and the char cast of
            // negative key bytes still give the same j as unsigned bytes would; this is the RC4
            // key schedule.
            j = (j + (S[i] + (char) initBuffer[i%uinSize])) & 0xFF;

            k = S[i];
            S[i] = S[j];
            S[j] = (byte) k;
        }
        
        return true;
    }

    public boolean SetHeader(byte[] buffer){
        if( buffer.length!=HeaderSize) {
            return false;
        }

        byte[] info = Arrays.copyOf(buffer, buffer.length);
        ByteXor(info, MagicNumber);

        if( !(info[0]==(byte)'T' && info[1]==(byte)'X') ) {
            return false;
        }

        // Bytes 2 and 3 form a big-endian version; unmasked bytes 0x00 and 0x01 give 1, the only
        // version accepted.
        short ver = (short) ((short) (short) ((short)info[2]<<8&0xFF00) | ((short)info[3]&0xFF));
        if( ver != 1) {
            return false;
        }

        System.arraycopy(info, 0, header, 0, HeaderSize);
        version = ver;
        return true;
    }

    // only the first 4k of every 1m block is encrypted
    public boolean encrypt2(byte[] buf, long byteCount, long offset) {
        if( buf==null || byteCount<=0 ) {
            return false;
        }

        int blockSize = 1024 << 10; // 1m
        long encryptSize = 1024 << 2; // 4k
        long testEnd = offset + byteCount;
        long blockStart = (offset/blockSize)*blockSize;
        long offsetTmp = blockStart + encryptSize;

        int idx = 0;

        while( offset < testEnd ) {
            // Example: offset 1048476 and byteCount 200 give testEnd 1048676; offset is past 4096,
            // so blockStart moves to 1048576, idx becomes 100 and buf[100..199] are XORed, then
            // the next blockStart 2097152 is past testEnd and the loop ends.
            if( offsetTmp <= offset){
                // skip to the next block
                blockStart += blockSize;
                offsetTmp = blockStart + encryptSize;
                if( blockStart >= testEnd ) {
                    return true;
                }
                idx += (int) (blockStart-offset);
                offset = blockStart;
            }

            long encryptLen = offsetTmp - offset;
            int n = idx;
            for( int m=0; m<encryptLen; ++m,++n ) {
                long pos = m + offset;
                if( pos >= testEnd ) {
                    break;
                }
                // The key byte depends only on pos and pos-blockStart, never on earlier bytes;
                // when pos&0xFF is 255, i is 256 and the masks wrap it to 0.
                int i = (int) (pos & 0xFF) + 1;
                buf[n] = (byte) ( buf[n] ^ S[ (S[i & 0xFF] + S[(i + (int) (pos-blockStart)) & 0xFF]) & 0xFF ]);
            }
            blockStart += blockSize;
            idx += (int) (blockStart-offset);
            offset = blockStart;
            offsetTmp = blockStart + encryptSize;
        }

        return true;
    }
}
