/*
 * Carries one device's name, id, model and firmware version as Strings, mapped to the ht_device
 * table with id as the @Id column and marked Serializable. Fields are set by the constructor or
 * the setters and read back unchanged, and nothing is validated.
 */
package com.dorlebex.hitcommon.model.htModel;

import java.io.Serializable;

import org.aiven.framework.controller.database.sqlite.Id;
import org.aiven.framework.controller.database.sqlite.Table;

@Table(name = "ht_device")
public class HtDevice implements Serializable {

    /**
     * Starts at 0; neither constructor takes it, so only setId changes it.
     */
    @Id(column = "id")
    private int id = 0;

    private String device_name; // 设备名称
    private String device_id; // 设备ID
    private String device_model; // 设备模型
    private String firmware_version; // 设备固件版本号

    /**
     * Leaves all four Strings null.
     */
    public HtDevice() {
    }


    /**
     * Parameter order is name, device id, model, firmware version, matching the field order; id is
     * not among them.
     */
    public HtDevice(String device_name, String device_id, String device_model, String firmware_version) {
        this.device_name = device_name;
        this.device_id = device_id;
        this.device_model = device_model;
        this.firmware_version = firmware_version;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getFirmware_version() {
        return firmware_version;
    }

    public int getId() {
        return id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setFirmware_version(String firmware_version) {
        this.firmware_version = firmware_version;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Prints the four String fields in quotes under the table name; id is left out.
     */
    @Override
    public String toString() {
        return "ht_device{" +
                "device_name='" + device_name + '\'' +
                ", device_id='" + device_id + '\'' +
                ", device_model='" + device_model + '\'' +
                ", firmware_version='" + firmware_version + '\'' +
                '}';
    }
}
