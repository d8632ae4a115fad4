/*
 * Draws a one-day heart-rate line chart with a 0–200 vertical scale and a touch tooltip. onMeasure
 * calls resize to lay out the plot from the view size. setData stores readings with their
 * minute-of-day offsets, then a background thread feeds the readings one at a time into dataShow
 * through the handler, so each step redraws a longer line. onTouchEvent picks the reading under
 * the finger and stores its position and texts in rX, rY, time and heart, which onDraw shows with
 * the marker bitmaps. A device-unlock broadcast hides the tooltip by zeroing paint alpha.
 */
package com.dorlebex.fitness.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率折线图自定义view
 */
public class HeartChart extends View {

    /**
     * Plot origin (left edge, baseline) in pixels; these defaults hold until resize runs from
     * onMeasure.
     */
    private int XPoint = ImageUtils.dpToPx(getContext(), 33);
    private int YPoint = ImageUtils.dpToPx(getContext(), 233);
    /**
     * Tooltip anchor. While rX equals XPoint the marker is not drawn, so resize hides any marker
     * by moving it back to the origin.
     */
    private int rX = ImageUtils.dpToPx(getContext(), 33);
    private int rY = ImageUtils.dpToPx(getContext(), 233);

    /**
     * Pixels per minute and per reading unit; resize sets them to XLength/1440 and YLength/200.
     */
    private float XScale = 0.75f;
    private float YScale = 2.82f;
    private int XLength = ImageUtils.dpToPx(getContext(), 293);
    private int YLength = ImageUtils.dpToPx(getContext(), 133);
    /**
     * Gap between the horizontal grid lines, half the plot height, so the three lines fall at
     * readings 0, 100 and 200.
     */
    private int AvYLength = ImageUtils.dpToPx(getContext(), 73);
    private String[] YLabel = new String[]{"0", "100", "200"};
    private String[] XLabel = new String[]{"00:00", "12:00", "23:59"};
    /**
     * Readings and their minute-of-day offsets, matched by index; drawing and touch need both
     * lists to be the same size with more than one entry.
     */
    private List<Integer> data = new ArrayList<>();
    private List<Integer> offsets = new ArrayList<>();

    /**
     * Filled one reading at a time on the handler's thread, as posted by setData's thread, so the
     * line grows on screen. Drawing and
     * touch iterate this list, not data.
     */
    private List<Integer> dataShow = new ArrayList<>();

    Paint paint;
    Paint xLinePaint;
    private Paint point_paint;
    Paint bcPaint;
    Paint TextPaint;
    Paint TextPaintTime;
    Paint TextPaintHeart;
    private Paint tip_paint;
    private Bitmap bitmap_point;
    private Bitmap bitmap_tip;
    private TextView tvPoint;
    /**
     * Tooltip texts, set by onTouchEvent and drawn by onDraw.
     */
    String time = "00:00";
    String heart = "0";

    /**
     * Created without a Looper, so it runs on the thread that built the view; message 0x1234 only
     * asks for a redraw.
     */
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
     * Delegates to the attribute constructor, which prepares paints and bitmaps for onDraw.
     */
    public HeartChart(Context context) {
        this(context, null);
    }

    public HeartChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        xLinePaint = new Paint();
        xLinePaint.setStyle(Paint.Style.STROKE);
        xLinePaint.setAntiAlias(true);
        xLinePaint.setColor(Color.WHITE);
        point_paint = new Paint();
        // The marker, the tooltip box and both tooltip texts start fully transparent; a touch
        // raises their alpha to 255 to show them.
        point_paint.setAlpha(0);

        tip_paint = new Paint();
        tip_paint.setAlpha(0);

        bcPaint = new Paint();
        bcPaint.setAntiAlias(true);

        TextPaint = new Paint();
        TextPaint.setStyle(Paint.Style.STROKE);
        TextPaint.setAntiAlias(true);
        TextPaint.setColor(Color.WHITE);
        TextPaint.setTextAlign(Paint.Align.CENTER);
        TextPaint.setTextSize(ImageUtils.spToPx(context, 10));

        TextPaintTime = new Paint();
        TextPaintTime.setStyle(Paint.Style.STROKE);
        TextPaintTime.setAntiAlias(true);
        TextPaintTime.setColor(Color.WHITE);
        TextPaintTime.setAlpha(0);

        TextPaintTime.setTextAlign(Paint.Align.CENTER);
        TextPaintTime.setTextSize(ImageUtils.spToPx(context, 8));

        TextPaintHeart = new Paint();
        TextPaintHeart.setStyle(Paint.Style.STROKE);
        TextPaintHeart.setAntiAlias(true);
        TextPaintHeart.setColor(Color.WHITE);
        TextPaintHeart.setAlpha(0);

        TextPaintHeart.setTextAlign(Paint.Align.CENTER);
        TextPaintHeart.setTextSize(ImageUtils.spToPx(context, 8));

