/*
 * Draws a horizontal experience bar with level labels above it and a tick mark at each level
 * boundary. setProgressData splits the 0 to maxProgress scale into equal segments, one per level,
 * and places the experience value inside its segment by linear interpolation. setProgress then
 * animates currentProgress up from 0 through an ObjectAnimator that drives setCurrentProgress.
 * onMeasure fixes the height to the text band plus the bar and derives the spacing between levels
 * from the measured width. onDraw draws the white background line, the red progress line, and then
 * the labels and ticks.
 */
package com.cytavan.dongan.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.MemberLevel;

import java.util.ArrayList;
import java.util.List;

public class ExperienceBar extends View {

    private Paint mBackgroundPaint;
    private Paint mProgressPaint;
    private Paint mLevelPatint;
    private Paint mLevelTextPatint;

    /**
     * Progress is kept on a 0 to maxProgress scale, and onDraw converts it to pixels as a fraction
     * of width.
     */
    private int maxProgress = 100;// 进度条最大值
    private float currentProgress = 60;// 当前进度
    /**
     * Used as the stroke width of both bars and as the bar's thickness in onMeasure, in pixels.
     */
    private int progressHeight = 20;//进度条的宽度
    private int levelWidth = 4;// 节点的宽度 一定是偶数
    /**
     * Pixel distance between level markers; marker i sits at levelProgressWidth*(i+1).
     */
    private float levelProgressWidth = 3;// 每一件宽度 for()

    /**
     * Height of the label band drawn above the bar; initTextHeight recomputes it.
     */
    private int textHeight = 100;

    private List<MemberLevel> levelData = new ArrayList<>();

    // view的宽高
    int width = 0;
    /**
     * Both values are set in onMeasure; width stays 0 until the first measure pass.
     */
    int height = 10;

    public ExperienceBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ExperienceBar(Context context) {
        this(context, null);
    }

    public ExperienceBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        mBackgroundPaint.setStrokeWidth(progressHeight);
        mBackgroundPaint.setStrokeJoin(Paint.Join.ROUND);
        mBackgroundPaint.setColor(Color.WHITE);

        mProgressPaint = new Paint();
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setStrokeWidth(progressHeight);
        mProgressPaint.setStrokeJoin(Paint.Join.ROUND);
        mProgressPaint.setColor(getResources().getColor(R.color.main_red));

        mLevelPatint = new Paint();
        mLevelPatint.setStrokeWidth(2);
        mLevelPatint.setColor(Color.YELLOW);

        mLevelTextPatint = new Paint();
        mLevelTextPatint.setTextSize(26);
        mLevelTextPatint.setStrokeWidth(2);
        mLevelTextPatint.setColor(Color.WHITE);

        initTextHeight();



