/*
 * Gives every thread its own lazily built "yyyy-MM-dd HH:mm" SimpleDateFormat with Locale.CHINA,
 * used by DateUtils.
 */
package app.device2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class MinuteFormatHolder extends ThreadLocal<SimpleDateFormat> {
    @Override
    public SimpleDateFormat initialValue() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    }
}
