/*
 * Holds the Chinese unit labels for meters and kilometers.
 */
package app.navi.map;

public class DistanceUnits {

    /**
     * 单位：米
     */
    public static final String METERS = "米";

    /**
     * 单位：千米
     */
    public static final String KILOMETERS = "公里";
}
