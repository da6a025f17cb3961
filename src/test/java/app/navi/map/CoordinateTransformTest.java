/*
 * Checks the BD09 and GCJ02 coordinate conversions on one Beijing point, converting one way and
 * back again. Each result is read by field, so latitude and longitude must land in the right
 * places, and the round trip must come back within 1e-5 degrees.
 */
package app.navi.map;

import static org.junit.Assert.assertEquals;

import com.quaviza.maplocation.model.LatLng;

import org.junit.Test;

/** BD09 and GCJ02 both ways: each result keeps latitude first (Beijing, Tiananmen). */
public class CoordinateTransformTest {

    @Test
    public void convertsBothWaysLatitudeFirst() {
        // BD09 to GCJ02 moves the point about 0.0063 south and 0.0064 west.
        LatLng gcj = CoordinateTransform.bd09ToGcj02(new LatLng(39.915, 116.404));
        assertEquals(39.90866, gcj.latitude, 1e-5);
        assertEquals(116.39763, gcj.longitude, 1e-5);
        // Converting back recovers the input to within 1e-5, so the two functions nearly invert
        // each other.
        LatLng bd = CoordinateTransform.gcj02ToBd09(gcj);
        assertEquals(39.915, bd.latitude, 1e-5);
        assertEquals(116.404, bd.longitude, 1e-5);
    }
}
