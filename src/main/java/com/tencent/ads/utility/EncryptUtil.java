/*
 * Provides DES-CBC encryption and decryption of byte arrays, a wrapper that pads and encrypts user
 * strings under the class's fixed key and IV, and an MD5 hex digest of a file. encode and decode
 * build a fresh key and cipher on every call and report any failure as null, and encryptUserData
 * relies on that null to fall back to its plain input.
 */
package com.tencent.ads.utility;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class EncryptUtil {
    /**DES 加密算法的密钥*/
    private static final String DES_PASSWORD = "CHANGEME";
    /**des加密的向量*/
    private static final String DES_IV = "12345678";
    
    /**加密类型 DES*/
    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";
    
    /**
     * DES加密方法
     * @param password 密钥
     * @param IV 向量
     * @param data 待加密数据
     * @return 加密结果，失败返回null
     */
    public static byte[] encode(String password, String IV, byte[] data) {
        // A null argument returns the same null as a crypto failure, so callers cannot tell the
        // two apart.
        if (password == null || IV == null || data == null) {
          return null;
        }
        try {
            // DESKeySpec uses only the first 8 bytes of the password's default-charset encoding.
            DESKeySpec dks = new DESKeySpec(password.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            //key的长度不能够小于8位字节
            SecretKey secretKey = keyFactory.generateSecret(dks);
            
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            // The IV must encode to exactly 8 bytes, the DES block size, or init throws and null
            // is returned.
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            // PKCS5 padding always adds 1 to 8 bytes, so a 16-byte input gives 24 bytes of output.
            return cipher.doFinal(data);
        } catch (Exception e) {
            SLog.e(e.getMessage());
        }
        return null;
    }
    
    /**
     * DES解密方法
     * @param password 密钥
     * @param IV 向量
     * @param data 加密的数据
     * @return 解密结果，失败返回null
     */
    public static byte[] decode(String password, String IV, byte[] data) {
        if (password == null || IV == null || data == null) {
            return null;
        }
        try {
            DESKeySpec dks = new DESKeySpec(password.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            //key的长度不能够小于8位字节
            SecretKey secretKey = keyFactory.generateSecret(dks);
            
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            // The key and IV must match those given to encode; a mismatch normally fails the
            // padding check in doFinal and returns null.
            cipher.init(Cipher.DECRYPT_MODE,secretKey, iv);
            return cipher.doFinal(data);
        }catch (Exception e) {
            SLog.e(e.getMessage());
        }
        return null;
    }
    
    /**
     * 使用DES的CBC模式加密
     * @param str
     * @return 加密失败时返回原字符串
     */
    public static String encryptUserData(String str) {
    	byte[] encryptByte = null;
    	// 用&补齐到8的倍数长度
    	String padded = str;
    	// str must be non-null. i is how many characters reach the next multiple of 8, and a
    	// length already divisible by 8 gives i = 8 and no padding; for example, 13 characters
    	// give i = 3 and are padded to 16.
    	int i = 8 - str.length()%8;
    	if (i<8) {
			for(int j=0;j<i;j++) {
				padded += "&";
			}
		}
    	try {
    		encryptByte = encode(DES_PASSWORD, DES_IV, padded.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (encryptByte == null) {
			return str;
		} else {
			// A single 0x01 byte goes before the ciphertext: 16 ASCII characters encrypt to 24
			// bytes, so 25 bytes become 36 Base64 characters with no line breaks.
			byte[] resultByte = new byte[encryptByte.length+1];
			resultByte[0] = (byte) 0x01;
			System.arraycopy(encryptByte, 0, resultByte, 1, encryptByte.length);
			return Base64.encodeToString(resultByte, Base64.NO_WRAP);
		}
    }
	
	
	/**
	 * 将文件转化为MD5格式的字符串
	 * @param file 文件
	 * @return
	 */
	public static String toMd5(File file) {
		MessageDigest messageDigest;

		// Directories and missing paths return null, and so do read failures, so null always means
		// no digest.
		if (!file.isFile()) {
			return null;
		}
		
		try {
			byte[] buffer = new byte[1024];
			
			messageDigest = MessageDigest.getInstance("MD5");
			FileInputStream in = new FileInputStream(file);
			int len;
			// The file is read in 1024-byte chunks, so it is never held in memory whole.
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				messageDigest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		byte[] digest = messageDigest.digest();
		return Utils.toHexString(digest, "");
	}
}
