/*
 * Describes one configurable item by an int type, an array of names, an enabled state, a flag and
 * an optional int array of values, which setValues can replace later.
 */
package com.dorlebex.hitcommon.entity;

public class DeviceConfigEntity {
    int type;
    String [] names;
    boolean enabled;
    boolean flag = false;
    int[] values;

    /**
     * This constructor leaves values null and flag false, so callers of getValues must handle null
     * when it was used.
     */
    public DeviceConfigEntity(int type, String [] names, boolean enabled) {
        this.type = type;
        this.names = names;
        this.enabled = enabled;
    }

    public DeviceConfigEntity(int type, String[] names, boolean enabled, boolean flag, int[] values) {
        this.type = type;
        this.names = names;
        this.enabled = enabled;
        this.flag = flag;
        this.values = values;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    public int[] getValues() {
        return values;
    }

    public String[] getNames() {
        return names;
    }

    public int getType() {
        return type;
    }
}
