/*
 * Draws a week of sleep data as two filled line graphs, total sleep and deep sleep in minutes,
 * over seven weekday columns. Around them it draws a legend, a dashed target line, and a value
 * marker when the chart is touched. onMeasure sets the pixel scale, and onDraw rebuilds the point
 * lists from the data lists and then draws each layer in turn. The handler grows both lines
 * segment by segment, bumping count and number and invalidating each time. A touch snaps the
 * marker to the nearest column and asks for a redraw.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageUtils;
import com.dorlebex.fitness.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 睡眠周图(新)
 */
public class WeeklySleepChart extends View {

    private Paint mPaint;
    private Paint textPaint;
    private Paint brokenPaint;
    private Paint linePaint;
    private Paint circlePaint;
    private Bitmap bitmap;
    private int white = 0xffffffff;
    /**
     * Field initializers run after the View constructor, so getContext() and getResources() are
     * already usable here.
     */
    private int violet = ContextCompat.getColor(getContext(), R.color.color_violet);
    private float radius = ImageUtils.dpToPx(getContext(), 4); // 圆圈半径
    /**
     * Horizontal margin on each side of the plotted area; offsetY is where the vertical grid lines
     * begin.
     */
    private float offsetX = ImageUtils.dpToPx(getContext(), 30);
    private float offsetY = ImageUtils.dpToPx(getContext(), 40);
    private float width;
    private float height;
    /**
     * The baseline height covers 16 hours, so factor = lineHeight / 960; e.g. a 480 px baseline
     * gives 0.5 px per minute.
     */
    private float factor; // 视图上一分钟占的像素
    private float lineHeight; // 底部横线的y坐标

    private List<Integer> totalSleep = new ArrayList<>(); // 总睡眠时长（分钟）
    private List<Integer> deepSleep = new ArrayList<>(); // 深睡时长（分钟）
    private List<Float> pointX = new ArrayList<>(); // 点x位置
    private List<Float> totalSleepY = new ArrayList<>();
    private List<Float> deepSleepY = new ArrayList<>();

    private String[] weeklyText = getResources().getStringArray(R.array.week); // 一周显示数据
    /**
     * count must stay within 1..6 and number within 1..50, because the line drawing reads points
     * count-1 and count.
     */
    private int count = 1;// 控制更新从第一个点到第七个点的绘制
    private int number = 1;// 控制更新实现动画的进度，每段划分为50份
    private boolean isTouched;// 是否显示标注图标
    private float markViewX;// 标注图标的x坐标
    private int markViewY;// 标注图标所指向的点在list中的位置

