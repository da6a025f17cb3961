/*
 * Provides RSA key generation, SHA256withRSA signing and verification, and encryption or
 * decryption with either key, with keys passed as Base64 strings of their encoded forms.
 * Encryption cuts input into pieces of at most MAX_ENCRYPT_BLOCK_SIZE bytes and decryption into
 * pieces of MAX_DECRYPT_BLOCK_SIZE, joining the doFinal results. The map from generateRsaKeyPair
 * goes through encodePublicKey and encodePrivateKey to give strings the other methods accept.
 */
package app.device2;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RsaUtils {
    /**
     * 128 bytes is the ciphertext size of one block with the 1024-bit keys this class generates,
     * so decryption input must be a multiple of it.
     */
    public static final int MAX_DECRYPT_BLOCK_SIZE = 128;
    /**
     * 117 is 128 minus the 11 bytes PKCS#1 padding needs, the largest plaintext one block can
     * carry.
     */
    public static final int MAX_ENCRYPT_BLOCK_SIZE = 117;
    public static final String PRIVATE_KEY = "RSAPrivateKey";
    public static final String PUBLIC_KEY = "RSAPublicKey";
    public static final String RSA_ALGORITHM = "RSA";
    public static final String RSA_CIPHER_TRANSFORMATION = "RSA/None/PKCS1Padding";
    public static final String SIGNATURE_ALGORITHM_MD5 = "MD5withRSA";
    public static final String SIGNATURE_ALGORITHM_SHA256 = "SHA256withRSA";

    public static boolean verifySignature(byte[] data, String publicKeyString, String signString) throws Exception {
        KeyFactory factory = KeyFactory.getInstance(RSA_ALGORITHM);
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM_SHA256);
        // The public key string must be Base64 of an X.509 key, and the signature must be Base64
        // as produced by signWithPrivateKey.
        signature.initVerify(factory.generatePublic(new X509EncodedKeySpec(decodeBase64(publicKeyString))));
        signature.update(data);
        return signature.verify(decodeBase64(signString));
    }

    public static String signWithPrivateKey(byte[] b, String privateKeyString) throws Exception {
        KeyFactory factory = KeyFactory.getInstance(RSA_ALGORITHM);
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM_SHA256);
        signature.initSign(factory.generatePrivate(new PKCS8EncodedKeySpec(decodeBase64(privateKeyString))));
        signature.update(b);
        // Returns NO_WRAP Base64 of the signature bytes, which verifySignature decodes.
        return encodeBase64(signature.sign());
    }

    // Data is processed in blocks no larger than the RSA block limit.
    public static byte[] decryptByPublicKey(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA_CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance(RSA_ALGORITHM).generatePublic(new X509EncodedKeySpec(decodeBase64(key))));
        int inputLen = data.length;
        int offset = 0;
        int i = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For 256 bytes, blocks start at offsets 0 and 128, each 128 bytes long. Empty input skips
        // the loop and returns an empty array. The offset is recomputed from the block count i
        // rather than incremented.
        while (inputLen - offset > 0) {
            byte[] cache;
            if (inputLen - offset > MAX_DECRYPT_BLOCK_SIZE) {
                cache = cipher.doFinal(data, offset, MAX_DECRYPT_BLOCK_SIZE);
            } else {
                cache = cipher.doFinal(data, offset, inputLen - offset);
            }
            out.write(cache, 0, cache.length);
            i++;
            offset = MAX_DECRYPT_BLOCK_SIZE * i;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        return decryptedData;
    }

    public static byte[] encryptByPrivateKey(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA_CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance(RSA_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(decodeBase64(key))));
        int inputLen = data.length;
        int offset = 0;
        int i = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For 300 bytes, the pieces are 117, 117 and 66 bytes, each encrypting to a 128-byte block
        // with a 1024-bit key, giving 384 bytes.
        while (inputLen - offset > 0) {
            byte[] cache;
            if (inputLen - offset > MAX_ENCRYPT_BLOCK_SIZE) {
                cache = cipher.doFinal(data, offset, MAX_ENCRYPT_BLOCK_SIZE);
            } else {
                cache = cipher.doFinal(data, offset, inputLen - offset);
            }
            out.write(cache, 0, cache.length);
            i++;
            offset = MAX_ENCRYPT_BLOCK_SIZE * i;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }

    public static byte[] decryptByPrivateKey(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA_CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance(RSA_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(decodeBase64(key))));
        int inputLen = data.length;
        int offset = 0;
        int i = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Uses the same chunking as decryptByPublicKey, with the private key decoded from PKCS#8.
        while (inputLen - offset > 0) {
            byte[] cache;
            if (inputLen - offset > MAX_DECRYPT_BLOCK_SIZE) {
                cache = cipher.doFinal(data, offset, MAX_DECRYPT_BLOCK_SIZE);
            } else {
                cache = cipher.doFinal(data, offset, inputLen - offset);
            }
            out.write(cache, 0, cache.length);
            i++;
            offset = MAX_DECRYPT_BLOCK_SIZE * i;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        return decryptedData;
    }

    public static byte[] decryptStringByPrivateKey(String s, String key) throws Exception {
        // The input is NO_WRAP Base64 of the ciphertext, matching what encodeBase64 produces.
        return decryptByPrivateKey(decodeBase64(s), key);
    }

    public static byte[] encryptByPublicKey(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(RSA_CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance(RSA_ALGORITHM).generatePublic(new X509EncodedKeySpec(decodeBase64(key))));
        // String bytes use the platform default charset, and the loop then cuts them into the
        // 117-byte encryption pieces.
        byte[] input = data.getBytes();
        int inputLen = input.length;
        int offset = 0;
        int i = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (inputLen - offset > 0) {
            byte[] cache;
            if (inputLen - offset > MAX_ENCRYPT_BLOCK_SIZE) {
                cache = cipher.doFinal(input, offset, MAX_ENCRYPT_BLOCK_SIZE);
            } else {
                cache = cipher.doFinal(input, offset, inputLen - offset);
            }
            out.write(cache, 0, cache.length);
            i++;
            offset = MAX_ENCRYPT_BLOCK_SIZE * i;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }

    public static Map<String, Key> generateRsaKeyPair() throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(RSA_ALGORITHM);
        // The 1024-bit key size fixes the 128-byte and 117-byte block sizes used above.
        generator.initialize(1024);
        KeyPair keyPair = generator.generateKeyPair();
        // Keys are stored under PUBLIC_KEY and PRIVATE_KEY, the entries encodePublicKey and
        // encodePrivateKey look up.
        Map<String, Key> keyMap = new HashMap(2);
        keyMap.put(PUBLIC_KEY, keyPair.getPublic());
        keyMap.put(PRIVATE_KEY, keyPair.getPrivate());
        return keyMap;
    }

    public static byte[] decodeBase64(String string) {
        return Base64.decode(string, Base64.NO_WRAP);
    }

    /**
     * NO_WRAP adds no line breaks, so encoded keys, signatures and ciphertext stay on one line.
     */
    public static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String encodePrivateKey(Map<String, Key> keyMap) {
        // getEncoded on a generated RSA private key gives PKCS#8 bytes, the form
        // decryptByPrivateKey, encryptByPrivateKey and signWithPrivateKey parse.
        return encodeBase64(keyMap.get(PRIVATE_KEY).getEncoded());
    }

    public static String encodePublicKey(Map<String, Key> keyMap) {
        // The public key encodes as X.509, the form the public-key methods and verifySignature
        // parse.
        return encodeBase64(keyMap.get(PUBLIC_KEY).getEncoded());
    }
}
