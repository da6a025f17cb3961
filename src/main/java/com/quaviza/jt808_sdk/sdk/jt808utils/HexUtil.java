/*
 * Converts bytes to uppercase hex text and packs decimal digit strings into BCD, two digits per
 * byte with the first digit in the high nibble. bcd2Str reads that layout back, so str2Bcd("123",
 * 2) gives 0x01 0x23, and bcd2Str of those bytes gives "0123" with the zero pad kept.
 */
package com.quaviza.jt808_sdk.sdk.jt808utils;

/**
 * 十六进制与BCD码转换
 */
public class HexUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 字节数组转十六进制字符串（大写，无分隔符），空数组得到""
     */
    public static String byte2HexStrNoSpace(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // (b >> 4) sign-extends a negative byte, so the & 0x0F mask keeps the index in 0..15;
            // the byte -1 comes out as "FF".
            builder.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return builder.toString();
    }

    /**
     * 数字串转BCD[len]：左补0，超长时取末尾的 len*2 位
     */
    public static byte[] str2Bcd(String digits, int len) {
        byte[] bcd = new byte[len];
        String s = digits == null ? "" : digits;
        int pos = s.length() - 1;
        for (int i = len - 1; i >= 0 && pos >= 0; i--) {
            // Fills from the last byte backward, taking the rightmost digit first. For "12345"
            // with len 2 the bytes are 0x23 0x45 and the leading 1 is dropped. A non-digit gives
            // -1 from Character.digit, which is clamped to 0.
            int low = Math.max(Character.digit(s.charAt(pos--), 10), 0);
            int high = pos >= 0 ? Math.max(Character.digit(s.charAt(pos--), 10), 0) : 0;
            bcd[i] = (byte) ((high << 4) | low);
        }
        return bcd;
    }

    /**
     * BCD码转数字串
     */
    public static String bcd2Str(byte[] bytes, int offset, int len) {
        StringBuilder builder = new StringBuilder(len * 2);
        for (int i = offset; i < offset + len && i < bytes.length; i++) {
            // The bound stops at the end of the array, so a len that runs past it yields fewer
            // digits instead of throwing.
            builder.append((bytes[i] >> 4) & 0x0F).append(bytes[i] & 0x0F);
        }
        return builder.toString();
    }
}
