package com.zalvania.sdk.util;

/**
 * 字节转换
 */
public class ByteUtil {

	/**
	 * The low 16 bits of value as two bytes, high byte first, as an iBeacon major or minor is
	 * sent: 0x1234 gives {0x12, 0x34}, 65535 gives {(byte) 0xFF, (byte) 0xFF}.
	 */
	public static byte[] toUint16Bytes(int value) {
		// Bits above 16 are dropped: 0x12345 gives {0x23, 0x45}, and -1 gives {0xFF, 0xFF}.
		return new byte[] { (byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF) };
	}
}
