/*
 * Computes MD5 digests of strings and renders them as lowercase hex with two digits per byte, so a
 * 16-byte digest gives 32 characters.
 */
package app.device2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    public static String md5Hash(String s) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            // Bytes come from the platform default charset, while md5Hex uses UTF-8, so the two
            // can differ for non-ASCII input.
            m.update(s.getBytes());
            return bytesToHexString(m.digest());
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the decimal String.hashCode is returned, which is not hex.
            return String.valueOf(s.hashCode());
        }
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns a negative byte into 0–255, so -1 gives "ff". A value such as
            // 10 gives "a" and gets the padding zero below.
            String hex = Integer.toHexString(bytes[i] & 255);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static String md5Hex(String orign){
        MessageDigest messageDigest = null;
        try {
            StringBuffer hexValue = new StringBuffer();
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(orign.getBytes("UTF8"));
            byte[] byteData = messageDigest.digest();
            // For example, byte 0x0A becomes 0xffffff0a, its hex is "ffffff0a", and substring(6)
            // keeps "0a". Any failure in this method returns "".
            for (int i = 0; i < byteData.length; i++) {
                // always two hex digits per byte
                hexValue.append(Integer.toHexString(byteData[i] & 0xff | 0xffffff00).substring(6));
            }
            return hexValue.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
