/*
 * Contract for byte-array encrypt and decrypt, where both take an aesKey argument.
 */
package com.tencent.patchcore;

public interface ITccCryptor {
	public byte[] decrypt(final byte[] sourceData, final byte[] aesKey);
	public byte[] encrypt(final byte[] plainTextData, final byte[] aesKey);
}
