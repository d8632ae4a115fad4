/*
 * Shifts a longitude/latitude pair by offsets computed from two fixed polynomial-and-sine
 * functions, but only for points inside a rectangular bounding box; points outside it yield null.
 * transform checks the box and evaluates transformLat and transformLng on the point's distance
 * from (105, 35). It converts the two offsets into degrees with the ellipsoid's radii of curvature
 * at the point's latitude and adds them to the input. LocationHelper calls it on every fix and
 * treats null as an unusable position.
 */
package interfaces.heweather.com.interfacesmodule.util;

import static java.lang.Math.abs;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

/**
 * Offsets coordinates that lie inside China's bounding box.
 */
public class CoordinateConverter {

    /**
     * Public and not final, so any code can reassign it and change every later transform. It
     * serves as the semi-major axis in both radius-of-curvature expressions.
     */
    public static double semiMajorAxis = 6378245.0;

    /**
     * 圆周率
     */
    private static double PI = Math.PI;

    /**
     * ECCENTRICITY² = (a² - b²) / a².
     */
    private static double ECCENTRICITY_SQ = 0.00669342162296594323;

    /**
     * 坐标转化
     *
     * @return double array -> [ Longitude, Latitude ], or null outside China
     */
    public static double[] transform(double x, double y) {

        // x is longitude and y is latitude. For example, (0, 0) fails the 72.004 longitude bound
        // and returns null, which LocationHelper reports as a useless GPS value.
        if (isOutOfChina(x, y)) {
            return null;
        }

        double dLat = transformLat(x - 105.0, y - 35.0);
        double dLon = transformLng(x - 105.0, y - 35.0);

        // Latitude in radians. magic becomes 1 − e²·sin²φ, the term both radii of curvature are
        // built from.
        double radLat = y / 180.0 * PI;
        double magic = sin(radLat);
        magic = 1 - ECCENTRICITY_SQ * magic * magic;
        double sqrtMagic = sqrt(magic);

        // Dividing by the meridian radius a(1 − e²)/magic^1.5 and by the parallel radius a·cos
        // φ/√magic, then scaling by 180/π, turns each length offset into degrees.
        dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - ECCENTRICITY_SQ)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * cos(radLat) * PI);

        double mgLat = y + dLat;
        double mgLon = x + dLon;

        return new double[]{mgLon, mgLat};
    }

    public static boolean isOutOfChina(double lng, double lat) {
        // The comparisons are strict, so a point lying exactly on an edge, such as longitude
        // 72.004, counts as inside.
        return (lng < 72.004 || lng > 137.8347) || (lat < 0.8293 || lat > 55.8271);
    }

    public static double transformLat(double lng, double lat) {
        double ret = -100 + 2 * lng + 3 * lat + 0.2 * lat * lat + 0.1 * lng * lat + 0.2 * sqrt(abs(lng));
        // Evaluated as (sum × 2) / 3 in double arithmetic, so the two-thirds factor is not lost to
        // integer division.
        ret += (20 * sin(6 * lng * PI) + 20 * sin(2 * lng * PI)) * 2 / 3;
        ret += (20 * sin(lat * PI) + 40 * sin(lat / 3 * PI)) * 2 / 3;
        ret += (160 * sin(lat / 12 * PI) + 320 * sin(lat * PI / 30)) * 2 / 3;
        return ret;
    }

    public static double transformLng(double lng, double lat) {
        double ret = 300.0 + lng + 2 * lat + 0.1 * lng * lng + 0.1 * lng * lat + 0.1 * sqrt(abs(lng));
        ret += (20 * sin(6 * lng * PI) + 20 * sin(2 * lng * PI)) * 2 / 3;
        ret += (20 * sin(lng * PI) + 40 * sin(lng / 3 * PI)) * 2 / 3;
        ret += (150 * sin(lng / 12 * PI) + 300 * sin(lng / 30 * PI)) * 2 / 3;
        return ret;
    }
}
