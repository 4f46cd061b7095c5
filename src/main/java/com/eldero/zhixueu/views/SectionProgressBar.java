/*
 * Draws a level bar: a grey track, a blue fill up to current, and one icon centred above each
 * section. The fill comes from the first section whose upper bound exceeds current, interpolated
 * within it; values at or past the last bound fill the whole width. Each setter triggers a redraw,
 * so they can be called in any order.
 */
package com.eldero.zhixueu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分段等级进度条：levelValues 为各等级的起点（升序），每段上方画该等级的图标，按 current 填充。
 */
public class SectionProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Drawable resource ids, one per section, drawn left to right.
     */
    private int[] mLevelDrawable = new int[0];
    private int[] levelValues = new int[0];
    private int current;

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setmLevelDrawable(int[] levelDrawable) {
        mLevelDrawable = levelDrawable;
        invalidate();
    }

    public void setLevelValues(int[] values) {
        levelValues = values;
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A default height of 36 dp leaves room for icons above the 6 dp bar; width takes what the
        // parent offers.
        int h = (int) (36 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // N bounds make N-1 equal-width sections; fewer than two bounds draw nothing.
        int sections = levelValues.length - 1;
        if (sections < 1) return;
        float w = getWidth(), sw = w / sections, barH = 6 * density, top = getHeight() - barH, r = barH / 2;
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(new RectF(0, top, w, top + barH), r, r, paint);
        float filled = w;
        for (int i = 0; i < sections; i++) {
            if (current < levelValues[i + 1]) {
                // With bounds {0,100,300} and current 200, section 0 fails since 200 ≥ 100;
                // section 1 gives part = 100/200 = 0.5, so filled = 1.5 × sw, three quarters of
                // the width.
                float part = (float) (current - levelValues[i]) / (levelValues[i + 1] - levelValues[i]);
                // Values below the first bound clamp part to 0, giving an empty fill instead of a
                // negative one.
                filled = (i + Math.max(0, part)) * sw;
                break;
            }
        }
        paint.setColor(Color.parseColor("#42BDE6"));
        canvas.drawRoundRect(new RectF(0, top, filled, top + barH), r, r, paint);
        // The icon side is the smaller of the space above the bar minus 4 dp and one section
        // width; no icons are drawn when that is not positive.
        int icon = (int) Math.min(top - 4 * density, sw);
        for (int i = 0; i < Math.min(sections, mLevelDrawable.length) && icon > 0; i++) {
            Drawable d = ContextCompat.getDrawable(getContext(), mLevelDrawable[i]);
            int left = (int) (i * sw + (sw - icon) / 2);
            d.setBounds(left, 0, left + icon, icon);
            d.draw(canvas);
        }
    }
}
