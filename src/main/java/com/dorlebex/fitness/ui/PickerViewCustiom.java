/*
 * A NumberPicker with no added behaviour; the two-argument constructor lets layouts inflate it.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/** The alarm screen's hour and minute wheels. */
public class PickerViewCustiom extends NumberPicker {
    public PickerViewCustiom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
