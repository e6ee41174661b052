/*
 * Reads a file that may carry the EncryptAlgo header, serving reads by logical offset with the
 * header hidden and encrypted ranges decoded. The constructor detects the header and keys the
 * cipher from the file name. read serves requests from a 1 MiB window refilled through read_enc,
 * which seeks past the header and decodes. fileSize is the logical length readers may rely on.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.utils;

import java.io.File;
import java.io.RandomAccessFile;

class EncryptFile {
    final static int BufferSize = 1024<<10;
    
    boolean		isEncrypt	  = false;
    EncryptAlgo encryptor     = new EncryptAlgo();
    
    byte[]		buffer;
    /**
     * Logical range [start, end) currently held in buffer; both begin at 0, so the first read
     * always loads a window.
     */
    long 		start;
    long 		end;
    String  	fileName;
    public long fileSize;
    RandomAccessFile file;

    public EncryptFile(String filePath) {
        fileName = filePath;
        file     = null;
        try {
            file = new RandomAccessFile(new File(filePath), "r");
            byte[] hbuff = new byte[EncryptAlgo.HeaderSize];

            fileSize = file.length();
            file.seek(0);
            // A file shorter than four bytes, or one whose header SetHeader rejects, is read as
            // plain data with fileSize as its full length.
            if( EncryptAlgo.HeaderSize==file.read(hbuff) ){
                isEncrypt = encryptor.SetHeader(hbuff);

                // for encrypt!!!!
                if( isEncrypt==true ) {
                    fileSize -= EncryptAlgo.HeaderSize;

                    // initial encrypt key
                    int index = -1;
                    String fn = filePath;

                    // validate file name
                    index = filePath.lastIndexOf(File.separatorChar);
                    fn = (index!=-1 ? filePath.substring(index+1) : filePath);

                    // remove .tmp
                    index = fn.lastIndexOf('.');
                    if (index != -1) {
                    	String tmpSuffix = fn.substring(index+1);
                    	if (tmpSuffix.equals("tmp")) {
                    		fn = fn.substring(0, index);
                    		index = fn.lastIndexOf('.');
                    	}

                    	// remove suffix name
                    	if (index != -1) fn = fn.substring(0, index);
                    }

                    byte[] abc = fn.getBytes();
                    // getBytes uses the platform default charset, so a non-ASCII name keys the
                    // cipher with that encoding.
                    encryptor.Init(abc, abc.length);
                }
            }
            try {
            	buffer = new byte[BufferSize];
            }
            catch(Exception ex) {
            	buffer = null;
            }
        } catch (Throwable localThrowable) {
            throw sneakyThrow(localThrowable);
        }
    }

    public long close() {
        try {
            file.close();
            return 0;
        } catch( Throwable th ) {
            throw sneakyThrow(th);
        }
    }

    public long read(byte[] outBuffer, int bufLen, long offset) {
    	if (buffer == null) {
    		return read_enc(outBuffer, bufLen, offset);
    	}
    	
    	int copyLen, offsetTemp, outIndex;
    	long buffLen = 0;
    	
    	outIndex     = 0;
    	while (outIndex < bufLen && offset < fileSize) {
    		if ( start <= offset && offset < end) {
    			// copy from buffer
    			copyLen = (int) (end - offset) > (bufLen - outIndex) ? (bufLen - outIndex) : (int) (end - offset);
    			offsetTemp = (int)(offset - start);
    		}
    		else {
    			// read new BufferSize to buffer
    			start = (offset & ~(BufferSize-1));
    			if ((buffLen = read_enc(buffer, BufferSize, start)) <= 0) {
    				// something wrong, such as read error
    				return buffLen;
    			}
    			end = start + buffLen;
    			
    			if (offset >= end) {
    				// the file has reached the end, return what we got totally
    				break;
    			}

    			// copy from buffer
    			copyLen = (int) (end - offset) > (bufLen - outIndex) ? (bufLen - outIndex) : (int) (end - offset);
    			offsetTemp = (int)(offset - start);
    		}
    		
    		System.arraycopy(buffer, offsetTemp, outBuffer, outIndex, copyLen);
    		offset += copyLen;
    		outIndex += copyLen;
    	}
    	
    	return outIndex;
    }

    public long read_enc(byte[] outBuffer, int bufLen, long offset){
        try {
            long bufOffset = offset;
            if( isEncrypt==true ) {
                bufOffset += EncryptAlgo.HeaderSize;
            }
            // The file is read four bytes further on, but Decode gets the logical offset, since
            // keystream positions count from the first byte after the header.
            file.seek(bufOffset);
            long ret = file.read(outBuffer, 0, bufLen);

            // for encrypt!!!!
            if( isEncrypt==true ) {
                // At end of file ret is -1, which encrypt2 rejects without touching the buffer, so
                // -1 is returned as is.
                encryptor.Decode(outBuffer, ret, offset);
            }
            return ret;

        }catch(Throwable localThrowable) {
            throw sneakyThrow(localThrowable);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics erase T, so the cast is unchecked and the original throwable is thrown
        // unchanged; the return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
