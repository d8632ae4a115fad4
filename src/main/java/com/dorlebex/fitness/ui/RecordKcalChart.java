/*
 * Draws a calorie chart in a custom view as a stepped orange line with a translucent filled area
 * under it, over three grid lines whose labels follow the data's maximum. setData and resize both
 * set the y range to an even number above the largest value and derive XScale and YScale from it;
 * onMeasure calls resize so the scales track the measured size. setData then starts a worker
 * thread that posts each value, in order, to the main-thread handler, which appends it to dataShow
 * and redraws, so the steps appear one by one. A generation counter turns posts from an older
 * setData call into no-ops once a newer call has begun.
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
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecordKcalChart extends View {
    private int XPoint = ImageUtils.dpToPx(getContext(), 33f);
    private int YPoint = ImageUtils.dpToPx(getContext(), 233f);
    private int rX = ImageUtils.dpToPx(getContext(), 33f);
    private int rY = ImageUtils.dpToPx(getContext(), 233f);
    private float XScale = 0.75f;
    private float YScale = 2.82f;
    private int XLength = ImageUtils.dpToPx(getContext(), 293f);
    private int YLength = ImageUtils.dpToPx(getContext(), 133f);
    private int AvYLength = ImageUtils.dpToPx(getContext(), 73f);
    /**
     * Replaced by 0, half the range and the full range whenever a non-empty list is set or
     * measured.
     */
    private String[] YLabel = new String[]{ "0", "500","800"};
    private String[] XLabel = new String[]{"00:00","12:00", "23:59"};
    private List<Integer> data = new ArrayList<>();
    private List<Integer> offsets = new ArrayList<>();
    /**
     * Changed only by runnables posted to handler, which run on the same thread as onDraw, so no
     * lock is needed.
     */
    private List<Integer> dataShow = new ArrayList<>();
    /**
     * Each setData call increments this counter; a posted runnable acts only if the value it
     * captured still equals this field.
     */
    private volatile int generation;
    Paint paint, xLinePaint,quyuPaint;
    private Paint point_paint, tip_paint;
    Paint bcPaint;
    Paint TextPaint, TextPaintX,TextPaintTime,TextPaintHeart;
    Paint circlepaint;
    private Bitmap bitmap_point;
    private Bitmap bitmap_tip;
    private TextView tvPoint;
    /**
     * Reused across frames to build the fill outline, and reset before and after each use.
     */
    Path path = new Path();
    String time ="00:00";
    String heart ="0";


    public RecordKcalChart(Context context) {
        this(context, null);
    }

    public RecordKcalChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();

        xLinePaint = new Paint();
        xLinePaint.setStyle(Paint.Style.STROKE);
        xLinePaint.setAntiAlias(true);
        xLinePaint.setColor(Color.argb(255, 201, 201, 201));

        // Fills the area under the steps.
        quyuPaint = new Paint();
        quyuPaint.setStyle(Paint.Style.FILL);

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
     * Uses the same tenth-of-view margins in dp as a 360 x 250 dp view would give: XPoint 36,
     * XLength 288, YPoint 225, YLength 200, AvYLength 100 dp.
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
        // The top is always even and above every value: a maximum of 487 becomes 488 with labels
        // 0, 244, 488, and 500 becomes 502 with 0, 251, 502. The size check keeps Collections.max
        // from running on an empty list.
        if (data.size() != 0) {
            XScale = (float) XLength / data.size();
            float dataMax = Collections.max(data);
            float dataYMax;
            if (dataMax % 2 != 0){
                dataYMax = dataMax + 1;
            }else {
                dataYMax = dataMax + 2;
            }
            // dataYMax maps to the full YLength; with a 400 px plot and a top of 488, one unit is
            // about 0.82 px.
            YScale = YLength / dataYMax;
            YLabel = new String[]{ "0", "" + (int) dataYMax / 2,""+(int)dataYMax};
        }
    }

    /**
     * Splits the count into a quotient and remainder by 60 and pads with zeros by branch, e.g. 65
     * gives "01:05".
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

        for (int i = 0; i < 3; i++) {
            canvas.drawLine(XPoint, YPoint - AvYLength * i, XPoint + XLength, YPoint - AvYLength * i, xLinePaint);
            canvas.drawText(YLabel[i], XPoint -ImageUtils.dpToPx(getContext(), 16f), YPoint - AvYLength * i, TextPaint);
        }

        for (int i = 0; i < 3; i++) {
            canvas.drawText(XLabel[i],
                    XPoint + (XLength / 2) * i,
                    YPoint + ImageUtils.dpToPx(getContext(), 12f), TextPaintX);
        }

        // The marker and tip box are drawn only when rX differs from XPoint.
        if (rX != XPoint){
            canvas.drawBitmap(bitmap_point, rX - bitmap_point.getWidth() / 2,rY - bitmap_point.getHeight() / 2,point_paint);
            canvas.drawBitmap(bitmap_tip, rX - bitmap_point.getWidth() / 2 - ImageUtils.dpToPx(getContext(), 10f),rY - bitmap_tip.getHeight() / 2 - ImageUtils.dpToPx(getContext(), 20f),tip_paint);
            canvas.drawText(time,rX - bitmap_point.getWidth() / 2 + ImageUtils.dpToPx(getContext(), 7f),rY - bitmap_tip.getHeight() / 2 - ImageUtils.dpToPx(getContext(), 12f) , TextPaintTime);
            canvas.drawText(heart,rX - bitmap_point.getWidth() / 2 + ImageUtils.dpToPx(getContext(), 7f),rY - bitmap_tip.getHeight() / 2  - ImageUtils.dpToPx(getContext(), 3f) , TextPaintHeart);
        }

        canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, xLinePaint);

        // The size test uses data, while the loop walks dataShow.
        if (data.size() > 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);
            paint.setColor(Color.argb(255, 254, 144, 35));
            path.reset();
            // Each pair of neighbouring values becomes one step: a horizontal run at the earlier
            // value from x1 to x2, then a vertical run at x2 to the later value.
            for (int i = 1; i < dataShow.size(); i++) {
                // The loop runs only with at least two entries, so index 1 exists here.
                Log.d("KcalChart", "onDraw: "+dataShow.get(1));

                if (dataShow.get(i-1) != 0 &&  dataShow.get(i) != 0) {
                    // All three stops are the same colour at alpha 50, giving a flat translucent
                    // orange; the shader is set again on each pass because quyuPaint.reset() below
                    // clears it.
                    LinearGradient gradient = new LinearGradient(0,0,0,getHeight(),new int[]{Color.argb(50, 254, 144, 35),Color.argb(50, 254, 144, 35),Color.argb(50, 254, 144, 35)}, null, Shader.TileMode.CLAMP);
                    quyuPaint.setShader(gradient);
                    float x1 = XPoint + (i - 1) * XScale;
                    float y1 = YPoint - dataShow.get(i - 1) * YScale;
                    float x2 = XPoint + i * XScale;
                    // y2 uses the earlier value, making (x2, y2) the corner where the horizontal
                    // run ends.
                    float y2 = YPoint - dataShow.get(i - 1) * YScale;
                    float x3 = XPoint + i * XScale;
                    float y3 = YPoint - dataShow.get(i) * YScale;
                    canvas.drawLine(x1,y1,x2,y2, paint);
                    canvas.drawLine(x2,y2,x3,y3, paint);
                    // The last step is carried flat to the right edge of the plot.
                    if (i == dataShow.size()-1){
                        canvas.drawLine(x3,y3,XLength + XPoint,y3, paint);
                    }
                    // The first kept pair opens the outline with moveTo. Later pairs begin with
                    // lineTo(x1, y1), which equals the previous x3, y3 when no zero lies between,
                    // so the outline stays continuous; across a skipped zero it joins the two kept
                    // points directly.
                    if (path.isEmpty()) {
                        Log.d("KcalChart", "onDraw: "+dataShow.get(i));
                        path.moveTo(x1, y1);
                        path.lineTo(x2, y2);
                    }else {
                        path.lineTo(x1, y1);
                        path.lineTo(x2, y2);
                        path.lineTo(x3, y3);
                    }
                    // At the last pair the outline runs to the right edge, drops to the baseline,
                    // returns to XPoint and closes to its start before filling; this happens only
                    // when the last pair passes the nonzero test.
                    if (i == dataShow.size()-1){
                        path.lineTo(x3, y3);
                        path.lineTo(XLength + XPoint, y3);
                        path.lineTo(XLength + XPoint, YPoint);
                        path.lineTo(XPoint, YPoint);
                        path.close();
                        canvas.drawPath(path, quyuPaint);
                        // Resetting both here keeps either from carrying state into the next
                        // frame.
                        path.reset();
                        quyuPaint.reset();
                    }
                }
            }
        }
    }

    /**
     * 设置数据集合
     */

    public void setData(List<Integer> data,String[] timeString) {
        // clear() empties the list given in the previous call, because data keeps the caller's
        // list rather than a copy.
        if (this.data != null) {
            this.data.clear();
        }
        this.data = data;
        XLabel = timeString;

        // Repeats the range derivation from resize, using XLength and YLength from the last
        // measure.
        if (this.data.size() != 0) {
            XScale = (float) XLength / this.data.size();
            float dataMax = Collections.max(this.data);
            float dataYMax;
            if (dataMax % 2 != 0){
                dataYMax = dataMax + 1;
            }else {
                dataYMax = dataMax + 2;
            }
            YScale = YLength / dataYMax;
            YLabel = new String[]{ "0", "" + (int) dataYMax / 2,""+(int)dataYMax};
        }
        // gen tags this call, and source is a snapshot, so the worker's reads do not depend on
        // later changes to the caller's list.
        final int gen = ++generation;
        final List<Integer> source = new ArrayList<>(this.data);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The clear is posted, not run directly, so it executes on handler's thread in
                // queue order, ahead of the adds below.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen == generation) {
                            dataShow.clear();
                        }
                    }
                });
                if (source != null) {
                    for (int i = 0; i < source.size(); i++) {
                        try {
                            final Integer value = source.get(i);
                            // Each add is queued before its 0x1234 message on the same queue, so
                            // every redraw sees its value already appended; an outdated gen makes
                            // the add a no-op.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (gen == generation) {
                                        dataShow.add(value);
                                    }
                                }
                            });
                            handler.sendEmptyMessage(0x1234);
                            // One value every 5 ms, so 1440 values take at least about 7 s to
                            // appear.
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // One last redraw request after every value has been queued.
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
        // Re-running resize on each measure pass refits the scales and labels to the current size.
        resize();
    }

    /**
     * This handler is bound to the constructing thread's looper; it turns 0x1234 messages into
     * invalidate calls and also runs the posted runnables that change dataShow.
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
