/*
 * Pairs a name with a checked flag that callers toggle with setChecked; the fields are public, so
 * callers can also write them directly.
 */
package com.dorlebex.hitcommon.model;

public class CheckItem {
    public String name = "";
    public boolean checked = false;

    public CheckItem(String name, boolean enabled) {
        this.name = name;
        // The enabled argument becomes the initial checked state.
        checked = enabled;
    }

    public String getName() {
        return this.name;
    }

    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
    }

    public boolean isChecked() {
        return checked;
    }
}
