/*
 * Holds one rule as three ints (key, threshold_value and gift), mapped to ht_rules with id as the
 * @Id column and marked Serializable. No method here compares anything against the threshold.
 */
package com.dorlebex.hitcommon.model.htModel;

import java.io.Serializable;

import org.aiven.framework.controller.database.sqlite.Id;
import org.aiven.framework.controller.database.sqlite.Table;

/* 礼物类 实体类
*  */
@Table(name = "ht_rules")
public class HtRules  implements Serializable {

    /**
     * Starts at 0; only setId changes it.
     */
    @Id(column = "id")
    private int id = 0;

    private int key; // 礼物的flag
    private int threshold_value; // 阈值
    private int gift; // 对应的礼物


    public HtRules() {
    }

    /**
     * Takes the three values in field order and leaves id at 0.
     */
    public HtRules(int key, int threshold_value, int gift) {
        this.key = key;
        this.threshold_value = threshold_value;
        this.gift = gift;
    }

    public int getGift() {
        return gift;
    }

    public int getId() {
        return id;
    }

    public int getKey() {
        return key;
    }

    public int getThreshold_value() {
        return threshold_value;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setThreshold_value(int threshold_value) {
        this.threshold_value = threshold_value;
    }

    /**
     * Prints key, threshold value and gift, but not id.
     */
    @Override
    public String toString() {
        return "ht_rules{" +
                "key=" + key +
                ", threshold_value=" + threshold_value +
                ", gift=" + gift +
                '}';
    }
}
