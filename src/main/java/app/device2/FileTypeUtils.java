/*
 * Identifies file types by their leading bytes. A header is read from a stream or a path, turned
 * into an uppercase hex string by bytesToHexString, and matched against the hex prefixes in
 * signatureTypes, whose values are extensions. getFileExtension and findSignature do the matching
 * and return null when nothing matches; getMimeType instead goes by the file name through the
 * JDK's FileNameMap.
 */
package app.device2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FileTypeUtils {

    /**
     * Keys are uppercase hex signatures of varying length, compared as prefixes of the header, and
     * several keys may map to the same extension. A HashMap has no defined iteration order, so if
     * more than one key prefixed a header, which one wins would be unspecified.
     */
    public static final HashMap<String, String> signatureTypes = new HashMap<>();
    static {
        signatureTypes.put("FFD8FF","jpg");
        signatureTypes.put("89504E47","png");
        signatureTypes.put("47494638","gif");
        signatureTypes.put("49492A00","tif");
        signatureTypes.put("424D","bmp");
        signatureTypes.put("41433130","dwg");
        signatureTypes.put("38425053","psd");
        signatureTypes.put("7B5C727466","rtf");
        signatureTypes.put("3C3F786D6C","xml");
        signatureTypes.put("68746D6C3E","html");
        signatureTypes.put("44656C69766572792D646174653A","eml");
        signatureTypes.put("D0CF11E0","doc");
        signatureTypes.put("5374616E64617264204A","mdb");
        signatureTypes.put("252150532D41646F6265","ps");
        signatureTypes.put("255044462D312E","pdf");
        signatureTypes.put("504B0304","zip");
        signatureTypes.put("52617221","rar");
        signatureTypes.put("57415645","wav");
        signatureTypes.put("41564920","avi");
        signatureTypes.put("2E524D46","rm");
        signatureTypes.put("000001BA","mpg");
        signatureTypes.put("000001B3","mpg");
        signatureTypes.put("6D6F6F76","mov");
        signatureTypes.put("3026B2758E66CF11","asf");
        signatureTypes.put("4D546864","mid");
        signatureTypes.put("1F8B08","gz");
        signatureTypes.put("","");
        signatureTypes.put("","");
    }

    /**
     * 根据文件输入流获取十六进制文件头信息
     *
     * @param is 文件输入流
     */
    public static String readHeaderHex(InputStream is) {
        String value = null;
        try {
            byte[] b = new byte[50];
            /*
             * int read() 从此输入流中读取一个数据字节。 int read(byte[] b) 从此输入流中将最多 b.length
             * 个字节的数据读入一个 byte 数组中。 int read(byte[] b, int off, int len)
             * 从此输入流中将最多 len 个字节的数据读入一个 byte 数组中。
             */
            is.read(b);
            value = bytesToHexString(b);
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * 根据文件路径获取十六进制文件头信息
     *
     * @param fileUrl 文件路径
     */
    public static String readFileHeaderHex(String fileUrl) {
        String value = null;
        InputStream is = null;
        try {
            is = new FileInputStream(fileUrl);
            // 14 bytes hold the longest signature, so getFileExtension can match every key as a
            // prefix of the header.
            byte[] b = new byte[14];
            /*
             * int read() 从此输入流中读取一个数据字节。 int read(byte[] b) 从此输入流中将最多 b.length
             * 个字节的数据读入一个 byte 数组中。 int read(byte[] b, int off, int len)
             * 从此输入流中将最多 len 个字节的数据读入一个 byte 数组中。
             */
            is.read(b, 0, b.length);
            value = bytesToHexString(b);
        } catch (Exception e) {
            // If opening fails, is stays null and null is returned. A read that fails after
            // opening also leaves value null, and finally still closes the stream.
            if (is == null) {
                return value;
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return value;
    }

    /**
     * 通过文件路径获取文件类型后缀名
     *
     * @param fileUrl 文件路径
     */
    public static String getFileExtension(String fileUrl) {
        String header = readFileHeaderHex(fileUrl);
        for (Map.Entry<String, String> entry : signatureTypes.entrySet()) {
            // A null header from an unreadable file and empty keys are skipped, so the result is
            // null unless a real signature prefixes the header.
            if (header != null && !entry.getKey().isEmpty() && header.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * 根据文件名获取文件的mimeType 文件名可以包含路径
     */
    public static String getMimeType(String filename) throws IOException {
        FileNameMap map = URLConnection.getFileNameMap();
        // Looks only at the name's extension; an unknown extension gives null from
        // getContentTypeFor.
        return map.getContentTypeFor(filename);
    }

    /**
     * 根据文件流中的前几个字节获取文件类型
     *
     * @param b 二进制数组
     */
    public static final String findSignature(byte[] b) {
        // For a null or empty array, bytesToHexString returns null and String.valueOf turns it
        // into the text "null", which no hex key prefixes, so null is returned.
        String header = String.valueOf(bytesToHexString(b));
        Set<Map.Entry<String, String>> set = signatureTypes.entrySet();
        for (Map.Entry<String, String> entry : set) {
            String value = entry.getKey();
            if (!value.isEmpty() && header.toUpperCase().startsWith(value)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * 二进制数组转换为十六进制字符串
     *
     * @param b byte[] 二进制数组
     * @return HexString
     */
    public static String bytesToHexString(byte[] b) {
        StringBuilder stringBuilder = new StringBuilder();
        if (b == null || b.length <= 0) {
            return null;
        }
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns the signed byte into 0 to 255, so -1 becomes "FF" and not a
            // negative value. Single digits get a leading zero, so 5 becomes "05".
            int v = b[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

}
