/*
 * Builds UUID strings from one fixed template, each public getter supplying its own four hex
 * characters to the shared private formatter.
 */
package com.dorlebex.fitness.utils;

public class BleUuids {
    public static String get2906Uuid() {
        return buildUuid("2906");
    }
    /**
     * The argument goes in unchecked right after "c6a2", so "2906" gives c6a22906-f821-…; only
     * exactly four hex characters keep the 8-4-4-4-12 shape.
     */
    private static String buildUuid(String paramString) {
        return String.format("c6a2%s-f821-18bf-9704-0266f20e80fd", new Object[]{paramString});
    }
    public static String get2908Uuid() {
        return buildUuid("2908");
    }
    public static String get290aUuid() {
        return buildUuid("290a");
    }
    public static String get290cUuid() {
        return buildUuid("290c");
    }
    public static String get290eUuid() {
        return buildUuid("290e");
    }
    public static String get2910Uuid() {
        return buildUuid("2910");
    }
    public static String get2912Uuid() {
        return buildUuid("2912");
    }
}
