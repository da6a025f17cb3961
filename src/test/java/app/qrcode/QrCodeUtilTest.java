/*
 * Checks that QrCodeUtil output is a readable QR code by decoding it with ZXing's reader. NATIVE
 * graphics mode makes Robolectric really draw and read back Bitmap pixels. decode pads each bitmap
 * into a white frame before handing it to the reader. The tests cover the default size, a logo
 * drawn over the centre, and empty input.
 */
package app.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The QR bitmaps the app draws decode back to their text, with and without a logo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeUtilTest {

    /**
     * Copies the bitmap into an ARGB array that is 2*margin wider and taller, so a 300x300 code
     * becomes 340x340 with the code placed at offset (20,20). The reader needs that light border
     * around the finder patterns.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // a quiet zone around the code, as a printed code has
        int margin = 20;
        int[] pixels = new int[(width + 2 * margin) * (height + 2 * margin)];
        java.util.Arrays.fill(pixels, 0xffffffff);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                // transparent modules show the white page beneath
                pixels[(y + margin) * (width + 2 * margin) + x + margin] = pixel >>> 24 == 0 ? 0xffffffff : pixel;
            }
        }
        RGBLuminanceSource source = new RGBLuminanceSource(width + 2 * margin, height + 2 * margin, pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void defaultCodeDecodesToItsContent() throws Exception {
        Bitmap bitmap = QrCodeUtil.createDefaultQrBitmap("https://example.com/order?id=42");
        assertEquals(300, bitmap.getWidth());
        assertEquals("https://example.com/order?id=42", decode(bitmap));
    }

    @Test
    public void codeWithLogoStillDecodes() throws Exception {
        Bitmap logo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        logo.eraseColor(0xff3366cc);
        Bitmap bitmap = QrCodeUtil.encodeQrWithLogo("司机端 12345", 400, 400, logo);
        // (200,200) is the centre of the 400x400 code, so finding the logo's colour there shows
        // the logo covers the middle. The decode below shows the covered modules did not stop it
        // being read.
        assertEquals(0xff3366cc, bitmap.getPixel(200, 200));
        assertEquals("司机端 12345", decode(bitmap));
    }

    @Test
    public void emptyTextGivesNoBitmap() {
        // Empty text yields null rather than a bitmap, and a null logo is accepted here.
        assertNull(QrCodeUtil.encodeQrWithLogo("", 300, 300, null));
    }
}
