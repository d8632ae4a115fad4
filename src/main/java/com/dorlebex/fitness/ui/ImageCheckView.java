/*
 * ImageView that flips a checked flag on each click and shows one of two drawables for the current
 * state.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorlebex.fitness.R;

public class ImageCheckView extends ImageView {

    private static final String TAG = "MediaImageView";


    private boolean isChecked;

    public ImageCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCheckView(Context context) {
        super(context);
    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    public void refreshDrawableState() {
        setImageResource(isChecked() ? R.drawable.gou : R.drawable.uncheck);
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        refreshDrawableState();
    }

    public void toggle() {
        setChecked(!isChecked);
    }
}
