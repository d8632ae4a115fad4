/*
 * Draws the same heart-rate line as HeartChart, without grid, labels or touch tooltip. onMeasure
 * sizes the plot through resize. setData copies every reading into dataShow at once on the
 * caller's thread. onDraw joins each pair of nonzero neighbouring readings, placing x at XPoint
 * plus offset times XScale and height at reading times YScale, with the same vertical gradient.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.fitness.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率折线图自定义view
 */
public class HeartChartList extends View {

    private int XPoint = ImageUtils.dpToPx(getContext(), 33);
    private int YPoint = ImageUtils.dpToPx(getContext(), 233);

    private float XScale = 0.75f;
    private float YScale = 2.82f;
    private int XLength = ImageUtils.dpToPx(getContext(), 293);
    private int YLength = ImageUtils.dpToPx(getContext(), 133);
    private List<Integer> data = new ArrayList<>();
    private List<Integer> dataShow = new ArrayList<>();

    Paint paint;
    Paint xLinePaint;
    Paint bcPaint;
    Paint TextPaint;

    private Handler handler = new Handler() {


        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0x1234:

                    invalidate();
                    break;
            }

        }
    };

    /**
     * Delegates to the attribute constructor, which prepares the paints for onDraw.
     */
    public HeartChartList(Context context) {
        this(context, null);
    }

    public HeartChartList(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();

        xLinePaint = new Paint();
        xLinePaint.setStyle(Paint.Style.STROKE);
        xLinePaint.setAntiAlias(true);
        xLinePaint.setColor(Color.WHITE);

        bcPaint = new Paint();
        bcPaint.setAntiAlias(true);

        TextPaint = new Paint();
        TextPaint.setStyle(Paint.Style.STROKE);
        TextPaint.setAntiAlias(true);
        TextPaint.setColor(Color.WHITE);
        TextPaint.setTextAlign(Paint.Align.CENTER);
        TextPaint.setTextSize(20);

    }

    /**
     * Leaves a tenth of the width on each side and a tenth of the height above and below, in dp.
     * Example: 300×200 dp gives px 30 and py 20, origin (30, 180) dp and a 240×160 dp plot.
     */
    private void resize() {
        int measuredWidth = ImageUtils.pxToDp(getContext(), getMeasuredWidth());
        int measuredHeight = ImageUtils.pxToDp(getContext(), getMeasuredHeight());
        int px = measuredWidth / 10;
        int py = measuredHeight / 10;
        XPoint = ImageUtils.dpToPx(getContext(), px);
        YPoint = ImageUtils.dpToPx(getContext(), measuredHeight - py);
        XLength = ImageUtils.dpToPx(getContext(), measuredWidth - px * 2);
        YLength = ImageUtils.dpToPx(getContext(), measuredHeight - py * 2);
        AvYLength = ImageUtils.dpToPx(getContext(), measuredHeight / 2 - py);
        // 1440 minutes fill the width and readings 0–200 fill the height; a 160 dp plot puts
        // reading 100 at 80 dp above the baseline.
        XScale = XLength / 1440.0f;
        YScale = YLength / 200.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt on each draw to follow the current YPoint and YLength; below 0.8 of the height,
        // that is reading 160, the line keeps the first colour.
        LinearGradient shader = new LinearGradient(0, YPoint, 0, YPoint - YLength, new int[]{
                Color.argb(255, 255, 204, 25), Color.argb(255, 255, 139, 26), Color.argb(255, 255, 64, 25)}, new float[]{0.8f, 0.9f, 0.95f}, Shader.TileMode.CLAMP);

        paint.setShader(shader);
// 折线图
        if (data != null && data.size() > 1 && data.size() == offsets.size()) {

            paint.setStyle(Paint.Style.STROKE);

            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);
            for (int i = 1; i < dataShow.size(); i++) {
                // Segments that touch a zero reading are skipped, leaving gaps; dataShow never
                // outgrows data, so offsets is indexed within range while both lists match in
                // size.
                if (dataShow.get(i - 1) == 0 || dataShow.get(i) == 0) continue;

                canvas.drawLine(XPoint + offsets.get(i - 1) * XScale,
                        YPoint - dataShow.get(i - 1) * YScale,
                        XPoint + offsets.get(i) * XScale,
                        YPoint - dataShow.get(i) * YScale,
                        paint);

            }
        }

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
        canvas.drawRect(XPoint, YPoint - YLength * 2 / 3, XPoint + XLength * 2 / 3, YPoint, paint);
        paint.setXfermode(null);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        resize();
    }

    private int AvYLength = ImageUtils.dpToPx(getContext(), 73);
    /**
     * Minute-of-day offsets matched by index to data; onDraw draws nothing unless both lists have
     * the same size.
     */
    private List<Integer> offsets = new ArrayList<>();

    /**
     * Unlike HeartChart, dataShow is cleared and filled in one pass, so the next draw shows the
     * whole line. The queued messages only call invalidate, and redraw requests made before the
     * next frame lead to one draw.
     */
    public void setData(List<Integer> data, List<Integer> offset) {
        this.data = data;
        this.offsets = offset;
        dataShow.clear();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                dataShow.add(data.get(i));
                handler.sendEmptyMessage(0x1234);
            }
            handler.sendEmptyMessage(0x1234);
        }


        handler.sendEmptyMessage(0x1234);

    }

}
