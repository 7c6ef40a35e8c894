/*
 * Draws a member growth bar: a row of level labels, a rounded white background line under them, a
 * red progress line on top and yellow ticks between the levels. setProgressData turns a raw
 * experience value into a position on a 0..maxProgress scale, where each gap between two levels
 * gets an equal share. setProgress then animates currentProgress from 0 to that position through
 * the setCurrentProgress setter, which redraws on each frame. onMeasure sets the height from the
 * text height plus the bar height, and works out the pixel gap between levels from the measured
 * width, which onDraw and drawLevel both use.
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

import androidx.annotation.Nullable;

import com.cytavan.dongan.R;
import com.cytavan.dongan.bean.MemberLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员成长值进度条
 *
 */
public class ExperienceBarNew extends View {

    //最大进度
    private int maxProgress = 100;

    //当前进度
    private float currentProgress = 60;

    //进度条高度
    private int progressHeight = 20;

    //线宽
    private int levelWidth = 4;

    //每个档进度条的宽度
    private float levelProgressWidth = 3;

    /**
     * Vertical space above the bar for the level labels; initTextHeight replaces this default
     * during init, so 100 is never used for drawing.
     */
    private int textHeight = 100;

    /**
     * init seeds one level so there is a label to draw before setProgressData replaces the
     * contents.
     */
    private List<MemberLevel> levelData = new ArrayList<>();

    int width=0;

    int height=10;
    public ExperienceBarNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    public ExperienceBarNew(Context context) {
        this(context,null);
    }


    public ExperienceBarNew(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Background and progress strokes are progressHeight wide with ROUND caps, so each line end
     * sticks out by half the stroke; that is why onDraw insets both ends by progressHeight/2.
     */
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

        // Must run after mLevelTextPatint exists, because it measures text with that paint.
        initTextHeight();

        levelData.add(new MemberLevel(1000,"v1","顾问"));
    }

    /**
     * Converts sp to pixels with rounding: 12sp at scaledDensity 2.0 gives (int)24.5 = 24.
     * invalidate only redraws, so the measured height keeps the old textHeight until the next
     * layout pass.
     */
    public void setTextSize(int sp){
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        mLevelTextPatint.setTextSize((int) (sp * scaledDensity + 0.5f));
        initTextHeight();
        invalidate();
    }

    /**
     * Label space is the pixel height of the glyph "0" plus 20: bounds from -19 to 0 give 39.
     */
    private void initTextHeight() {
        Rect rect = new Rect();
        mLevelTextPatint.getTextBounds("0",0,1,rect);
        textHeight = rect.bottom-rect.top+20;
    }

    public void setProgressData(int progress, List<MemberLevel> progressData) {
        levelData.clear();
        levelData.addAll(progressData);
        // Integer division truncates the gap before it becomes a float: width 1000 with 4 levels
        // gives 333. width is only known after onMeasure, which computes the gap again once it is
        // known. A list with one level divides by zero.
        levelProgressWidth = width/(progressData.size()-1);
        // Each gap gets an equal integer share of maxProgress: 100 with 4 levels gives 33, so the
        // last gap tops out at 99 until progress reaches the last level's exp.
        int realProgress = maxProgress/(progressData.size()-1);
        // Finds the gap that holds progress. A value at or above the last level's exp matches no
        // gap and fills the bar.
        for (int i = 0; i < progressData.size()-1; i++) {
            if (i == 0){
                // Below the second level the bar scales from zero, not from the first level's exp:
                // exp 1000, progress 500 and realProgress 33 give 16.5.
                if (progress < progressData.get(i+1).getMember_levelexp()){
                    setProgress((float) progress/progressData.get(i+1).getMember_levelexp()*realProgress);
                    break;
                }
            }else {
                // Inside gap i the value maps linearly onto [realProgress*i, realProgress*(i+1)):
                // levels 1000 and 3000, progress 2000, i 1 and realProgress 33 give 49.5.
                if (progress >= progressData.get(i).getMember_levelexp() &&progress<progressData.get(i+1).getMember_levelexp() ){
                    setProgress((float) (progress-progressData.get(i).getMember_levelexp())/(progressData.get(i+1).getMember_levelexp()-progressData.get(i).getMember_levelexp())*realProgress + realProgress*i);
                    break;
                }
            }
        }
        if (progress >= progressData.get(progressData.size()-1).getMember_levelexp()) {
            setProgress(maxProgress);
        }
    }


