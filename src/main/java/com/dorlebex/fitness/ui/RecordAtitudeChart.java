/*
 * Plots a list of integer samples as a step-shaped line over a dashed grid, with a gradient-filled
 * area beneath it and Y labels derived from the largest sample. setData copies the samples and
 * computes the per-sample X step, Y scale and labels. It then starts a background thread that
 * appends the samples one at a time to dataShow and posts a redraw after each, so the curve grows
 * across the chart. onMeasure calls resize, which rebuilds the origin, axis lengths, grid spacing
 * and scales from the measured size. onDraw works on a snapshot of dataShow taken under its lock,
 * because the feeding thread writes that list concurrently.
 */
package com.dorlebex.fitness.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageUtils;
import com.dorlebex.fitness.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 历史海拔图
 */

public class RecordAtitudeChart extends View {

    private int XPoint;//原点的X坐标
    private int YPoint;//原点的Y坐标
    /**
     * rX and rY place the highlight point, which onDraw shows only while rX differs from XPoint.
     * Once resize has run, rX0 holds the display width and marks the right end of the solid bottom
     * line.
     */
    private int rX, rX0;// 点亮点坐标
    private int rY;
    /**
     * Pixels per sample along X; setData and resize set it to XLength divided by the sample count.
     */
    private float XScale;//X的刻度长度
    /**
     * Pixels per data unit along Y, set to YLength divided by the largest sample once data exists;
     * for example, 266 px over a maximum of 140 gives 1.9.
     */
    private float YScale = 2.82f;//Y的刻度长度

    /**
     * Pre-measure defaults; resize overwrites all four from the view's measured size.
     */
    private int XLength = ImageUtils.dpToPx(getContext(), 293);//X轴的长度
    private int YLength = ImageUtils.dpToPx(getContext(), 133);//Y轴的长度
    private int AvYLength = ImageUtils.dpToPx(getContext(), 73);//Y轴网格间距
    private int AvXLength = ImageUtils.dpToPx(getContext(), 73);//X轴网格间距

    /**
     * Index 0 is never drawn, because onDraw labels only the four dashed lines above the bottom
     * line.
     */
    private String[] YLabel = new String[]{"20", "50", "80", "110", "140"};//Y轴的坐标刻度
    /**
     * setData replaces this with the caller's array, and its length sets how many vertical grid
     * lines and X labels are drawn.
     */
    private String[] XLabel = new String[]{"00:00", "00:00", "00:00", "00:00", "00:00"};//X轴的坐标刻度

    /**
     * Full sample set from the last setData, used for scaling; dataShow is the growing prefix that
     * is actually drawn.
     */
    private List<Integer> data = new ArrayList<>();//数据集
    private List<Integer> offsets = new ArrayList<>();
    /**
     * Written by the feeding thread and read by onDraw; both lock on this list object, so it must
     * stay the same instance.
     */
    private List<Integer> dataShow = new ArrayList<>();
    /**
     * Bumped by each setData; a feeding thread exits at its next check once its captured value no
     * longer matches, so only the newest data animates.
     */
    private volatile int showGeneration;

    Paint paint;//画数据的笔
    Paint xLinePaint;//画网格线
    Paint quyuPaint;
    Path path = new Path();
    Path pathXline = new Path();
    Paint bcPaint;

    Paint TextPaint;
    Paint TextPaintX;
    Paint TextPaintTime;
    Paint TextPaintHeart;
    Paint circlepaint;
    /**
     * Strings drawn inside the tip box above the highlight point.
     */
    String time = "00:00";
    String heart = "0";

    private Bitmap bitmap_point;
    private Bitmap bitmap_tip;
    private Paint point_paint;
    private Paint tip_paint;

