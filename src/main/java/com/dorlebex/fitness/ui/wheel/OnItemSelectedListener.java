/*
 * Callback through which LoopView reports the index chosen when a drag ends.
 */
package com.dorlebex.fitness.ui.wheel;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
