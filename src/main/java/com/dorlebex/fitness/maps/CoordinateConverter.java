/*
 * Shifts a latitude/longitude pair by an offset that depends on position, and returns the shifted
 * point as a LatLng2, or null when the point lies outside a fixed bounding box. wgs84ToGcj02 first
 * checks the box with outOfChina. It then evaluates transformLat and transformLon on coordinates
 * taken relative to 105°E, 35°N, and scales their results into degrees using the ellipsoid
 * constants below.
 */
package com.dorlebex.fitness.maps;

import static java.lang.Math.abs;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public class CoordinateConverter {
    public static double PI = Math.PI;
    public static double EARTH_RADIUS = 6378245.0;//赤道半径
    public static double ECCENTRICITY_SQUARED = 0.006693421622965943;//偏心率平方

    /**
     * Points outside the box yield null rather than the unchanged input, so callers must check the
     * result.
     */
    public static LatLng2 wgs84ToGcj02(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return null;
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = sin(radLat);
        magic = 1 - (ECCENTRICITY_SQUARED * magic * magic);
        double sqrtMagic = sqrt(magic);
        // Here magic is 1 − e²·sin²(lat). Dividing by the meridian radius a(1−e²)/magic^1.5 times
        // π/180 turns the latitude offset into degrees, and the next line does the same along the
        // parallel, using a/√magic·cos(lat).
        dLat = (dLat * 180.0) / ((EARTH_RADIUS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (EARTH_RADIUS / sqrtMagic * cos(radLat) * PI);
        double mgLat = lat + dLat;
        double mgLon = lon + dLon;
        return new LatLng2(mgLat, mgLon);
    }

    /**
     * 判断是否在中国
     */
    public static boolean outOfChina(double lat, double lon) {
        // Comparisons are strict, so a point exactly on an edge, such as lon 72.004, counts as
        // inside.
        return (lon < 72.004 || lon > 137.8347) || (lat < 0.8293 || lat > 55.8271);

    }

    public static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x));
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    public static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x));
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }

}