        // 初始化假数据
        levelData.add(new MemberLevel(1000,"v1","顾问"));
    }

    /**
     * 设置文字大小
     * 文字单位转换为sp
     *
     * @param spValue
     */
    public void setTextSize(int spValue) {
        // Converts sp to px and rounds with the added 0.5. For example, 13sp at scaledDensity 2.0
        // gives 26.5, which becomes 26. The new textHeight changes the measured height only at the
        // next measure pass.
        float scaleDnsity = getContext().getResources().getDisplayMetrics().scaledDensity;
        mLevelTextPatint.setTextSize((int) (spValue * scaleDnsity + 0.5f));
        initTextHeight();
        invalidate();
    }


    /**
     * 设置文字绘制区域
     */
    private void initTextHeight() {
        Rect r = new Rect();
        // Measures the bounds of a "0" glyph and adds 20 px of padding. If the bounds are top -19
        // and bottom 0, textHeight becomes 39.
        mLevelTextPatint.getTextBounds("0", 0, 1, r);
        textHeight = r.bottom - r.top + 20;
    }

    /**
     * 设置进度条及等级数据
     *
     * @param currentProgress  当前经验值
     * @param data             等级数据
     */
    public void setProgressData(int currentProgress, List<MemberLevel> data){
        levelData.clear();
        levelData.addAll(data);
        // Requires a non-empty list, otherwise the integer division throws. width is only known
        // after onMeasure, which computes the spacing again once it is known.
        levelProgressWidth = width/data.size();// 每一件宽度
        // Integer division, so with 3 levels each segment is 33 units and the segments end at 99.
        // Only reaching the last threshold sets the full 100.
        int realProgress = maxProgress/data.size();
        // Stops before the last level. At or above the last threshold no branch matches, and the
        // bar is filled below.
        for (int i = 0; i < data.size()-1; i++) {

            if (currentProgress < data.get(i).getMember_levelexp()) {
                // Below the first threshold, the bar fills part of the first segment. With
                // thresholds 100, 500 and 1000 and a value of 50, the result is 50/100*33 = 16.5.
                float progress = (float) currentProgress / data.get(i).getMember_levelexp()*(realProgress);
                setProgress(progress);
                break;
            }else if (currentProgress >= data.get(i).getMember_levelexp() && currentProgress < data.get(i+1).getMember_levelexp()) {
                // Between thresholds i and i+1, the bar fills segment i+1. With the same
                // thresholds and a value of 300, the result is (200/400)*33 + 33*1 = 49.5.
                float progress = (float)(currentProgress-data.get(i).getMember_levelexp()) / (data.get(i+1).getMember_levelexp() - data.get(i).getMember_levelexp())*(realProgress)+realProgress*(i+1);
                setProgress(progress);
                break;
            }
        }
        if (currentProgress >= data.get(data.size()-1).getMember_levelexp()) {
            setProgress(maxProgress);
        }
    }

    /**
     * 设置当前进度
     *
     * @param currentProgress
     */
    public void setProgress(float currentProgress) {
        // The field takes the raw value, but the animator started below immediately drives it from
        // 0 to the value clamped at maxProgress.
        this.currentProgress = currentProgress;
        if (currentProgress > maxProgress) {
            currentProgress = maxProgress;
        }
        invalidate();
        // The animator finds getCurrentProgress and setCurrentProgress by this property name, so
        // those methods must stay public under these names. Every call restarts the animation from
        // 0 over one second.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "currentProgress", 0, currentProgress);
        anim.setDuration(1000);
        anim.start();
    }


    public float getCurrentProgress() {
        return currentProgress;
    }


    /**
     * Called on each animation frame; invalidate triggers a redraw with the new length.
     */
    public void setCurrentProgress(float currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    /**
     * 主要的一个方法,用于绘制
     *
     * @param canvas
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制背景条
        canvas.drawLine(progressHeight / 2, progressHeight / 2+textHeight,
                width - progressHeight / 2, progressHeight / 2+textHeight, mBackgroundPaint);
        // 绘制进度条
        canvas.drawLine(progressHeight / 2, progressHeight / 2+textHeight,
                (float) width / (float) maxProgress * currentProgress - progressHeight / 2, progressHeight / 2+textHeight, mProgressPaint);
        // 绘制节点
        drawLevel(canvas);
    }

    /**
     * 绘制节点
     * @param canvas
     */
    private void drawLevel(Canvas canvas) {
        for (int i = 0; i < levelData.size(); i++) {
            // 绘制文字
            float textWidth = mLevelTextPatint.measureText(levelData.get(i).getMember_level() + " " + levelData.get(i).getMember_levelexp());
            // Each label ends at its marker's x. With width 900 and 3 levels, the spacing is 300
            // and the markers sit at 290, 590 and 890.
            int startX = (int) (levelProgressWidth*(i+1)-progressHeight/2);
            float drawTextX = startX - textWidth;
            canvas.drawText(levelData.get(i).getMember_level() + " " + levelData.get(i).getMember_levelexp(), drawTextX, textHeight / 2, mLevelTextPatint);
            // 绘制节点
            if (i != levelData.size()-1) {
                // The tick is shifted left by half of levelWidth and runs from 4 px below the
                // bar's top to 4 px above its bottom.
                canvas.drawLine(startX - levelWidth / 2, 4 + textHeight, startX - levelWidth / 2, textHeight + progressHeight - 4, mLevelPatint);
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The requested height in heightMeasureSpec is ignored; the height is always the text band
        // plus the bar.
        int height = textHeight + progressHeight;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        width = getMeasuredWidth();
        this.height = getMeasuredHeight();
        if (levelData.size() > 0) {
            // Integer division before conversion to float, so 1000 px across 3 levels gives 333.
            levelProgressWidth = width/levelData.size();
        }

        // Stroke widths are reset to progressHeight on every measure pass.
        mProgressPaint.setStrokeWidth(progressHeight);
        mBackgroundPaint.setStrokeWidth(progressHeight);
    }

}
