package e.t.s.codec;

/**
 * BASE64 解码工具
 */
public final class Base64Decoder {
	private static final byte[] EMPTY_BYTES = new byte[0]; 

	/**
	 * Null input yields a shared empty array rather than null; callers must not write into it.
	 */
	public static byte[] decode(byte[] base64Chars) {
		if (base64Chars == null) return EMPTY_BYTES;
		return decode(base64Chars, 0, base64Chars.length);
	}

	public static byte[] decode(byte[] base64Chars, int offset, int length) {
		int resultLength;
		// Output is sized from the raw length, whitespace and padding included, so it may be
		// larger than needed and is trimmed at the end. Example: length 8 gives room for 6 bytes.
		resultLength = (length/4)*3;
		// Fewer than 4 input chars give an empty result without reading the input.
		if (resultLength == 0) return EMPTY_BYTES;
		byte[] result = new byte[resultLength];

		// 从末尾跳过空白字符并统计 '=' 填充个数
		int end = offset + length;
		int numberPad = 0;
		while (end > offset) {
			byte b = base64Chars[end - 1];
			// Trailing whitespace and '=' are stripped in any order; an input made only of these
			// stops at offset and gives an empty result.
			if (b == '\n' || b == '\r' || b == ' ' || b == '\t') end--; 
			else if (b == '=') {
				end--;
				numberPad++;
			} else break;
		}
		if (end == offset) return EMPTY_BYTES;

		// Convert base64 character to number and hold value in output variable.
		int op = 0;
		int accumulator = 0;
		int charCount = 0;
		for (int ip = offset; ip < end; ip++) {
			int i = base64Chars[ip];
			if (i == '\n' || i == '\r' || i == ' ' || i == '\t') continue;
			if ('A' <= i && i <= 'Z') i -= 'A';
			else if ('a' <= i && i <= 'z') i = i - 'a' + 26;
			else if ('0' <= i && i <= '9') i = i - '0' + 52;
			else if (i == '+') i = 62;
			else if (i == '/') i = 63;
			else return null;
			accumulator = ((accumulator << 6) | (byte) i);
			if (charCount % 4 == 3) {
				result[op++] = (byte) (accumulator >> 16);
				result[op++] = (byte) (accumulator >> 8);
				result[op++] = (byte) accumulator;
			}
			charCount++;
		}
		if (numberPad > 0) {
			// Padding is shifted in as zero bits so the last group lines up like a full 4-char
			// group. Example: one '=' leaves 18 bits, shifted by 6 to 24, giving two output bytes.
			accumulator = accumulator << (6 * numberPad);
			result[op++] = (byte) (accumulator >> 16);
			if (numberPad == 1) result[op++] = (byte) (accumulator >> 8);
		}
		// Copy down to the bytes actually written, dropping the slack from the size estimate.
		byte[] temp = new byte[op];
		System.arraycopy(result, 0, temp, 0, op);
		return temp;

	}

}