    private TextView tvPoint;
    /**
     * Bound to the looper of the thread that constructs the view; message 0x1234 from the feeding
     * thread triggers a redraw on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x1234:
                    // 刷新
                    invalidate();
                    break;
            }
        }
    };

    /**
     * On message 0x123 it zeroes the alpha of the highlight bitmap, the tip box and both tip
     * texts; it does not invalidate, so the change appears on the next redraw.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x123:
                    point_paint.setAlpha(0);
                    tip_paint.setAlpha(0);
                    TextPaintHeart.setAlpha(0);
                    TextPaintTime.setAlpha(0);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public RecordAtitudeChart(Context context) {
        this(context, null);
    }

    /**
     * Puts the origin and the highlight at the same pre-measure point, so onDraw skips the
     * highlight until resize moves them apart. All paints are built once here, and onDraw only
     * adjusts them.
     */
    public RecordAtitudeChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        XPoint = ImageUtils.dpToPx(getContext(), 33);
        YPoint = ImageUtils.dpToPx(getContext(), 233);
        rX = ImageUtils.dpToPx(getContext(), 33);
        rX0 = ImageUtils.dpToPx(getContext(), 33);
        rY = ImageUtils.dpToPx(getContext(), 233);
        XScale = 0.75f;
        paint = new Paint();
        xLinePaint = new Paint();
        xLinePaint.setStyle(Paint.Style.STROKE);//只描边，不填充
        xLinePaint.setAntiAlias(true);
        xLinePaint.setColor(Color.argb(255, 201, 201, 201));

        quyuPaint = new Paint();
        quyuPaint.setStyle(Paint.Style.FILL);//填充

        //点点画笔
        point_paint = new Paint();
        //设置透明度（初始状态下，文本为透明）
        point_paint.setAlpha(0);
        //提示文本画笔
        tip_paint = new Paint();
        //设置透明度（初始状态下，提示为文本透明）
        tip_paint.setAlpha(0);

        bcPaint = new Paint();
        bcPaint.setAntiAlias(true);//抗锯齿

        TextPaint = new Paint();
        TextPaint.setStyle(Paint.Style.STROKE);//只描边，不填充
        TextPaint.setAntiAlias(true);
        TextPaint.setColor(Color.BLACK);
        TextPaint.setTextAlign(Paint.Align.CENTER);//文字居中
        TextPaint.setTextSize(ImageUtils.spToPx(context, 10));

        TextPaintX = new Paint();
        TextPaintX.setStyle(Paint.Style.STROKE);//只描边，不填充
        TextPaintX.setAntiAlias(true);
        TextPaintX.setColor(getResources().getColor(R.color.skin_text_tip_gray));
        TextPaintX.setTextAlign(Paint.Align.CENTER);//文字居中
        TextPaintX.setTextSize(ImageUtils.spToPx(context, 10));

        TextPaintTime = new Paint();
        TextPaintTime.setStyle(Paint.Style.STROKE);//只描边，不填充
        TextPaintTime.setAntiAlias(true);
        TextPaintTime.setColor(Color.WHITE);
        TextPaintTime.setAlpha(0);
        TextPaintTime.setTextAlign(Paint.Align.CENTER);//文字居中
        TextPaintTime.setTextSize(ImageUtils.spToPx(context, 8));

        TextPaintHeart = new Paint();
        TextPaintHeart.setStyle(Paint.Style.STROKE);//只描边，不填充
        TextPaintHeart.setAntiAlias(true);
        TextPaintHeart.setColor(Color.WHITE);
        TextPaintHeart.setAlpha(0);
        TextPaintHeart.setTextAlign(Paint.Align.CENTER);//文字居中
        TextPaintHeart.setTextSize(ImageUtils.spToPx(context, 8));

        circlepaint = new Paint();
        circlepaint.setAntiAlias(true);
        circlepaint.setColor(Color.BLUE);

