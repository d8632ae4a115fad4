/*
 * Holds a shared static tag string; otherwise an empty base for DataTransHandler.
 */
package com.dorlebex.fitness.watchs.transfer;

/**
 * 数据转换基本工具
 *
 */
public class DataTransBase {
    private static String tag = "DataTransUtils";

}
