package com.alvelor.base;

/**
 * Turns samples into bytes as WAV data holds them: two bytes a 16-bit sample, low byte first.
 */
public class BytesTransUtil {
	private static BytesTransUtil instance = null;

	public static BytesTransUtil getInstance() {
		if (instance == null) {
			instance = new BytesTransUtil();
		}
		return instance;
	}

	// short数组转为小端字节数组
	public byte[] Shorts2Bytes(short[] s) {
		byte[] buf = new byte[s.length * 2];
		for (int i = 0; i < s.length; i++) {
			buf[i * 2] = (byte) (s[i] & 0xff);
			// The shift keeps the sign, and the mask keeps only the high byte. For example, -2
			// (0xFFFE) is written as FE FF.
			buf[i * 2 + 1] = (byte) ((s[i] >> 8) & 0xff);
		}
		return buf;
	}
}
