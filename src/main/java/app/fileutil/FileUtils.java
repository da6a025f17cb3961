/*
 * Reads a whole asset as UTF-8 text, or a whole file as unwrapped Base64, through one in-memory
 * copy. Each reader closes its stream in finally, even when open itself failed and the stream is
 * still null. Each turns an IOException into a fallback return value.
 */
package app.fileutil;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 文本与本地文件
 */
public final class FileUtils {

    /** assets 中文件的全部文本，读取失败时为 null */
    public static String readAsset(Context context, String name) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(name);
            return new String(readBytes(inputStream), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtil.closeInput(inputStream);
        }
    }

    /** 文件内容的 Base64（不换行），读取失败时为空串 */
    public static String readFileBase64(String path) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            // An empty file also gives "", so an empty result alone does not mean a failure. A
            // 10-byte file gives 16 characters.
            return Base64.encodeToString(readBytes(inputStream), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            IoUtil.closeInput(inputStream);
        }
    }

    private static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // read returns -1 only at the end of the stream, and each pass copies just the len bytes
        // it filled.
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        return outputStream.toByteArray();
    }
}
