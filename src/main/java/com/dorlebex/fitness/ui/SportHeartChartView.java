/*
 * Draws a line chart with labeled axes, dashed horizontal grid lines and one smoothed,
 * gradient-filled curve for each data series. The setters only store the label, value and color
 * lists. Each onDraw recomputes spacing from the view size and label counts, maps values to pixels
 * using the first two y labels as the scale, and hands each series' x and y coordinates to
 * calculate. calculate fits a cubic spline to each coordinate list. onDraw samples the returned
 * Cubic pieces STEPS times each to build both the stroke path and the filled area beneath it.
 */
package com.dorlebex.fitness.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.fitness.utils.HitFitApplication;
import com.dorlebex.fitness.utils.ImageUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SportHeartChartView extends View {

    Context mContext;
    /**
     * 画笔 需要的内容：--间距-- --横轴、纵轴-- --分割线-- --刻度-- --在哪些时间，层级的点与点的数据-- --曲线-- --渐变
     */
    Paint linePaint;
    Paint textPaint;
    Paint textTipPaint;
    Paint xyChartPaint;
    Paint chartLinePaint;
    Paint chartJianbianPaint;
    Path path;
    /**
     * Plot left edge (the vertical axis x) and the x-label baseline. Both are recomputed from the
     * view size on each draw.
     */
    float gridX;
    float gridY;
    /**
     * Pixels per x slot and per y label, the value step between the first two y labels, and the
     * first label's value. Each keeps its last value when its label list is null or empty.
     */
    float xSpace = 0;
    float ySpace = 0;
    float spaceYT = 0;
    float yStart = 0;

    List<String> dateX = null;

    List<Float> dateY = null;

    /**
     * One value list per series. Series i is drawn with colors.get(i), so colors must hold at
     * least as many entries.
     */
    List<List<Integer>> data = null;

    List<Point> points;

    // 颜色数据
    List<Integer> colors = null;

    private static final int STEPS = 12;

    PathEffect effect;


    public List<List<Integer>> getData() {
        return data;
    }

    public List<String> getDateX() {
        return dateX;
    }

    public List<Float> getDateY() {
        return dateY;
    }

    public SportHeartChartView(Context context) {
        this(context, null);
        init();
    }

    public SportHeartChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public SportHeartChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        linePaint = new Paint();
        textPaint = new Paint();
        textTipPaint = new Paint();
        xyChartPaint = new Paint();
        chartLinePaint = new Paint();
        chartJianbianPaint = new Paint();
        mContext = HitFitApplication.getInstance();
        effect = new DashPathEffect(new float[]{6, 6, 6, 6, 6}, 2);
        path = new Path();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(Color.BLACK);
        linePaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);
        textPaint.setColor(Color.argb(0xFF, 116, 116, 116));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(25);
        textTipPaint.setStyle(Paint.Style.FILL);
        textTipPaint.setStrokeWidth(1);
        textTipPaint.setColor(Color.argb(0xFF, 0x74, 0x74, 0x74));
        textTipPaint.setAntiAlias(true);
        textTipPaint.setTextAlign(Paint.Align.CENTER);
        textTipPaint.setTextSize(50);
        xyChartPaint.setStyle(Paint.Style.FILL);
        xyChartPaint.setStrokeWidth(1);
        xyChartPaint.setColor(Color.BLUE);
        xyChartPaint.setAntiAlias(true);
        xyChartPaint.setTextAlign(Paint.Align.CENTER);
        xyChartPaint.setTextSize(18);
        chartLinePaint.setStyle(Paint.Style.STROKE);
        chartLinePaint.setStrokeWidth(5);
        chartLinePaint.setColor(Color.BLUE);
        chartLinePaint.setAntiAlias(true);
        chartJianbianPaint.setStyle(Paint.Style.FILL);
        chartJianbianPaint.setStrokeWidth(5);
        chartJianbianPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        gridX = ImageUtils.dpToPx(HitFitApplication.getInstance(), 40);
        gridY = getHeight() - ImageUtils.dpToPx(HitFitApplication.getInstance(), 10);
        if (dateX != null && dateX.size() > 0) {
            // The plot width is the view width less 40 dp on the left and 20 dp on the right,
            // split into one slot per label. If those margins come to 120 and 60 px, a 1080 px
            // view with 10 labels gets 90 px per slot.
            xSpace = (getWidth() - gridX - ImageUtils.dpToPx(HitFitApplication.getInstance(), 20)) / dateX.size();
        }
        if (dateY != null && dateY.size() > 0) {
            ySpace = (gridY - ImageUtils.dpToPx(mContext, 23)) / dateY.size();
            yStart = dateY.get(0);
            // The value step is taken from the first two labels only, so labels must be evenly
            // spaced. With fewer than two labels, spaceYT keeps its previous value.
            if (dateY.size() > 1) {
                spaceYT = Math.abs(dateY.get(1) - dateY.get(0));
            }
        }
        // The grid loop leaves linePaint dashed and light gray, so solid black is restored before
        // the axes on every draw.
        linePaint.setPathEffect(null);
        linePaint.setColor(Color.BLACK);
        // 纵轴
        canvas.drawLine(gridX, gridY - ImageUtils.dpToPx(mContext, 10), gridX,
                ImageUtils.dpToPx(mContext, 13), linePaint);
        float widthY = gridY - ImageUtils.dpToPx(mContext, 6);
        // 横轴
        canvas.drawLine(gridX, widthY - ImageUtils.dpToPx(mContext, 3),
                getWidth() - ImageUtils.dpToPx(HitFitApplication.getInstance(), 20),
                widthY - ImageUtils.dpToPx(mContext, 3), linePaint);
        if (dateX != null) {
            for (int i = 0; i < dateX.size(); i++) {
                float x = gridX + i * xSpace;
                if(dateX.get(i)!=null){
                    canvas.drawText(dateX.get(i), x, gridY + 5, textPaint);
                }
            }
        }
        if (dateY != null) {
            for (int i = 0; i < dateY.size(); i++) {
                // Label i sits i * ySpace above the first, which is 12 dp above gridY. Its value
                // is shown truncated to an int.
                float y = gridY - ImageUtils.dpToPx(mContext, 12) - i * ySpace;
                canvas.drawText(String.valueOf(dateY.get(i).intValue()), gridX
                        - ImageUtils.dpToPx(mContext, 15), y, textPaint);
                // The bottom label (i = 0) gets no grid line. Grid lines appear only when the
                // first series has at least two values.
                if (y != gridY - ImageUtils.dpToPx(mContext, 12) && data != null && !data.isEmpty()
                        && data.get(0).size()>1) {
                    linePaint.setPathEffect(effect);
                    path.reset();
                    path.moveTo(gridX, y);
                    path.lineTo(getWidth() - ImageUtils.dpToPx(mContext, 20), y);
                    linePaint.setColor(Color.argb(0xFF, 0xE0, 0xE0, 0xE0));
                    canvas.drawPath(path, linePaint);
                }
            }
        }

        // If the first series has fewer than two values, nothing is plotted. Otherwise any later
        // series with fewer than two values is skipped, because calculate needs at least two.
        if (data != null && data.size() > 0 && data.get(0).size() > 1) {
            for (int i = 0; i < data.size(); i++) {
                List<Integer> list = data.get(i);
                if (list.size() < 2) {
                    continue;
                }
                // 保存点坐标
                List<Float> rowXList = new ArrayList<>();
                List<Float> rowYList = new ArrayList<>();
                // 绘制曲线
                Path mPath = new Path();
                Path mJianBianPath = new Path();
                for (int j = 0; j < list.size(); j++) {
                    float x = j * xSpace + gridX;
                    // A linear mapping: yStart lands at gridY - 10 dp, and each spaceYT of value
                    // rises ySpace pixels. With labels 60, 80, 100 (spaceYT 20) and ySpace 100 px,
                    // the value 90 sits 150 px above that line.
                    float y = gridY - ImageUtils.dpToPx(mContext, 10) - (list.get(j) - yStart)
                            *(ySpace/spaceYT);
                    rowXList.add(x);
                    rowYList.add(y);
                }
                // 计算
                List<Cubic> cubicsX = this.calculate(rowXList);
                List<Cubic> cubicsY = this.calculate(rowYList);

                mPath.moveTo(cubicsX.get(0).eval(0), cubicsY.get(0).eval(0));
                // The fill outline starts on the baseline below the first point, whose x is gridX.
                // It follows the curve, drops from the last sampled x, and FILL closes it back to
                // the start.
                mJianBianPath.moveTo(gridX, gridY - ImageUtils.dpToPx(mContext, 10));
                mJianBianPath.lineTo(cubicsX.get(0).eval(0), cubicsY.get(0).eval(0));
                float dataX = 0;
                chartLinePaint.setColor(colors.get(i));
                for (int j = 0; j < cubicsY.size(); j++) {
                    // k starts at 1 because u = 0 of a piece equals u = 1 of the previous piece,
                    // which is already in the path.
                    for (int k = 1; k <= STEPS; k++) {
                        float u = (float) k / STEPS;
                        mPath.lineTo(cubicsX.get(j).eval(u), cubicsY.get(j).eval(u));
                        mJianBianPath.lineTo(cubicsX.get(j).eval(u), cubicsY.get(j).eval(u));
                        dataX = cubicsX.get(j).eval(u);
                    }
                }
                mJianBianPath.lineTo(dataX, gridY - ImageUtils.dpToPx(mContext, 10));
                canvas.drawPath(mPath, chartLinePaint);

                //创建一个线性渐变 LinearGradient对象

                Shader mShader = new LinearGradient(
                        0,
                        ImageUtils.dpToPx(mContext, 13),
                        0,
                        gridY - ImageUtils.dpToPx(mContext, 10),
                        new int[]{
                                colors.get(i),
                                0
                        },
                        null,
                        Shader.TileMode.CLAMP
                );
                chartJianbianPaint.setShader(mShader);
                canvas.drawPath(mJianBianPath, chartJianbianPaint);
            }


        }
    }

    // 分析
    private List<Cubic> calculate(List<Float> xvalues) {
        // Solves the tridiagonal system by forward elimination (gamma, delta) and back
        // substitution. n is the segment count, so one value would make gamma[n - 1] index -1. Two
        // values give D[0] = D[1] = x1 - x0 and c = d = 0: a straight line.
        int n = xvalues.size() - 1;
        float[] gamma = new float[n + 1];
        float[] delta = new float[n + 1];
        float[] D = new float[n + 1];
        int i;
		/*
		 * We solve the equation [2 1 ] [D[0]] [3(x[1] - x[0]) ] |1 4 1 | |D[1]|
		 * |3(x[2] - x[0]) | | 1 4 1 | | . | = | . | | ..... | | . | | 3(x[n] -
		 * x[n-2])| [ 1 2] [D[n]] [3(x[n] - x[n-1])]
		 * 
		 * by using row operations to convert the matrix to upper triangular and
		 * then back sustitution. The D[i] are the derivatives at the knots.
		 */

        gamma[0] = 1.0f / 2.0f;
        for (i = 1; i < n; i++) {
            // gamma runs 0.5, then 1/3.5 ≈ 0.286, then 1/3.714 ≈ 0.269.
            gamma[i] = 1 / (4 - gamma[i - 1]);
        }
        gamma[n] = 1 / (2 - gamma[n - 1]);

        delta[0] = 3 * (xvalues.get(1) - xvalues.get(0)) * gamma[0];
        for (i = 1; i < n; i++) {
            delta[i] = (3 * (xvalues.get(i + 1) - xvalues.get(i - 1)) - delta[i - 1]) * gamma[i];
        }
        delta[n] = (3 * (xvalues.get(n) - xvalues.get(n - 1)) - delta[n - 1]) * gamma[n];

        D[n] = delta[n];
        for (i = n - 1; i >= 0; i--) {
            D[i] = delta[i] - gamma[i] * D[i + 1];
        }

		/*
		 * now compute the coefficients of the cubics
		 */
        List<Cubic> cubics = new LinkedList<>();
        for (i = 0; i < n; i++) {
            // Hermite form on u in [0, 1]: eval(0) is x[i], eval(1) is x[i+1], and the end slopes
            // are D[i] and D[i+1], so neighboring pieces meet with matching position and slope.
            Cubic c = new Cubic(xvalues.get(i), D[i], 3 * (xvalues.get(i + 1) - xvalues.get(i)) - 2
                    * D[i] - D[i + 1], 2 * (xvalues.get(i) - xvalues.get(i + 1)) + D[i] + D[i + 1]);
            cubics.add(c);
        }
        return cubics;
    }

    // 颜色数据
    public void setColors(List<Integer> datas) {
        // Setters store the caller's list itself and request no redraw. New data appears on the
        // next onDraw.
        this.colors = datas;
    }

    // x轴数据
    public void setDateX(List<String> dateX) {
        this.dateX = dateX;
    }

    // y轴数据
    public void setDateY(List<Float> dateY) {
        this.dateY = dateY;
    }

    // 数据
    public void setData(List<List<Integer>> data) {
        this.data = data;
    }

    /**
     * This class represents a cubic polynomial
     */
    class Cubic {
        float a, b, c, d; /* a + b*u + c*u^2 +d*u^3 */

        public Cubic(float a, float b, float c, float d) {
            this.a = a;
            this.b = b;
            this.c = c;
            this.d = d;
        }

        /**
         * evaluate cubic
         */
        public float eval(float u) {
            // Horner form of a + b*u + c*u^2 + d*u^3.
            return (((d * u) + c) * u + b) * u + a;
        }
    }

}