        // Decoded once; onDraw centres the point bitmap on (rX, rY) and places the tip box above
        // it.
        bitmap_point = BitmapFactory.decodeResource(getResources(), R.drawable.diandian);//点
        bitmap_tip = BitmapFactory.decodeResource(getResources(), R.drawable.text_box_down);//文本框带箭头
    }

    /**
     * 根据View的尺寸修改布局元素尺寸
     */
    private void resize() {
        // Converts the measured size to dp, takes a tenth of each side as a margin, and converts
        // back to pixels; integer division drops remainders. For a 360 x 200 dp view: chWidth 36,
        // chHeight 20, XPoint 52 dp, XLength 288 dp, YPoint 185 dp, YLength 160 dp.
        int wids = ImageUtils.pxToDp(getContext(), this.getMeasuredWidth());
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        // Uses the full display width rather than the view width, so the solid bottom line spans
        // the screen.
        int width = wm.getDefaultDisplay().getWidth();
        rX0 = width;//屏幕宽度
        int height = ImageUtils.pxToDp(getContext(), this.getMeasuredHeight());
        int chHeight = height / 10;
        int chWidth = wids / 10;

        //设置原点的X Y坐标，其中原点坐标为网格的左下方
        XPoint = ImageUtils.dpToPx(getContext(), chWidth) + ImageUtils.dpToPx(getContext(), 16);
        YPoint = ImageUtils.dpToPx(getContext(), height - chHeight + 5);

        rX = ImageUtils.dpToPx(getContext(), chWidth);
        rY = ImageUtils.dpToPx(getContext(), height - chHeight);

        XLength = ImageUtils.dpToPx(getContext(), wids - 2 * chWidth);
        YLength = ImageUtils.dpToPx(getContext(), height - 2 * chHeight);

        // Grid spacing is derived apart from the axis lengths. With a 200 dp height, AvYLength is
        // 200/4 - 20 + 10 = 40 dp, so the top dashed line sits 160 dp above YPoint. With a 360 dp
        // width, AvXLength is 90 - 36 + 10 = 64 dp.
        AvYLength = ImageUtils.dpToPx(getContext(), height / 4 - chHeight + 10);
        AvXLength = ImageUtils.dpToPx(getContext(), wids / 4 - chWidth + 10);

        // Collections.max throws on an empty list, hence the guard; with no data, the earlier
        // scale and labels stay.
        if (data.size() != 0) {
            // The step is computed in floating point. For example, 800 px over 300 samples gives
            // 2.67. The flat tail drawn at the end of the curve covers the remaining width.
            XScale = (float) XLength / data.size();
            float maxY = Collections.max(data);
            if (maxY % 4 > 0) {
                maxY = maxY;
            } else if (maxY % 4 == 0) {
                maxY = maxY;
            }
            // Labels split the maximum into quarters: a maximum of 140 gives "0", "35.0", "70.0",
            // "105.0", "140.0", since a float joined to a string prints at least one decimal. A
            // maximum of 0 makes YScale infinite under float division.
            float tMaxY = maxY / 4;
            YScale = YLength / maxY;
            YLabel = new String[]{"0",
                    "" + dot(tMaxY),
                    "" + dot(tMaxY * 2),
                    "" + dot(tMaxY * 3),
                    "" + dot(tMaxY * 4)};
        }
    }

    //时间转换
    private String showTextCaculate(int nms) {
        // Splits a second count into minutes and seconds and zero-pads each below 10: 65 gives
        // "01:05" and 605 gives "10:05". Minutes are not capped, so 3600 gives "60:00".
        int m = nms / 60;
        int s = nms % 60;
        String showText = "";

        //文字显示判断
        if (s < 10 && m >= 10) {
            showText = m + ":0" + s;
        } else if (s < 10 && m < 10) {
            showText = "0" + m + ":0" + s;
        } else if (s >= 10 && m < 10) {
            showText = "0" + m + ":" + s;
        } else {
            showText = m + ":" + s;
        }

        return showText;
    }

    //保留一位小数
    public float dot(float data) {
        // Delegates to FormatUtils with one decimal place, then narrows the double result to float
        // for the Y labels.
        double avgData = FormatUtils.roundFloatOrDefault(data, 1, 0.00);
        return (float) avgData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // pathXline is reset only once per frame, so each drawPath re-strokes every grid segment
        // added earlier in the same frame.
        pathXline.reset();
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                // 下方横线
                xLinePaint.setPathEffect(null);
                // Clears the path effect because the dash effect set later in the previous frame
                // is still on this shared paint.
                canvas.drawLine(0, YPoint - AvYLength * i, rX0, YPoint - AvYLength * i, xLinePaint);
            } else {
                // 横线
                pathXline.moveTo(XPoint - ImageUtils.dpToPx(HitFitApplication.getInstance().getContext(), 10),
                        YPoint - AvYLength * i);
                pathXline.lineTo(XPoint + XLength, YPoint - AvYLength * i);
                // Dash pattern of 5 px on and 5 px off, with a phase of 1.
                DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
                xLinePaint.setPathEffect(effects);
                canvas.drawPath(pathXline, xLinePaint);

                // 数字标注
                canvas.drawText(
                        YLabel[i],
                        XPoint - ImageUtils.dpToPx(getContext(), 26),
                        YPoint - AvYLength * i,
                        TextPaint);
            }
        }

        // XLabel
        for (int i = 0; i < XLabel.length; i++) {
            // 竖线
            pathXline.moveTo(XPoint + AvXLength * i, YPoint);
                // Vertical lines rise YLength from YPoint and are spaced AvXLength apart, one per
                // X label.
                pathXline.lineTo(XPoint + AvXLength * i, YPoint - YLength);
            DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            xLinePaint.setPathEffect(effects);
            canvas.drawPath(pathXline, xLinePaint);
            // 数字标注
            canvas.drawText(
                        XLabel[i],
                        XPoint + AvXLength * i,
                        YPoint + ImageUtils.dpToPx(getContext(), 12),
                        TextPaintX);
        }

        // rX equals XPoint only before the first resize. After it the highlight is drawn, but with
        // its paints at alpha 0 it stays invisible until their alpha is raised.
        if (rX != XPoint) {
            // 画点亮数据点
            canvas.drawBitmap(bitmap_point, (rX - bitmap_point.getWidth() / 2), (rY - bitmap_point.getHeight() / 2), point_paint);
            // The tip box's top edge sits 20 dp above rY minus half the box height. The time and
            // heart baselines fall 8 dp and 17 dp below that edge, 7 dp right of the point
            // bitmap's left edge.
            canvas.drawBitmap(bitmap_tip, (rX - (bitmap_point.getWidth() / 2)) - ImageUtils.dpToPx(this.getContext(), 10), (rY - (bitmap_tip.getHeight() / 2)) - ImageUtils.dpToPx(this.getContext(), 20), tip_paint);
            canvas.drawText(
                    time,
                    (rX - (bitmap_point.getWidth() / 2)) + ImageUtils.dpToPx(this.getContext(), 7),
                    (rY - (bitmap_tip.getHeight() / 2)) - ImageUtils.dpToPx(this.getContext(), 12), TextPaintTime);
            canvas.drawText(
                    heart,
                    (rX - (bitmap_point.getWidth() / 2)) + ImageUtils.dpToPx(this.getContext(), 7),
                    (rY - (bitmap_tip.getHeight() / 2)) - ImageUtils.dpToPx(this.getContext(), 3), TextPaintHeart);
        }

        //绘制X轴
        canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, xLinePaint);

        //绘制曲线
        if (data.size() > 1) {
            // Takes a snapshot under the lock so the feeding thread can keep appending while this
            // frame draws a fixed list; during the animation the snapshot is a prefix of data.
            final List<Integer> dataShow;
            synchronized (this.dataShow) {
                dataShow = new ArrayList<>(this.dataShow);
            }
            paint.setStyle(Paint.Style.STROKE);//只描边，不填充
            paint.setAntiAlias(true);
            paint.setStrokeWidth(3);
            paint.setColor(Color.argb(255, 20, 150, 238));
            path.reset();
            for (int i = 1; i < dataShow.size(); i++) {

                Log.d("hinttenx", "onDraw: " + String.valueOf(dataShow.get(1)));

                // A pair is drawn only when both samples are non-zero; a skipped pair leaves a gap
                // in the line, while the fill path joins straight across it.
                if (dataShow.get(i - 1) != 0 && dataShow.get(i) != 0) {
                    //定义一个LinearGradient对象 特别注意一下它的第7个参数:平铺方式
                    LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, getHeight(), new int[]
                            {Color.argb(80, 8, 145, 236), Color.argb(0, 8, 145, 236)}, null, Shader.TileMode.CLAMP);
                    //设置渲染
                    quyuPaint.setShader(mLinearGradient);

                    // 前一点横坐标
                    float startX1 = XPoint + (i - 1) * XScale;
                    // 前一点纵坐标
                    float startY1 = YPoint - dataShow.get(i - 1) * YScale;
                    // 台阶拐点横坐标
                    float endX1 = XPoint + XScale * i;
                    // 台阶拐点纵坐标
                    float endY1 = YPoint - dataShow.get(i - 1) * YScale;
                    // 当前点横坐标
                    float endX2 = XPoint + i * XScale;
                    // 当前点纵坐标
                    float endY2 = YPoint - dataShow.get(i) * YScale;

                    // Each pair forms a step, flat at the earlier sample's height across one
                    // XScale, then vertical to the later sample. With XPoint 100, XScale 2, YScale
                    // 1 and YPoint 400, samples 50 then 80 at i = 1 go from (100,350) to
                    // (102,350), then up to (102,320).
                    canvas.drawLine(startX1, startY1, endX1, endY1, paint);
                    canvas.drawLine(endX1, endY1, endX2, endY2, paint);

                    // 正常连线结束后
                    if (i == dataShow.size() - 1) {
                        // The last sample is extended flat to the right end of the X axis.
                        canvas.drawLine(endX2, endY2, XLength + XPoint, endY2, paint);
                    }

                    // The first drawn pair opens the fill path; later pairs continue from their
                    // start point, which repeats the previous end point when the pairs are
                    // consecutive.
                    if (path.isEmpty()) {
                        Log.d("hinttenx", "onDraw: " + String.valueOf(dataShow.get(i)));
                        path.moveTo(startX1, startY1);
                        path.lineTo(endX1, endY1);
                    } else {
                        path.lineTo(startX1, startY1);
                        path.lineTo(endX1, endY1);
                        path.lineTo(endX2, endY2);
                    }
                    // The fill is closed down to the axis and painted only when the final pair is
                    // drawn, so no area is filled this frame if the last two samples include a
                    // zero.
                    if (i == dataShow.size() - 1) {
                        path.lineTo(endX2, endY2);
                        path.lineTo(XLength + XPoint, endY2);
                        path.lineTo(XLength + XPoint, YPoint);
                        path.lineTo(XPoint, YPoint);
                        path.close();
                        canvas.drawPath(path, quyuPaint);
                        path.reset();
                        // Resetting drops the shader and style; the next drawn pair sets a new
                        // gradient before the fill is used again.
                        quyuPaint.reset();
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resize reads getMeasuredWidth and getMeasuredHeight, so it must run after
        // super.onMeasure has stored them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        resize();
    }

    /**
     * Fixes the chart scale from the full sample set before the animation starts, so the Y labels
     * and step width stay constant while dataShow grows. The label array is stored as given, not
     * copied.
     */
    public void setData(List<Integer> mData, String[] mLabel) {
        // This empties the list from the previous call in place, then keeps a copy of mData, so
        // the caller's list is left untouched.
        if (data != null) {
            data.clear();
        }
        data = new ArrayList<>(mData);
        XLabel = mLabel;

        if (data.size() != 0) {
            // Same division as in resize(). This uses the XLength from the last measure, and
            // resize() recomputes it when the view is measured again.
            XScale = (float) XLength / data.size();
            float maxY = Collections.max(data);
            if (maxY % 4 > 0) {
                maxY = maxY;
            } else if (maxY % 4 == 0) {
                maxY = maxY;
            }
            float tMaxY = maxY / 4;
            YScale = YLength / maxY;
            YLabel = new String[]{"0",
                    ""+dot(tMaxY),
                    ""+dot(tMaxY*2),
                    ""+dot(tMaxY*3),
                    ""+dot(tMaxY*4)};
        }

        // The thread iterates its own copy, so a later setData that replaces data cannot change
        // what an older thread feeds.
        final List<Integer> values = new ArrayList<>(data);
        // The pre-increment gives this call its own number; an older thread that finds
        // showGeneration has moved on returns before touching dataShow again.
        final int generation = ++showGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //数据拆分
                synchronized (dataShow) {
                    // Checked under the same lock as the writes, so a stale thread cannot clear or
                    // append after a newer one has begun.
                    if (generation != showGeneration) return;
                    dataShow.clear();
                }
                if (data != null) {
                    for (int i = 0; i < values.size(); i++) {
                        try {
                            synchronized (dataShow) {
                                if (generation != showGeneration) return;
                                dataShow.add(values.get(i));
                            }
                            // One redraw per appended sample with a 5 ms sleep after each, so 300
                            // samples take at least 1.5 s to appear.
                            handler.sendEmptyMessage(0x1234);//将线程的任务加到消息队列中
                            Thread.sleep(5);//绘图速度
                        } catch (InterruptedException e) {
                            // An interrupt only cuts the sleep short; the loop carries on with the
                            // next sample.
                            e.printStackTrace();
                        }
                    }
                }
                // 最后再刷新一次
                handler.sendEmptyMessage(0x1234);//将线程的任务加到消息队列中
            }
        }).start();
    }

    /**
     * 解锁屏幕接受器
     */
    public class MyReceiver extends BroadcastReceiver {
        /**
         * On ACTION_USER_PRESENT it posts message 0x123 to handler, and it ignores a null intent.
         * As an inner class, it can only be created through an enclosing chart instance.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) return;
            //判断是否是解锁状态
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {//解锁状态
                Message msg = new Message();
                msg.what = 0x123;
                handler.sendMessage(msg);
            }
        }
    }
}
