/*
 * Converts between integer image-type codes and named constants in both directions, in the same
 * way as the device enum: valueOf(int) picks a constant and value() gives its code back.
 */
package com.dorlebex.fitness.watchs.constanst;

public enum ImageTypeEnum {
    UNKNOWN(0),
    PREVIEW(1),
    BACKGROUND(2),
    HOUR(3),
    MIN(4),
    SEC(5),
    ;
    private int value = 0;

    private ImageTypeEnum(int value) {    //必须是private的，否则编译错误
        this.value = value;
    }

    /**
     * Codes 1 to 5 map one to one, so 3 gives HOUR. Any other code, including 0 and negatives,
     * yields UNKNOWN.
     */
    public static ImageTypeEnum valueOf(int value) {    //手写的从int到enum的转换函数
        switch (value) {
            case 1:
                return PREVIEW;
            case 2:
                return BACKGROUND;
            case 3:
                return HOUR;
            case 4:
                return MIN;
            case 5:
                return SEC;
            default:
                return UNKNOWN;
        }
    }

    public int value() {
        return this.value;
    }

}