    //绘制背景
    private Paint mBackgroundPaint;

    //绘制进度条
    private Paint mProgressPaint;

    //绘制等级分隔线
    private Paint mLevelPatint;

    // 绘制等级文字
    private Paint mLevelTextPatint;

    /**
     * The unclamped value is stored and drawn first; the animation then runs from 0 up to the
     * value clamped to maxProgress over one second.
     */
    public void setProgress(float progress) {

        currentProgress = progress;

        if (progress > maxProgress) {
            progress = maxProgress;
        }

        invalidate();

        // ObjectAnimator finds setCurrentProgress by the property name "currentProgress", so
        // renaming that setter stops the animation from changing the bar.
        ObjectAnimator progressAnim = ObjectAnimator.ofFloat(this, "currentProgress", 0, progress);
        progressAnim.setDuration(1000);//执行时间1s
        progressAnim.start();

    }

    public float getCurrentProgress() {
        return currentProgress;
    }

    //在动画里,会调用这个set方法
    public void setCurrentProgress(float currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    /**
     * The bar's centre line sits at textHeight + progressHeight/2. With width 1000 and
     * currentProgress 50, the progress end is 500 - 10 = 490, and the round cap reaches 500.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制背景
        canvas.drawLine(progressHeight / 2,progressHeight / 2+textHeight,
                width - progressHeight / 2,progressHeight / 2+textHeight,mBackgroundPaint);
        //绘制进度条
        canvas.drawLine(progressHeight / 2,progressHeight / 2+ textHeight,//起点
                width * 1.0f / maxProgress * currentProgress - progressHeight / 2,progressHeight / 2+textHeight,//终点
                mProgressPaint);
        drawLevel(canvas);
    }

    /**
     * Label i goes at x = levelProgressWidth * i. The first label is left-aligned and the last
     * right-aligned so they stay inside the view; the others are centred. Each label shows the
     * level name, a space and its exp, with its baseline at textHeight/2. A tick is drawn at every
     * level except the last, 4px inside the top and bottom edges of the bar. With a single level
     * only its label is drawn.
     */
    private void drawLevel(Canvas canvas) {
        for (int i = 0; i < levelData.size(); i++) {
            int px = (int) (levelProgressWidth * i );
            if ( i == 0 ){
                mLevelTextPatint.setTextAlign(Paint.Align.LEFT);
            }else if ( i == levelData.size()-1 ){
                mLevelTextPatint.setTextAlign(Paint.Align.RIGHT);
            }else {
                mLevelTextPatint.setTextAlign(Paint.Align.CENTER);
            }
            canvas.drawText(levelData.get(i).getMember_level()+" "+levelData.get(i).getMember_levelexp(), px, textHeight/2, mLevelTextPatint);
            if (i==levelData.size()-1)
                continue;
            // 绘制竖着的黄线 起始点x y 终点x y 画笔
            canvas.drawLine(px - levelWidth/2, 4+textHeight, px-levelWidth/2, textHeight+progressHeight-4, mLevelPatint);
        }
    }

    /**
     * Ignores the height spec: with textHeight 39 and progressHeight 20 the view is 59px tall. The
     * size > 1 check avoids the division by zero that a single-level list would cause.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int textHeight = this.textHeight+progressHeight;
        int height = textHeight;

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);

        width = getMeasuredWidth();
        this.height = getMeasuredHeight();
        if (levelData.size() > 1) {
            levelProgressWidth = width/(levelData.size()-1);
        }
        mProgressPaint.setStrokeWidth(progressHeight);
        mBackgroundPaint.setStrokeWidth(progressHeight);

    }
}
