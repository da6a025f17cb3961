/*
 * Static helpers that turn strings into lowercase hex digests (HMAC-SHA1, HMAC-SHA256 with a key,
 * plain MD5) or URL-encode them as UTF-8. No helper throws to the caller: HMAC failures return
 * null, while MD5 and encoding failures return an empty string.
 */
package app.net.request.support;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    // HMAC SHA1
    public static String hmacSha1(String value, String key) {
        // Key and value are both read as UTF-8; the 20-byte result becomes 40 hex characters, and
        // any exception returns null.
        String type = "HmacSHA1";
        String hash = null;
        try {
            SecretKeySpec secret = new SecretKeySpec(key.getBytes("UTF-8"), type);
            Mac mac = Mac.getInstance(type);
            mac.init(secret);
            byte[] bytes = mac.doFinal(value.getBytes("UTF-8"));
            StringBuilder hexString = new StringBuilder();
            for (byte aByte : bytes) {
                String hex = Integer.toHexString(0xFF & aByte);
                // Pads single digits, so byte 0x0A writes "0a" instead of "a" and the length stays
                // two characters per byte.
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            hash = hexString.toString();
        } catch (Exception e) {

        }
        return hash;
    }

    // HMAC SHA256
    public static String hmacSha256(String value, String key) {
        // Same steps as hmacSha1, giving 32 bytes, or 64 hex characters; only the three listed
        // checked exceptions map to null.
        String type = "HmacSHA256";
        String hash = null;
        try {
            SecretKeySpec secret = new SecretKeySpec(key.getBytes("UTF-8"), type);
            Mac mac = Mac.getInstance(type);
            mac.init(secret);
            byte[] bytes = mac.doFinal(value.getBytes("UTF-8"));
            StringBuilder hexString = new StringBuilder();
            for (byte aByte : bytes) {
                String hex = Integer.toHexString(0xFF & aByte);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            hash = hexString.toString();
        } catch (UnsupportedEncodingException  e) {
        } catch (InvalidKeyException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        return hash;
    }

    // Url Encode UTF-8
    public static String urlEncode(String value) {
        // URLEncoder uses form encoding, so a space becomes "+"; an unsupported charset yields "".
        String result = "";
        try {
            result = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            result = "";
            e.printStackTrace();
        }
        return result;
    }

    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            // Bytes come from the platform default charset, not from UTF-8 as in the HMAC helpers;
            // the digest is 16 bytes, or 32 hex characters.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable.
        return "";
    }
}
