/*
 * Pairs a name with a checked flag that, with no setters, only the constructor or code in this
 * package can set.
 */
package com.dorlebex.hitcommon.model;

public class Option {
    String name = "";
    boolean checked = false;

    public Option(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getName() {
        return name;
    }
}
