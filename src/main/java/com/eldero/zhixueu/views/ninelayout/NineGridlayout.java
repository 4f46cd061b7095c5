/*
 * Lays out up to nine adapter views as equal square cells in a grid. setAdapter rebuilds the
 * children, chooses columns and rows, and attaches click handlers reporting each child's index;
 * onMeasure and onLayout both derive the same cell size from the width inside the padding.
 */
package com.eldero.zhixueu.views.ninelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.zhixueu.adapter.NineAdapter;

/**
 * 九宫格图片：最多 9 张；1 张时占 2/3 宽，4 张时 2 列，其余 3 列。
 */
public class NineGridlayout extends ViewGroup {
    /**
     * 4 dp spacing between cells in both directions.
     */
    private final int gap;
    private int columns = 3;
    private int rows;
    private OnItemClickListerner onItemClickListerner;

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineAdapter adapter) {
        removeAllViews();
        int count = Math.min(adapter.getCount(), 9);
        columns = count == 1 ? 1 : count == 4 ? 2 : 3;
        // Ceiling division: 5 images in 3 columns give 2 rows; no images give 0 rows and zero
        // height.
        rows = (count + columns - 1) / columns;
        for (int i = 0; i < count; i++) {
            // A final copy of i so each handler reports its own index.
            final int position = i;
            View child = adapter.getView(i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListerner != null) {
                        onItemClickListerner.onItemClick(v, position);
                    }
                }
            });
            addView(child);
        }
        requestLayout();
    }

    public void setOnItemClickListerner(OnItemClickListerner onItemClickListerner) {
        this.onItemClickListerner = onItemClickListerner;
    }

    private int cellSize(int width) {
        // One image gets two-thirds of the width; every other count uses a third of the width
        // minus two gaps, the 2-column case too, so four images fill a 2 by 2 block on the left.
        // At 300 px and an 8 px gap, a cell is (300-16)/3 = 94 px.
        return columns == 1 ? width * 2 / 3 : (width - 2 * gap) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width - getPaddingLeft() - getPaddingRight());
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Rows of cells, the gaps between them and vertical padding; the width is taken from the
        // spec unchanged.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            // Row-major order: with 3 columns, index 4 lands in column 1, row 1.
            int left = getPaddingLeft() + (i % columns) * (cell + gap);
            int top = getPaddingTop() + (i / columns) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    public interface OnItemClickListerner {
        void onItemClick(View view, int position);
    }
}
