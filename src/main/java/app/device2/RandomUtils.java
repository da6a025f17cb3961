/*
 * Builds a string of count characters, each picked by java.util.Random from the 62 letters and
 * digits. A zero or negative count gives an empty string.
 */
package app.device2;

import java.util.Random;

public class RandomUtils {
    public static String randomAlphanumeric(int count) {
        Random rand = new Random();
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            sb.append(base.charAt(rand.nextInt(62)));
        }
        return sb.toString();
    }
}
