package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator), which no
// registry serves. Draws a line of lineHeight at the bottom, under the selected page's title area
// inset by xOffset on each side, sliding with the pager's scroll offset.

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Rect> mPositionList = new ArrayList<>();
    private List<Integer> mColors;
    private float mLineHeight;
    private float mXOffset;
    private int mPosition;
    private float mPositionOffset;
    private int mScrollState;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositionList.isEmpty()) {
            return;
        }
        int last = mPositionList.size() - 1;
        Rect current = mPositionList.get(Math.max(0, Math.min(mPosition, last)));
        Rect next = mPositionList.get(Math.max(0, Math.min(mPosition + 1, last)));
        float left = current.left + mXOffset + (next.left - current.left) * mPositionOffset;
        float right = current.right - mXOffset + (next.right - current.right) * mPositionOffset;
        if (mColors != null && !mColors.isEmpty()) {
            // The library blends the colors of the two pages as the offset grows, but this stub
            // uses the current page's color unchanged.
            mPaint.setColor(mColors.get(Math.max(0, mPosition) % mColors.size()));
        }
        // Only the match-edge layout is drawn, as a plain rectangle, with no round corners, y
        // offset or interpolators as in the library.
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager scrolls, onPageScrolled moves the line; an idle pager jumps here.
        if (mScrollState == 0) {
            mPosition = position;
            mPositionOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    @Override
    public void onPositionDataProvide(List<Rect> dataList) {
        mPositionList.clear();
        mPositionList.addAll(dataList);
        invalidate();
    }
}
