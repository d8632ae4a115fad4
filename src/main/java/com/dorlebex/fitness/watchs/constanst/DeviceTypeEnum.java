/*
 * Converts between integer device codes and named device types in both directions. valueOf(int)
 * turns a code into a constant, value() returns the code a constant was built with, and any code
 * outside 1 to 6 becomes DEVICE_UNKNOWN.
 */
package com.dorlebex.fitness.watchs.constanst;

public enum DeviceTypeEnum {
    DEVICE_UNKNOWN(0),
    DEVICE_018S(1),
    DEVICE_019(2),
    DEVICE_SW02(3),
    DEVICE_SW027(4),
    DEVICE_G703(5),
    DEVICE_019_PRO(6),
    ;
    /**
     * Set once by the constructor; the 0 initializer is overwritten for every constant, since each
     * one passes its own code.
     */
    private int value = 0;

    private DeviceTypeEnum(int value) {    //必须是private的，否则编译错误
        this.value = value;
    }

    /**
     * This overloads the compiler-generated valueOf(String) with an int parameter. For example, 5
     * gives DEVICE_G703, while 0, 7 or -1 all reach the default branch and give DEVICE_UNKNOWN,
     * whose value() is 0.
     */
    public static DeviceTypeEnum valueOf(int value) {    //手写的从int到enum的转换函数
        switch (value) {
            case 1:
                return DEVICE_018S;
            case 2:
                return DEVICE_019;
            case 3:
                return DEVICE_SW02;
            case 4:
                return DEVICE_SW027;
            case 5:
                return DEVICE_G703;
            case 6:
                return DEVICE_019_PRO;
            default:
                return DEVICE_UNKNOWN;
        }
    }

    public int value() {
        return this.value;
    }

}
