/*
 * Draws a pill-shaped bar whose filled length and centred percentage label follow the value given
 * to setProgress.
 */
package com.eldero.zhixueu.version;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度条：按百分比（0-100）填充，并显示百分数。
 */
public class PercentProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public PercentProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 scaled pixels, so the label follows the user's font-size setting.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Clamps input, so 130 shows 100% and -5 shows 0%.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height rounds both ends fully.
        float h = getHeight(), r = h / 2;
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), h), r, r, paint);
        paint.setColor(Color.parseColor("#42BDE6"));
        canvas.drawRoundRect(new RectF(0, 0, getWidth() * progress / 100f, h), r, r, paint);
        String text = progress + "%";
        paint.setColor(Color.parseColor("#333333"));
        // Subtracting half of descent plus ascent centres the glyphs vertically on the bar's
        // midline.
        canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, r - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