        circlepaint = new Paint();
        circlepaint.setAntiAlias(true);
        circlepaint.setColor(Color.BLUE);
        // Both bitmaps are decoded once here and reused on every draw.
        bitmap_point = BitmapFactory.decodeResource(this.getResources(), R.drawable.diandian);//在这里获取bitmap
        bitmap_tip = BitmapFactory.decodeResource(this.getResources(), R.drawable.text_box_down);//在这里获取bitmap

    }


    /**
     * Works in dp, leaving a tenth of the width on each side and a tenth of the height above and
     * below. Example: 360×250 dp gives px 36 and py 25, origin (36, 225) dp, a 288×200 dp plot and
     * a 100 dp grid step.
     */
    private void resize() {
        int measuredWidth = ImageUtils.pxToDp(getContext(), getMeasuredWidth());
        int measuredHeight = ImageUtils.pxToDp(getContext(), getMeasuredHeight());
        int px = measuredWidth / 10;
        int py = measuredHeight / 10;
        XPoint = ImageUtils.dpToPx(getContext(), px);
        YPoint = ImageUtils.dpToPx(getContext(), measuredHeight - py);
        rX = ImageUtils.dpToPx(getContext(), px);
        rY = ImageUtils.dpToPx(getContext(), measuredHeight - py);
        XLength = ImageUtils.dpToPx(getContext(), measuredWidth - px * 2);
        YLength = ImageUtils.dpToPx(getContext(), measuredHeight - py * 2);
        AvYLength = ImageUtils.dpToPx(getContext(), measuredHeight / 2 - py);
        // 1440 minutes span the x axis and readings 0–200 span the y axis, so a 576 px wide plot
        // gives 0.4 px per minute.
        XScale = XLength / 1440.0f;
        YScale = YLength / 200.0f;
    }

    /**
     * Formats minutes since midnight as zero-padded HH:MM; 65 gives 01:05 and 605 gives 10:05.
     */
    private String showTextCaculate(int calculateNumber) {
        String showText = "00:00";
        int h, min;
        h = calculateNumber / 60;
        min = calculateNumber % 60;
        if (min < 10 && h >= 10) {
            showText = h + ":0" + min;
        } else if (min < 10 && h < 10) {
            showText = "0" + h + ":0" + min;
        } else if (min >= 10 && h < 10) {
            showText = "0" + h + ":" + min;
        } else {
            showText = h + ":" + min;
        }
        return showText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Grid lines and y labels step up by AvYLength for 0, 100 and 200; the x labels sit at the
        // left end, the middle and the right end.
        for (int i = 0; i < 3; i++) {
            canvas.drawLine(XPoint, YPoint - AvYLength * i, XPoint + XLength, YPoint - AvYLength * i, xLinePaint);
            canvas.drawText(YLabel[i], XPoint - ImageUtils.dpToPx(getContext(), 16), YPoint - AvYLength * i, TextPaint);
        }
        for (int i = 0; i < 3; i++) {
            canvas.drawText(XLabel[i], XPoint + XLength / 2 * i, YPoint + ImageUtils.dpToPx(getContext(), 12), TextPaint);
        }
        // The marker bitmap is centred on (rX, rY), with the tooltip box and texts offset above
        // it. A touched reading at offset 0 lands on XPoint and so shows no marker.
        if (rX != XPoint) {
            canvas.drawBitmap(bitmap_point, rX - bitmap_point.getWidth() / 2, rY - bitmap_point.getHeight() / 2, point_paint);
            canvas.drawBitmap(bitmap_tip, rX - bitmap_point.getWidth() / 2 - ImageUtils.dpToPx(getContext(), 10),
                    rY - bitmap_tip.getHeight() / 2 - ImageUtils.dpToPx(getContext(), 20)
                    , tip_paint);
            canvas.drawText(time, rX - bitmap_point.getWidth() / 2 + ImageUtils.dpToPx(getContext(), 7),
                    rY - bitmap_tip.getHeight() / 2 - ImageUtils.dpToPx(getContext(), 12),
                    TextPaintTime);

            canvas.drawText(heart, rX - bitmap_point.getWidth() / 2 + ImageUtils.dpToPx(getContext(), 7),
                    rY - bitmap_tip.getHeight() / 2 - ImageUtils.dpToPx(getContext(), 3),
                    TextPaintHeart);
        }
        //添加底栏
        canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, xLinePaint);


        // Built on each draw so it follows the current plot size. With stops at 0.8, 0.9 and 0.95
        // of YLength, the line keeps the first colour below reading 160, blends up to reading 190
        // and keeps the last colour above it.
        LinearGradient LinerColor = new LinearGradient(0, YPoint, 0, YPoint - YLength, new int[]{
                Color.argb(255, 255, 204, 25), Color.argb(255, 255, 139, 26), Color.argb(255, 255, 64, 25)}, new float[]{0.8f, 0.9f, 0.95f}, Shader.TileMode.CLAMP);

        paint.setShader(LinerColor);

