/*
 * Performs single-block RSA with PKCS#1 padding. Keys are parsed from Base64, PKCS#8 for private
 * and X.509 for public, and each encrypt or decrypt call makes one Cipher.doFinal, printing the
 * error and returning null on any failure. The last method instead uses RsaUtils' chunked
 * encryption with a key written into the call.
 */
package app.device2;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import android.util.Base64;

public class RsaCipher {
    /**
     * Key-parsing errors propagate to the caller rather than being caught here.
     */
    public static PrivateKey getPrivateKey(String keyString) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(keyString, Base64.DEFAULT)));
    }

    public static PublicKey getPublicKey(String keyString) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(keyString, Base64.DEFAULT)));
    }

    public static byte[] encryptBytesWithPublicKey(byte[] str, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Makes one doFinal call, so the input must fit one RSA block. With PKCS#1 padding
            // that is the modulus length minus 11 bytes, for example 117 bytes with a 1024-bit
            // key.
            return cipher.doFinal(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptWithPublicKey(String str, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // String bytes use the platform default charset, and the result is Base64 with DEFAULT
            // flags, which inserts line breaks into longer output.
            byte[] result = cipher.doFinal(str.getBytes());
            return Base64.encodeToString(result, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decryptBytesWithPrivateKey(byte[] encrypted, PrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptWithPrivateKey(String encrypted, PrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] result = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
            // The decrypted bytes are turned into text with the platform default charset.
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptWithBuiltInPublicKey(String str) {
        String out = null;
        try {
            // The result is NO_WRAP Base64 and can span several cipher blocks for longer input.
            // Any exception leaves out as null.
            out = RsaUtils.encodeBase64(RsaUtils.encryptByPublicKey(str, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCHK5X/1SvBfJPgi9a4cnsLKlMXVzYVckxPNX4EVRQZSI5L/ObAcRnBobsFFLyijjJdV6dyGmpnIXh7Bg2Lo9CvTpCa6FFaMrSmY+phImFdmPIEBpk6WlM7PfKVCjC3GX/qsandYb6JXJws0wveUefDBTf/FSYXcrJ5K6LkrT/b0QIDAQAB"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }
}
