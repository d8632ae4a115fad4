// Stand-in for the old Android-PickerView 2.x (com.bigkoo.pickerview), not served by any
// registry: a dialog with one or two NumberPicker wheels; OK hands the chosen rows to the listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;

public class OptionsPickerView<T> extends Dialog {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final TextView label1;
    private final TextView label2;
    private ArrayList<ArrayList<T>> options2;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        LinearLayout wheels = new LinearLayout(context);
        wheel1 = new NumberPicker(context);
        wheel2 = new NumberPicker(context);
        label1 = new TextView(context);
        label2 = new TextView(context);
        wheels.addView(wheel1);
        wheels.addView(label1);
        wheels.addView(wheel2);
        wheels.addView(label2);
        wheel2.setVisibility(View.GONE);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // The third option is always 0 because this stub has no third wheel.
                    // Android-PickerView can show a third linked wheel and reports its position.
                    listener.onOptionsSelect(wheel1.getValue(),
                            wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0, 0);
                }
            }
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(wheels);
        root.addView(ok);
        setContentView(root);
    }

    public void setPicker(ArrayList<T> options) {
        fill(wheel1, options);
    }

    /**
     * The linkage argument is ignored, and moving the first wheel always refills the second. In
     * Android-PickerView, false leaves the wheels unlinked.
     */
    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2, boolean linkage) {
        this.options2 = options2;
        fill(wheel1, options1);
        wheel2.setVisibility(View.VISIBLE);
        fill(wheel2, options2.get(0));
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(wheel2, OptionsPickerView.this.options2.get(newVal));
            }
        });
    }

    public void setCyclic(boolean cyclic) {
        wheel1.setWrapSelectorWheel(cyclic);
        wheel2.setWrapSelectorWheel(cyclic);
    }

    public void setLabels(String label) {
        label1.setText(label);
    }

    public void setLabels(String label, String second) {
        label1.setText(label);
        label2.setText(second);
    }

    public void setSelectOptions(int option1) {
        wheel1.setValue(option1);
    }

    public void setSelectOptions(int option1, int option2) {
        wheel1.setValue(option1);
        if (options2 != null) {
            fill(wheel2, options2.get(wheel1.getValue()));
        }
        wheel2.setValue(option2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    private void fill(NumberPicker wheel, ArrayList<T> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, names.length - 1));
        wheel.setDisplayedValues(names.length > 0 ? names : null);
    }
}
