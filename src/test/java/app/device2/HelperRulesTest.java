/*
 * Unit checks for the helper utilities the app's background jobs use: relative and weekday text
 * from DateUtils, file types told apart by header bytes, RSA encryption and signing in two helpers
 * sharing one key encoding, and MD5 hashing plus random strings. Each test is independent and only
 * calls static helpers, apart from the file test, which writes small files into a per-test
 * temporary folder. The tests run under Robolectric with a bare Application.
 */
package app.device2;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.security.Key;
import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules the helper jobs rest on: relative times, week names, file signatures, crypto. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelperRulesTest {

    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so the file names
     * used below cannot clash between runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void relativeTimes() {
        // The formatter takes only the timestamp and reads its own clock a moment later, so the
        // offsets below sit well clear of any threshold.
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtils.formatRelativeTime(now - 20_000));
        // 630 000 ms is 10.5 minutes, and the expected text is 11, not 10, so part minutes are
        // rounded up rather than cut off.
        assertEquals("11分钟前", DateUtils.formatRelativeTime(now - 630_000));
        // 45 minutes already reads as hours, and 150 minutes (2.5 h) reads as 3, so part hours are
        // rounded up too.
        assertEquals("1小时前", DateUtils.formatRelativeTime(now - 45 * 60_000));
        assertEquals("3小时前", DateUtils.formatRelativeTime(now - 150 * 60_000));
        long twoDaysAgo = now - 2 * 86_400_000L;
        // Two days back, relative wording stops and the plain yyyy-MM-dd date is returned, built
        // here with the same formatter.
        assertEquals(DateUtils.formatDate(new java.util.Date(twoDaysAgo), "yyyy-MM-dd"), DateUtils.formatRelativeTime(twoDaysAgo));
    }

    @Test
    public void weekNames() {
        assertEquals("周日", DateUtils.weekdayName(Calendar.SUNDAY));
        // A value outside Calendar's SUNDAY..SATURDAY range maps to an empty string rather than
        // throwing.
        assertEquals("", DateUtils.weekdayName(0));
        assertEquals("周一", DateUtils.getWeekdayOf("2024-06-03"));
        // The parser accepts a date with or without a time part.
        assertEquals("周日", DateUtils.getWeekdayOf("2024-06-09 10:00"));
        assertEquals(DateUtils.weekdayName(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)), DateUtils.getTodayWeekName());
    }

    @Test
    public void fileSignatures() throws Exception {
        // The file has no extension, so only its leading bytes can give the type.
        File jpg = folder.newFile("photo");
        Files.write(jpg.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 0x10});
        assertEquals("jpg", FileTypeUtils.getFileExtension(jpg.getPath()));
        // A path that does not exist yields null instead of an exception.
        assertNull(FileTypeUtils.getFileExtension(new File(folder.getRoot(), "missing").getPath()));
        File png = folder.newFile("picture");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A});
        assertEquals("png", FileTypeUtils.getFileExtension(png.getPath()));

        // A six-byte prefix of the PNG header is enough for a match.
        assertEquals("png", FileTypeUtils.findSignature(new byte[]{(byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A}));
        assertEquals("pdf", FileTypeUtils.findSignature("%PDF-1.4".getBytes()));
        // Bytes that match no known header give null.
        assertNull(FileTypeUtils.findSignature("plain text".getBytes()));
    }

    @Test
    public void rsaRoundTripAndSignature() throws Exception {
        Map<String, Key> keys = RsaUtils.generateRsaKeyPair();
        String publicKey = RsaUtils.encodePublicKey(keys);
        String privateKey = RsaUtils.encodePrivateKey(keys);
        // Thirty copies of four Chinese characters plus an index come to over 400 bytes in UTF-8,
        // more than one RSA block holds, so the round trip only passes if encryption and
        // decryption work block by block.
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            longText.append("司机位置").append(i);
        }
        // encryptByPublicKey returns raw bytes, so they are Base64-encoded here, because
        // decryptStringByPrivateKey takes the Base64 text.
        String cipherText = RsaUtils.encodeBase64(RsaUtils.encryptByPublicKey(longText.toString(), publicKey));
        assertEquals(longText.toString(), new String(RsaUtils.decryptStringByPrivateKey(cipherText, privateKey)));

        String sign = RsaUtils.signWithPrivateKey("order-1".getBytes(), privateKey);
        assertTrue(RsaUtils.verifySignature("order-1".getBytes(), publicKey, sign));
        // The same signature fails on different data, so verification checks the exact bytes
        // signed.
        assertFalse(RsaUtils.verifySignature("order-2".getBytes(), publicKey, sign));

        // RsaCipher parses the key strings produced by RsaUtils, so both helpers must share one
        // key encoding.
        String encrypted = RsaCipher.encryptWithPublicKey("13800000000", RsaCipher.getPublicKey(publicKey));
        assertEquals("13800000000", RsaCipher.decryptWithPrivateKey(encrypted, RsaCipher.getPrivateKey(privateKey)));
    }

    @Test
    public void hashesAndRandomStrings() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", HashUtils.md5Hash("123456"));
        // The two MD5 helpers must agree, both giving lower-case hex.
        assertEquals(HashUtils.md5Hash("123456"), HashUtils.md5Hex("123456"));
        assertTrue(RandomUtils.randomAlphanumeric(16).matches("[a-zA-Z0-9]{16}"));
    }
}
