/*
 * Classifies a color as light or dark from its red, green and blue channels alone.
 */
package d.p.b.j.edittext;

import android.graphics.Color;

public class ColorUtils {

    public static boolean isLightColor(int color) {
        // weighted perceived brightness, above 130 counts as light
        double brightness = Math.sqrt(Color.red(color) * Color.red(color) * 0.241
                + Color.green(color) * Color.green(color) * 0.691
                + Color.blue(color) * Color.blue(color) * 0.068);
        // Pure red gives sqrt(255² × 0.241) ≈ 125.2, so dark; pure green gives ≈ 212.0, so light.
        return brightness > 130.0;
    }

}