// 折线图
        if (data != null && data.size() > 1 && data.size() == offsets.size()) {

            paint.setStyle(Paint.Style.STROKE);

            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);
            // Iterates dataShow, a prefix of data, so indices stay within offsets while the two
            // lists match in size. Any segment that touches a zero reading is skipped, so zeros
            // show as gaps.
            for (int i = 1; i < dataShow.size(); i++) {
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
        // Recomputes the layout after every measure pass, which also resets the tooltip anchor to
        // the origin.
        resize();
    }

    Paint circlepaint;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        float X = motionEvent.getX();


        // On press, the first segment whose x span, widened by 30 px on each side, contains the
        // finger puts the tooltip on its left reading. Each non-matching segment checked before it
        // sets the alpha to 0, so with no match the tooltip ends hidden.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (data != null && data.size() > 1 && data.size() == offsets.size()) {
                for (int i = 1; i < dataShow.size(); i++) {
                    if (dataShow.get(i - 1) == 0) continue;
                    if (X >= (XPoint + offsets.get(i - 1) * XScale - 30) && X < (XPoint + offsets.get(i) * XScale + 30)) {
                        point_paint.setAlpha(255);
                        tip_paint.setAlpha(255);

                        TextPaintHeart.setAlpha(255);
                        TextPaintTime.setAlpha(255);


                        rX = (int) (XPoint + offsets.get(i - 1) * XScale);
                        rY = (int) (YPoint - dataShow.get(i - 1) * YScale);
                        heart = dataShow.get(i - 1) + "";
                        time = showTextCaculate(offsets.get(i - 1));
                        invalidate();
                        break;
                    } else {
                        point_paint.setAlpha(0);
                        tip_paint.setAlpha(0);

                        TextPaintHeart.setAlpha(0);
                        TextPaintTime.setAlpha(0);


                    }
                }
            }

        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            if (data != null && data.size() > 1 && data.size() == offsets.size()) {
                // On move there is no 30 px margin and no break. Each checked segment with a
                // nonzero left reading makes the tooltip visible, and a later segment containing
                // the finger overwrites an earlier match.
                for (int i = 1; i < dataShow.size(); i++) {
                    if (dataShow.get(i - 1) == 0) continue;

                    point_paint.setAlpha(255);
                    tip_paint.setAlpha(255);

                    TextPaintHeart.setAlpha(255);
                    TextPaintTime.setAlpha(255);
                    if (X >= XPoint + offsets.get(i - 1) * XScale
                            && X < XPoint + offsets.get(i) * XScale) {

                        rX = (int) (XPoint + offsets.get(i - 1) * XScale);
                        rY = (int) (YPoint - dataShow.get(i - 1) * YScale);
                        heart = dataShow.get(i - 1) + "";
                        time = showTextCaculate(offsets.get(i - 1));
                        invalidate();
                    }
                }
            }

        }

        // Returning true for every event, ACTION_DOWN included, keeps the move events coming to
        // this view.
        invalidate();
        return true;
    }

    /**
     * Stores the lists at once, then grows dataShow from a new thread. Each reading is a posted
     * append, a redraw message and a 5 ms sleep, so 288 readings take about 1.4 s.
     */
    public void setData(List<Integer> data, List<Integer> offset) {
        this.data = data;
        this.offsets = offset;
        final List<Integer> src = data;
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The posts compare data by identity with the list this thread captured,
                        // so after a later setData call with another list, this thread's clear and
                        // appends do nothing.
                        if (HeartChart.this.data == src) dataShow.clear();
                    }
                });
                if (src != null) {
                    for (int i = 0; i < src.size(); i++) {
                        try {
                            final int n = i + 1;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Fills dataShow from src up to n readings, adding any earlier
                                    // readings that are still missing.
                                    if (HeartChart.this.data != src) return;
                                    while (dataShow.size() < n) dataShow.add(src.get(dataShow.size()));
                                }
                            });
                            handler.sendEmptyMessage(0x1234);
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }


                // Final redraw after the loop, also sent when src is null.
                handler.sendEmptyMessage(0x1234);
            }
        }).start();

    }

    /**
     * 定义一个广播接收器
     */
    public class MyReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // On device unlock (ACTION_USER_PRESENT), asks myHandler to hide the tooltip.
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                Message msg = new Message();
                msg.what = 0x123;
                myHandler.sendMessage(msg);


            }
        }
    }


    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x123:

                    // Only the paint alpha changes and invalidate is not called, so the tooltip
                    // disappears at the next redraw.
                    point_paint.setAlpha(0);
                    tip_paint.setAlpha(0);

                    TextPaintHeart.setAlpha(0);
                    TextPaintTime.setAlpha(0);
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
