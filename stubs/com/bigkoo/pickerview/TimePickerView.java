// Stand-in for the old Android-PickerView 2.x (com.bigkoo.pickerview), not served by any
// registry: a dialog with year and month NumberPicker wheels.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends Dialog {

    public enum Type {
        YEAR_MONTH
    }

    private final NumberPicker year;
    private final NumberPicker month;

    /**
     * The type argument is ignored in this stub, so it always shows year and month wheels; the
     * library builds its wheels from the chosen type.
     */
    public TimePickerView(Context context, Type type) {
        super(context);
        year = new NumberPicker(context);
        year.setMinValue(1900);
        year.setMaxValue(2100);
        month = new NumberPicker(context);
        month.setMinValue(1);
        month.setMaxValue(12);
        LinearLayout root = new LinearLayout(context);
        root.addView(year);
        root.addView(month);
        setContentView(root);
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year.setValue(calendar.get(Calendar.YEAR));
        month.setValue(calendar.get(Calendar.MONTH) + 1);
    }

    public void setCyclic(boolean cyclic) {
        year.setWrapSelectorWheel(cyclic);
        month.setWrapSelectorWheel(cyclic);
    }
}
