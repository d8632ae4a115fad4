/*
 * Draws a heart-rate line chart in a custom view: three horizontal grid lines labelled 0, 100 and
 * 200, three time labels under the axis, and a polyline whose colour follows a vertical gradient
 * by height. onMeasure calls resize to derive the plot origin, lengths and scales from the
 * measured size, and onDraw reads those fields. setData stores the samples and starts a worker
 * thread that copies them one at a time into dataShow. After each copy the worker asks the
 * main-thread handler to invalidate, so the line grows from left to right. dataShow is also the
 * lock shared by the worker, setData and onDraw.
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
import android.view.View;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordHeartChart extends View {
    /**
     * These dp defaults only serve until the first onMeasure, when resize replaces every geometry
     * field.
     */
    private int XPoint = ImageUtils.dpToPx(getContext(), 33f);
    private int YPoint = ImageUtils.dpToPx(getContext(), 233f);
    private int rX = ImageUtils.dpToPx(getContext(), 33f);
    private int rY = ImageUtils.dpToPx(getContext(), 233f);
    /**
     * XScale is pixels per sample along the x axis and YScale is pixels per heart-rate unit;
     * resize recomputes both and setData also recomputes XScale.
     */
    private float XScale = 0.75f;
    private float YScale = 2.82f;
    private int XLength = ImageUtils.dpToPx(getContext(), 293f);
    private int YLength = ImageUtils.dpToPx(getContext(), 133f);
    private int AvYLength = ImageUtils.dpToPx(getContext(), 73f);
    /**
     * onDraw reads exactly three entries from each label array, so any array passed to setData
     * needs at least three.
     */
    private String[] YLabel = new String[]{ "0", "100","200"};
    private String[] XLabel = new String[]{"00:00","12:00", "23:59"};
    private List<Integer> data = new ArrayList<>();
    private List<Integer> offsets = new ArrayList<>();
    /**
     * Holds the part of data already revealed by the worker thread; onDraw plots this list, not
     * data.
     */
    private List<Integer> dataShow = new ArrayList<>();
    Paint paint, xLinePaint;
    private Paint point_paint, tip_paint;
    Paint bcPaint;
    Paint TextPaint, TextPaintX,TextPaintTime,TextPaintHeart;
    Paint circlepaint;
    private Bitmap bitmap_point;
    private Bitmap bitmap_tip;
    private TextView tvPoint;
    String time ="00:00";
    /**
     * Texts drawn inside the marker's tip box.
     */
    String heart ="0";

    public RecordHeartChart(Context context) {
        this(context, null);
    }

    public RecordHeartChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();

        xLinePaint = new Paint();
        xLinePaint.setStyle(Paint.Style.STROKE);
        xLinePaint.setAntiAlias(true);
        xLinePaint.setColor(Color.argb(255, 201, 201, 201));

        // The point, tip, time and heart paints start fully transparent, so the marker and its box
        // stay invisible unless their alpha is raised.
        point_paint = new Paint();
        point_paint.setAlpha(0);

        tip_paint = new Paint();
        tip_paint.setAlpha(0);

        bcPaint = new Paint();
        bcPaint.setAntiAlias(true);

        TextPaint = new Paint();
        TextPaint.setStyle(Paint.Style.STROKE);
        TextPaint.setAntiAlias(true);
        TextPaint.setColor(Color.BLACK);
        TextPaint.setTextAlign(Paint.Align.CENTER);
        TextPaint.setTextSize(ImageUtils.spToPx(context, 10f));

        TextPaintX = new Paint();
        TextPaintX.setStyle(Paint.Style.STROKE);
        TextPaintX.setAntiAlias(true);
        TextPaintX.setColor(getResources().getColor(R.color.skin_text_tip_gray));
        TextPaintX.setTextAlign(Paint.Align.CENTER);
        TextPaintX.setTextSize(ImageUtils.spToPx(context, 10f));

        TextPaintTime = new Paint();
        TextPaintTime.setStyle(Paint.Style.STROKE);
        TextPaintTime.setAntiAlias(true);
        TextPaintTime.setColor(Color.WHITE);
        TextPaintTime.setAlpha(0);
        TextPaintTime.setTextAlign(Paint.Align.CENTER);
        TextPaintTime.setTextSize(ImageUtils.spToPx(context, 8f));

        TextPaintHeart = new Paint();
        TextPaintHeart.setStyle(Paint.Style.STROKE);
        TextPaintHeart.setAntiAlias(true);
        TextPaintHeart.setColor(Color.WHITE);
        TextPaintHeart.setAlpha(0);
        TextPaintHeart.setTextAlign(Paint.Align.CENTER);
        TextPaintHeart.setTextSize(ImageUtils.spToPx(context, 8f));
        circlepaint = new Paint();
        circlepaint.setAntiAlias(true);//使用抗锯齿功能
        circlepaint.setColor(Color.BLUE);//设置颜色

        bitmap_point = BitmapFactory.decodeResource(getResources(), R.drawable.diandian);

        bitmap_tip = BitmapFactory.decodeResource(getResources(), R.drawable.text_box_down);
    }

    /**
     * Works in dp, with each margin a tenth of the view: a 360 x 250 dp view gives XPoint 36,
     * XLength 288, YPoint 225, YLength 200 and AvYLength 100 dp, so the grid lines sit 0, 100 and
     * 200 dp above the baseline and the top one meets the plot top.
     */
    private void resize() {
        int w = ImageUtils.pxToDp(getContext(),getMeasuredWidth());
        int h = ImageUtils.pxToDp(getContext(),getMeasuredHeight());
        XPoint = ImageUtils.dpToPx(getContext(),w / 10);
        YPoint = ImageUtils.dpToPx(getContext(),h - h / 10);
        rX = ImageUtils.dpToPx(getContext(),w / 10);
        rY = ImageUtils.dpToPx(getContext(),h - h / 10);
        XLength = ImageUtils.dpToPx(getContext(),w - (w / 10) * 2);
        YLength = ImageUtils.dpToPx(getContext(),h - (h / 10) * 2);
        AvYLength = ImageUtils.dpToPx(getContext(),h / 2 - h / 10);
        // The size check avoids dividing by zero before data arrives; 1440 samples over 864 px
        // give 0.6 px per sample.
        if (data.size() != 0) {
            XScale = (float) XLength / data.size();
        }
        // A reading of 200 maps to the full YLength, matching the top label; larger readings are
        // drawn above the plot.
        YScale = YLength / 200.0f;
    }

    /**
     * Splits the count into a quotient and remainder by 60 and pads with zeros by branch, e.g. 65
     * gives "01:05" and 725 gives "12:05".
     */
    private String showTextCaculate(int seconds){
        int timeH = seconds/60;
        int timeM = seconds%60;
        String time;
        if (timeM<10 && timeH>10){
            time = timeH+":0"+timeM;
        }else if (timeM>=10 || timeH>=10){
            if (timeM>10 && timeH<10){
                time = "0"+timeH+":"+timeM;
            }else {
                time = timeH+":"+timeM;
            }
        }else {
            time = "0"+timeH+":0"+timeM;
        }
        return time;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each pass draws one grid line AvYLength higher, with its label 16 dp left of the axis.
        for (int i = 0; i < 3; i++) {
            canvas.drawLine(XPoint, YPoint - AvYLength * i, XPoint + XLength, YPoint - AvYLength * i, xLinePaint);
            canvas.drawText(YLabel[i], XPoint -ImageUtils.dpToPx(getContext(), 16f), YPoint - AvYLength * i, TextPaint);
        }

        // Labels fall at the axis start, middle and end; XLength / 2 is integer division.
        for (int i = 0; i < 3; i++) {
            canvas.drawText(XLabel[i],
                    XPoint + (XLength / 2) * i,
                    YPoint + ImageUtils.dpToPx(getContext(), 12f), TextPaintX);
        }

        // The marker bitmap, tip box and the time and heart texts are drawn only when rX differs
        // from XPoint.
        if (rX != XPoint){
            canvas.drawBitmap(bitmap_point, rX - bitmap_point.getWidth() / 2,rY - bitmap_point.getHeight() / 2,point_paint);
            canvas.drawBitmap(bitmap_tip, rX - bitmap_point.getWidth() / 2 - ImageUtils.dpToPx(getContext(), 10f),rY - bitmap_tip.getHeight() / 2 - ImageUtils.dpToPx(getContext(), 20f),tip_paint);
            canvas.drawText(time,rX - bitmap_point.getWidth() / 2 + ImageUtils.dpToPx(getContext(), 7f),rY - bitmap_tip.getHeight() / 2 - ImageUtils.dpToPx(getContext(), 12f) , TextPaintTime);
            canvas.drawText(heart,rX - bitmap_point.getWidth() / 2 + ImageUtils.dpToPx(getContext(), 7f),rY - bitmap_tip.getHeight() / 2  - ImageUtils.dpToPx(getContext(), 3f) , TextPaintHeart);
        }

        canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, xLinePaint);

        // The gradient runs from the baseline up to the plot top, so colour depends only on
        // height: CLAMP keeps the first colour below 23% of YLength and the last above 85%; a
        // reading of 100, at 50%, lands just past the 0.5 stop.
        LinearGradient linearGradient = new LinearGradient(0,YPoint,0,YPoint-YLength, new int[]{
                Color.argb(255, 1, 195, 255),
                Color.argb(255, 193, 254, 0),
                Color.argb(255, 255, 224, 1),
                Color.argb(255, 255, 127, 0),
                Color.argb(255, 255, 17, 0)
        },new float[]{0.23f,0.49f,0.5f,0.7f,0.85f}, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        // The size test uses data, while the loop walks dataShow.
        if (data.size() > 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);
            // Holding the lock stops the worker from adding to dataShow while it is iterated.
            synchronized (dataShow) {
                for (int i = 1; i < dataShow.size(); i++) {
                    // A zero at either end skips the segment, leaving a gap wherever a reading is
                    // zero.
                    if (dataShow.get(i-1) != 0 &&  dataShow.get(i) != 0) {
                        canvas.drawLine(XPoint + (i - 1) * XScale, YPoint - dataShow.get(i - 1) * YScale,
                                XPoint + i * XScale, YPoint - dataShow.get(i) * YScale, paint);
                    }
                }
            }
        }

        // DST keeps the destination pixels, so this rectangle leaves the frame as drawn; clearing
        // the xfermode keeps it off the next frame's line segments.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST)); // 取下层绘制非model部分
        canvas.drawRect(XPoint, YPoint - YLength * 2 / 3, XPoint + XLength * 2 / 3, YPoint, paint);
        paint.setXfermode(null);
    }

    /**
     * 设置数据集合
     */

    public void setData(List<Integer> dataHeart,String[] timeString) {
        // data and XLabel are swapped under the lock so a running worker sees the change
        // atomically; clear() empties the list passed in the previous call, because data keeps the
        // caller's list rather than a copy.
        synchronized (dataShow) {
            if (this.data != null) {
                this.data.clear();
            }
            XLabel = timeString;
            this.data = dataHeart;
        }
        // The worker compares this reference with data to learn that a newer setData has replaced
        // it, and then stops.
        final List<Integer> list = dataHeart;

        // Rescaling by the new count makes the fully revealed line end at the right edge; XLength
        // comes from the last measure.
        if (this.data.size() != 0) {
            XScale = (float) XLength / this.data.size();
        }
        // The worker reveals one sample every 5 ms and requests a redraw each time, so 1440
        // samples take at least about 7 s to appear.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (dataShow) {
                    if (list != data) {
                        return;
                    }
                    // Clearing restarts the reveal from the left edge.
                    dataShow.clear();
                }
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            // The check is repeated under the lock before every add, so a worker
                            // whose list has been replaced adds nothing more.
                            synchronized (dataShow) {
                                if (list != data) {
                                    return;
                                }
                                dataShow.add(list.get(i));
                            }
                            handler.sendEmptyMessage(0x1234);
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                handler.sendEmptyMessage(0x1234);
            }
        }).start();
    }


    /**
     * On message 0x123 this handler returns the marker, tip and text paints to zero alpha, hiding
     * them at the next draw.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x123){
                point_paint.setAlpha(0);
                tip_paint.setAlpha(0);
                TextPaintHeart.setAlpha(0);
                TextPaintTime.setAlpha(0);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * On a user-present broadcast this receiver sends a 0x123 message to handler.
     */
    public class MyReceiver extends BroadcastReceiver{//创建广播接收器
        /**
         * 如果广播没有被取消，参数 intent 就包含了应用程序发送的广播。
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {//手机解锁
                Message message =new Message();
                message.what =0x123;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputing the geometry on every measure pass keeps the plot fitted to the current
        // size.
        resize();
    }

    /**
     * This handler is created during construction with the no-argument constructor, so it is bound
     * to the constructing thread's looper; there it turns the worker's 0x1234 messages into
     * invalidate calls.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x1234:
                    invalidate();
                    break;
            }
        }
    };
}
