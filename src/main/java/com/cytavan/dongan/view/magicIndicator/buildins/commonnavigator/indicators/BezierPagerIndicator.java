/*
 * Draws two circles on one line near the bottom, plus a closed path between them whose sides curve
 * in to the midpoint, giving a pinched join. Each scroll event recomputes centres and radii from
 * the title centres and the offset, then redraws.
 */
package com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.cytavan.dongan.view.magicIndicator.buildins.UIUtil;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.cytavan.dongan.view.magicIndicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Dot under the current title. While a page scrolls it stretches into two dots joined by curved
 * sides, the leading dot growing as the trailing one shrinks.
 */
public class BezierPagerIndicator extends View implements IPagerIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private List<PositionData> mPositionDataList;
    private float mMaxRadius;
    private float mMinRadius;
    /**
     * Pixel centres and radii of the two circles, set only by onPageScrolled; all zero before its
     * first call.
     */
    private float mLeftX, mLeftRadius, mRightX, mRightRadius;

    public BezierPagerIndicator(Context context) {
        super(context);
        mMaxRadius = UIUtil.dip2px(context, 3.5);
        mMinRadius = UIUtil.dip2px(context, 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre line keeps the larger circle 3 dp clear of the bottom edge.
        float y = getHeight() - mMaxRadius - UIUtil.dip2px(getContext(), 3);
        canvas.drawCircle(mLeftX, y, mLeftRadius, mPaint);
        canvas.drawCircle(mRightX, y, mRightRadius, mPaint);
        mPath.reset();
        float midX = (mLeftX + mRightX) / 2;
        mPath.moveTo(mRightX, y);
        mPath.lineTo(mRightX, y - mRightRadius);
        // The path runs from the right circle's top and curves toward the midpoint to the left
        // circle's top. It then drops to that circle's bottom and curves back, so the join narrows
        // in the middle.
        mPath.quadTo(midX, y, mLeftX, y - mLeftRadius);
        mPath.lineTo(mLeftX, y + mLeftRadius);
        mPath.quadTo(midX, y, mRightX, y + mRightRadius);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) return;
        PositionData current = mPositionDataList.get(Math.min(position, mPositionDataList.size() - 1));
        PositionData next = mPositionDataList.get(Math.min(position + 1, mPositionDataList.size() - 1));
        float from = current.horizontalCenter();
        float distance = next.horizontalCenter() - from;
        // the leading dot runs ahead in the first half, the trailing one catches up in the second
        mRightX = from + distance * Math.min(1f, positionOffset * 2);
        // With centres 100 and 300: offset 0.25 puts right at 200 and left at 100; offset 0.75
        // puts right at 300 and left at 200.
        mLeftX = from + distance * Math.max(0f, positionOffset * 2 - 1);
        // The left circle shrinks from max to min radius as the right one grows, so at offset 0
        // both share one centre with the left one larger.
        mLeftRadius = mMaxRadius + (mMinRadius - mMaxRadius) * positionOffset;
        mRightRadius = mMinRadius + (mMaxRadius - mMinRadius) * positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    public void setColors(Integer... colors) {
        // Only the first colour is used; with none, the paint keeps its colour.
        if (colors.length > 0) {
            mPaint.setColor(colors[0]);
        }
    }
}
