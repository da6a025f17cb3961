/*
 * Closes streams for callers that cannot act on a close failure. A null is skipped and an
 * IOException is printed, while any other exception still propagates.
 */
package app.fileutil;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 关闭流，忽略关闭时的 IOException
 */
public final class IoUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeOutput(OutputStream outputStream) {
        closeQuietly(outputStream);
    }

    public static void closeInput(InputStream inputStream) {
        closeQuietly(inputStream);
    }
}