    /**
     * Runs every 80 ms on the UI looper. number climbs to 50, then count advances and number
     * restarts, until count is 6 and number is 50, when posting stops; from the start that is
     * about 300 frames, roughly 24 s.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (number < 50) {
                number++;
            } else {
                if (count < 6) {
                    number = 1;
                    count++;
                } else {
                    return;
                }
            }
            WeeklySleepChart.this.invalidate();
            WeeklySleepChart.this.handler.sendEmptyMessageDelayed(1, 80);
        }
    };

    private void init() {
        // Marker image drawn above the touched point; its size also sets the label offsets.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mark_view);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        // circlePaint draws both the dots and the legend text, hence its text size.
        circlePaint.setTextSize(ImageUtils.spToPx(getContext(), 8));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(white);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ImageUtils.dpToPx(getContext(), 1));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(white);
        // Translucent stroke for the vertical grid lines; linePaint is the opaque baseline.
        mPaint.setAlpha(100);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ImageUtils.dpToPx(getContext(), 1));

        textPaint = new Paint();
        textPaint.setColor(white);

        brokenPaint = new Paint();
        brokenPaint.setAntiAlias(true);
    }

    public WeeklySleepChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public WeeklySleepChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeeklySleepChart(Context context) {
        super(context);
        init();
    }

    /**
     * Setting count to 1 and number to 1 replays the animation, since the next draw posts a
     * message if none is pending.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTotalSleep(List<Integer> totalSleep) {
        // Hides any marker, since its column may no longer match the new data.
        this.totalSleep = totalSleep;
        isTouched = false;
    }

    public void setDeepSleep(List<Integer> deepSleep) {
        this.deepSleep = deepSleep;
    }

    /**
     * Needs width and lineHeight from onMeasure and seven values in both totalSleep and deepSleep.
     * Points are cleared first so repeated draws do not keep appending.
     */
    private void handlerData() {
        if (pointX.size() >= 7) {
            pointX.clear();
            totalSleepY.clear();
            deepSleepY.clear();
        }

        for (int i = 0; i < 7; i++) {
            float y;
            // Columns are width/6 apart, so the seven points span from offsetX to offsetX + width.
            float x = width / 6 * i + offsetX;
            pointX.add(x);
            y = lineHeight - deepSleep.get(i) * factor;
            deepSleepY.add(y);
        }

        for (int i = 0; i < 7; i++) {
            float y;
            // Total sleep is plotted no higher than 12 hours (720 min), so a 13 h night sits at
            // the 12 h height; deep sleep has no cap.
            if (totalSleep.get(i) < 720) {
                y = lineHeight - totalSleep.get(i) * factor;
            } else {
                y = lineHeight - factor * 720;
            }
            totalSleepY.add(y);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth() - offsetX * 2;
        height = getMeasuredHeight();
        // The baseline sits 20 dp above the bottom, leaving room for the weekday labels.
        lineHeight = height - ImageUtils.dpToPx(getContext(), 20);
        factor = lineHeight / (16 * 60f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until totalSleep is set; once it has values, deepSleep must also hold
        // seven.
        if (totalSleep.size() == 0) return;
        handlerData();
        drawTip(canvas);
        drawLine(canvas);
        drawText(canvas);
        drawDashedLine(canvas);
        // 先绘制下面的线和颜色渐变
        drawDeepSleepLine(canvas);
        drawTotalSleepLine(canvas);
        if (isTouched == true) drawMarkView(canvas);
    }

    private void drawTip(Canvas canvas) {
        // 白色圆点
        circlePaint.setColor(white);
        // The legend sits at the sixth column: the white dot is one radius from the top and the
        // violet one four radii down, beside labels at 7 dp and 18 dp.
        canvas.drawCircle(width / 6 * 5 + offsetX, radius, radius, circlePaint);
        // 文字
        canvas.drawText(getResources().getString(R.string.total_sleep), width / 6 * 5 + offsetX + ImageUtils.dpToPx(getContext(), 13), ImageUtils.dpToPx(getContext(), 7), circlePaint);
        canvas.drawText(getResources().getString(R.string.deep_sleep), width / 6 * 5 + offsetX + ImageUtils.dpToPx(getContext(), 13), ImageUtils.dpToPx(getContext(), 18), circlePaint);
        // 蓝紫色圆点
        circlePaint.setColor(violet);
        canvas.drawCircle(width / 6 * 5 + offsetX, radius * 4, radius, circlePaint);
    }

    private void drawLine(Canvas canvas) {
        for (int i = 0; i < 7; i++) {
            canvas.drawLine(width / 6 * i + offsetX, offsetY, width / 6 * i + offsetX, lineHeight, mPaint);
        }
        // 横线
        canvas.drawLine(offsetX, lineHeight, width + offsetX, lineHeight, linePaint);
    }

    private void drawText(Canvas canvas) {
        // textPaint is shared with the 8 dp labels, so its size is set again on every draw.
        textPaint.setTextSize(ImageUtils.dpToPx(getContext(), 12));
        for (int i = 0; i < 7; i++) {
            // Half the text width, so each label is centred under its column; weeklyText needs at
            // least seven entries.
            float textWidth = textPaint.measureText(weeklyText[i]) / 2;
            float textHeight = ImageUtils.dpToPx(getContext(), 1);
            canvas.drawText(weeklyText[i], width / 6 * i + offsetX - textWidth, height - textHeight, textPaint);
        }
    }

    private void drawDashedLine(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        float value = ImageUtils.dpToPx(getContext(), 5);
        // The target is treated as minutes, like the data, and the line spans the full measured
        // width, margins included.
        path.moveTo(0, lineHeight - getSleepTarget() * factor);
        path.lineTo(getMeasuredWidth(), lineHeight - getSleepTarget() * factor);
        // Dashes and gaps of 5 dp each, with a phase of 1.
        PathEffect effects = new DashPathEffect(new float[]{value, value, value, value}, 1);
        paint.setPathEffect(effects);
        canvas.drawPath(path, paint);
        textPaint.setTextSize(ImageUtils.dpToPx(getContext(), 8));
        // The label sits 5 px above the dashed line, near the left edge.
        canvas.drawText(getText(getSleepTarget()), ImageUtils.dpToPx(getContext(), 5), lineHeight - getSleepTarget() * factor - 5, textPaint);
    }

    private int getSleepTarget() {
        return HitFitApplication.getInstance().getSession().getTargetSleep();
    }

    private void drawDeepSleepLine(Canvas canvas) {
        //计算累计绘制所用到的点
        Path path = new Path();
        int i;
        // Full segments join points 0 to count-1; the next lineTo adds number/50 of the segment
        // toward point count. For example, count 2 and number 25 ends halfway between points 1 and
        // 2.
        for (i = 0; i < count; i++) {
            if (i == 0) {
                path.moveTo(pointX.get(i), deepSleepY.get(i));
            } else {
                path.lineTo(pointX.get(i), deepSleepY.get(i));
            }
        }
        //加入用于绘制动画的中间点
        path.lineTo(pointX.get(count - 1) + (pointX.get(count) - pointX.get(count - 1)) / 50 * number, deepSleepY.get(count - 1) + (deepSleepY.get(count) - deepSleepY.get(count - 1)) / 50 * number);
        //设置画笔
        brokenPaint.setColor(violet);
        brokenPaint.setStyle(Paint.Style.STROKE);
        brokenPaint.setStrokeWidth(ImageUtils.dpToPx(getContext(), 1));
        //在canvas上画折线
        canvas.drawPath(path, brokenPaint);
        //巧妙运用Path画出渐变区域并设置渐变shader
        path.lineTo(pointX.get(count - 1) + (pointX.get(count) - pointX.get(count - 1)) / 50 * number, lineHeight);
        // Closes the shape down to the baseline and back to the first point, so the fill lies
        // under the partial line.
        path.lineTo(pointX.get(0), lineHeight);
        path.lineTo(pointX.get(0), deepSleepY.get(0));
        brokenPaint.setStyle(Paint.Style.FILL);
        //让线性渐变的起点始终在数据集最大值对应的高度
        Shader linearGradient = new LinearGradient(
                0, lineHeight - (Collections.max(deepSleep)) * factor,
                0, lineHeight,
                new int[]{Color.argb(240, 160, 19, 233), Color.argb(200, 122, 115, 200), Color.argb(150, 114, 159, 190)},
                null, Shader.TileMode.MIRROR);
        // The gradient runs from the y of the week's largest value down to the baseline, so the
        // strongest colour sits at the peak whatever the data; Collections.max throws on an empty
        // list.
        brokenPaint.setShader(linearGradient);
        canvas.drawPath(path, brokenPaint);
        // Drawing restarts the handler when no message is pending; after the last frame the
        // handler only consumes that message.
        if (!handler.hasMessages(1)) handler.sendEmptyMessage(1);
        // reset clears the shader and style before the other line reuses this paint.
        brokenPaint.reset();

        for (i = 0; i < count; i++) {
            circlePaint.setColor(violet);
            canvas.drawCircle(pointX.get(i), deepSleepY.get(i), radius, circlePaint);
        }
        // At count 6 the last dot is drawn as well, since the loop above stops at index 5.
        if (count == 6) {
            canvas.drawCircle(pointX.get(6), deepSleepY.get(6), radius, circlePaint);
        }
    }

    /**
     * Same steps as drawDeepSleepLine, in white with a translucent fill, drawn second so it lies
     * over the deep-sleep area.
     */
    private void drawTotalSleepLine(Canvas canvas) {
        Path path = new Path();
        int i;
        for (i = 0; i < count; i++) {
            if (i == 0) {
                path.moveTo(pointX.get(i), totalSleepY.get(i));
            } else {
                path.lineTo(pointX.get(i), totalSleepY.get(i));
            }
        }
        //加入用于绘制动画的中间点
        path.lineTo(pointX.get(count - 1) + (pointX.get(count) - pointX.get(count - 1)) / 50 * number, totalSleepY.get(count - 1) + (totalSleepY.get(count) - totalSleepY.get(count - 1)) / 50 * number);
        //设置画笔
        brokenPaint.setColor(white);
        brokenPaint.setStyle(Paint.Style.STROKE);
        brokenPaint.setStrokeWidth(ImageUtils.dpToPx(getContext(), 1));
        //在canvas上画折线
        canvas.drawPath(path, brokenPaint);
        //巧妙运用Path画出渐变区域并设置渐变shader
        path.lineTo(pointX.get(count - 1) + (pointX.get(count) - pointX.get(count - 1)) / 50 * number, lineHeight);
        path.lineTo(pointX.get(0), lineHeight);
        path.lineTo(pointX.get(0), totalSleepY.get(0));
        brokenPaint.setStyle(Paint.Style.FILL);
        //让线性渐变的起点始终在数据集最大值对应的高度
        Shader linearGradient = new LinearGradient(0, lineHeight - (Collections.max(totalSleep)) * factor,
                0, lineHeight,
                new int[]{Color.argb(90, 255, 255, 254), Color.argb(90, 131, 168, 195), Color.argb(90, 112, 159, 185)},
                null, Shader.TileMode.MIRROR);
        // The gradient top uses the uncapped maximum, so with a value above 720 min it sits higher
        // than any plotted point.
        brokenPaint.setShader(linearGradient);
        canvas.drawPath(path, brokenPaint);
        if (!handler.hasMessages(1)) handler.sendEmptyMessage(1);
        brokenPaint.reset();

        for (i = 0; i < count; i++) {
            circlePaint.setColor(white);
            canvas.drawCircle(pointX.get(i), totalSleepY.get(i), radius, circlePaint);
        }
        if (count == 6) {
            canvas.drawCircle(pointX.get(6), totalSleepY.get(6), radius, circlePaint);
        }
    }

    private void drawMarkView(Canvas canvas) {
        textPaint.setTextSize(ImageUtils.dpToPx(getContext(), 8));
        // 第二条线标注的偏移量
        float startY1 = 0;
        // 当两条线的标注太近，给第二条线的标注添加偏移量
        boolean isInTouch = getTextHeight(totalSleepY, 0) - getTextHeight(deepSleepY, 0) < ImageUtils.dpToPx(getContext(), 5);
        // The bitmap offsets cancel, so the test compares totalSleepY and deepSleepY at the marked
        // column. When the total point is higher, or less than 5 dp below, and deep sleep is not
        // zero, the deep label moves 10 dp down.
        if (isInTouch && deepSleep.get(markViewY) > 0) {
            startY1 = ImageUtils.dpToPx(getContext(), 10);
        }
        markView(canvas, totalSleepY, totalSleep, 0);
        markView(canvas, deepSleepY, deepSleep, startY1);
    }

    private void markView(Canvas canvas, List<Float> pointY, List<Integer> data, float startY) {
        // The value is found by locating the marker's x in pointX, which relies on showMarkView
        // having set markViewX to one of its entries.
        String mark = getText(data.get(pointX.indexOf(markViewX)));
        float markWidth = textPaint.measureText(mark);
        canvas.drawText(mark, merkTextX(markWidth), getTextHeight(pointY, startY), textPaint);
        canvas.drawBitmap(bitmap, markBitmapX(), getBitmapHeight(pointY, startY), linePaint);
        // A 6 dp halo at low alpha; the next setColor call in the line drawing restores full
        // opacity.
        circlePaint.setAlpha(60);
        canvas.drawCircle(markViewX, pointY.get(markViewY), ImageUtils.dpToPx(getContext(), 6), circlePaint);
    }

    // 标注View图片显示坐标
    private float getBitmapHeight(List<Float> pointY, float startY) {
        // The bitmap bottom sits 10 dp above the point, and the label baseline from getTextHeight
        // lies 5 dp below the bitmap top, so the text is drawn over the image.
        return pointY.get(markViewY) - bitmap.getHeight() - ImageUtils.dpToPx(getContext(), 10) + startY;
    }

    private float markBitmapX() {
        return markViewX - bitmap.getWidth() / 2;
    }

    // 标注字体显示坐标
    private float getTextHeight(List<Float> pointY, float startY) {
        return pointY.get(markViewY) - bitmap.getHeight() + ImageUtils.dpToPx(getContext(), 5) + startY;
    }

    private float merkTextX(float markWidth) {
        return markViewX - markWidth / 2;
    }

    private void showMarkView(MotionEvent event) {
        // Points exist only after a draw with data, so touches before that do nothing.
        if (pointX.isEmpty()) return;
        markViewX = event.getX();// 触摸点的X坐标

        //边界判断
        if (markViewX < pointX.get(0) + width / 12) {
            markViewX = pointX.get(0);
            markViewY = 0;
        }
        // Overwriting markViewX inside the loop keeps the match, as the snapped x lies below the
        // lower bound of every later band.
        for (int i = 1; i < 6; i++) {
            if (markViewX < pointX.get(i) + width / 12 && markViewX > pointX.get(i - 1) + width / 12) {
                markViewX = pointX.get(i);
                markViewY = i;
            }
        }
        if (markViewX > pointX.get(6) - width / 12) {
            markViewX = pointX.get(6);
            markViewY = 6;
        }
        isTouched = true;
        invalidate();
    }

    private String getText(int minute) {
        // Splits minutes into hours and the remainder, e.g. 455 becomes 7 and 35, passed with the
        // h and min strings.
        return FormatUtils.buildSmallFourPartText(minute / 60 + "", getContext().getString(R.string.h), minute % 60 + "", getContext().getString(R.string.min), getContext()).toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // The marker follows the finger on down and move; on release it stays shown.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                showMarkView(event);
                break;
            default:
        }
        // Returning true for every event, the down included, keeps the move events coming to this
        // view.
        return true;
    }
}
