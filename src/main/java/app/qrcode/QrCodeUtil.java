/*
 * Renders QR codes as ARGB bitmaps with ZXing. One path encodes at high error correction with no
 * margin and paints a logo, scaled by scaleLogo, over the center. The two plain variants draw only
 * the dark modules and leave the other pixels at 0, which is fully transparent. Empty content
 * returns null on every path.
 */
package app.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 生成二维码的工具类。
 */
public class QrCodeUtil {

	/**
	 * 编码Logo的二维码
	 */
	public static Bitmap encodeQrWithLogo(String text, int width, int height, Bitmap logoBitmap) {
		// Empty or null text returns null before any work on the logo.
		if (TextUtils.isEmpty(text)) {
			return null;
		}

		try {
			Bitmap scaledLogo = scaleLogo(logoBitmap, width, height);

			// Without a logo, scaleWidth and scaleHeight stay 0, so the logo test in the loop
			// never matches and every pixel comes from the QR matrix.
			int offsetX = width / 2;
			int offsetY = height / 2;
			int scaleWidth = 0;
			int scaleHeight = 0;
			if (scaledLogo != null) {
				scaleWidth = scaledLogo.getWidth();
				scaleHeight = scaledLogo.getHeight();
				// The logo is centered. For example, a 400×400 code with a 100×50 logo gives
				// offsets 150 and 175.
				offsetX = (width - scaleWidth) / 2;
				offsetY = (height - scaleHeight) / 2;
			}

			// Level H can recover about 30% of damaged codewords, which lets the code survive the
			// covered center. A margin of 0 removes the quiet border.
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 容错级别
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			// 设置空白边距的宽度
			hints.put(EncodeHintType.MARGIN, 0);
			BitMatrix bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);

			// The pixels are stored row by row: index y·width+x, the layout setPixels expects with
			// stride width.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (x >= offsetX && x < offsetX + scaleWidth && y >= offsetY && y < offsetY + scaleHeight) {
						// A logo pixel of 0 (fully transparent) shows the QR module beneath it, so
						// the transparent areas of the logo keep the code readable.
						int pixel = scaledLogo.getPixel(x - offsetX, y - offsetY);
                        if (pixel == 0) {
                            if (bitMatrix.get(x, y)) {
                                pixel = Color.BLACK;
                            } else {
                                pixel = Color.WHITE;
                            }
                        }
						pixels[y * width + x] = pixel;
					}else {
						if (bitMatrix.get(x, y)) {
							pixels[y * width + x] = Color.BLACK;
						} else {
							pixels[y * width + x] = Color.WHITE;
						}
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Bitmap scaleLogo(Bitmap logoBitmap, int width, int height) {
		if (logoBitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		// The scale fits the logo inside a quarter of each side and keeps its aspect ratio. For
		// example, 400×400 with a 200×100 logo gives sx 0.5 and sy 1.0; factor 0.5 yields 100×50.
		float sx = width * 1.0f / 4 / logoBitmap.getWidth();
		float sy = height * 1.0f / 4 / logoBitmap.getHeight();
		float factor = Math.min(sx, sy);
		matrix.postScale(factor, factor);
		return Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(), matrix, true);
	}

	/**
	 * 生成二维码的位图
	 */
	public static Bitmap createQrBitmap(String content, int bitmapWidth, int bitmapHeight) throws WriterException {
		// 判断内容是否为空
		if (content == null || "".equals(content)) {
			return null;
		}

        // No hints are passed, so ZXing's default margin and error correction apply. Unlike the
        // logo path, a WriterException is passed on to the caller.
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, bitmapWidth, bitmapHeight);
		// 二维矩阵转为一维像素数组
		int width = matrix.getWidth();
		int height = matrix.getHeight();

		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Only dark modules are written. The other entries keep their default of 0, so the
				// light areas come out transparent, not white.
				if (matrix.get(x, y)) {
					pixels[y * width + x] = Color.BLACK;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		return bitmap;
	}

	// 默认二维码
	public static Bitmap createDefaultQrBitmap(String content) throws WriterException {
		// 判断内容是否为空
		if (content == null || "".equals(content)) {
			return null;
		}

		// 正方形大小
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);

		// 二维矩阵转为一维像素数组
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					pixels[y * width + x] = Color.BLACK;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		return bitmap;
	}

}
