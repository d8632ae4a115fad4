/*
 * Holds a ShapeDrawable and a position, and exposes them as x, y, width and height getter/setter
 * pairs, so a property animator can drive them by name.
 */
package com.dorlebex.fitness.ui;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * A shape with its position, animated through the "x", "y", "width" and "height" properties;
 * width and height resize the shape.
 */
public class ShapeHolder {
    private final ShapeDrawable shape;
    /**
     * Only stored here; the drawing code must translate the canvas by x and y itself.
     */
    private float x;
    private float y;

    public ShapeHolder(ShapeDrawable shape) {
        this.shape = shape;
    }

    public ShapeDrawable getShape() {
        return shape;
    }

    /**
     * Copies the given paint's settings into the shape's own paint; later changes to the argument
     * do not carry over.
     */
    public void setPaint(Paint paint) {
        shape.getPaint().set(paint);
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return shape.getShape().getWidth();
    }

    /**
     * Keeps the current height. setHeight likewise keeps the width.
     */
    public void setWidth(float width) {
        Shape s = shape.getShape();
        s.resize(width, s.getHeight());
    }

    public float getHeight() {
        return shape.getShape().getHeight();
    }

    public void setHeight(float height) {
        Shape s = shape.getShape();
        s.resize(s.getWidth(), height);
    }
}
