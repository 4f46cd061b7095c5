/*
 * Lays a ViewPager and a row of dot views inside a RelativeLayout. initBannerImageView stores the
 * URL list, installs a new adapter that creates one ImageView per page when needed, and builds one
 * dot per URL. Each page change repaints the dots so only the current one is opaque white. The
 * click listener is read when a click happens and can be set at any time; indicator visibility can
 * also be switched at any time.
 */
package com.eldero.zhixueu.customlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eldero.zhixueu.utils.LoadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：ViewPager 显示图片，底部圆点指示当前页，点击图片回调其序号。
 */
public class XiaoUBannerLayout extends RelativeLayout {
    private final ViewPager pager;
    private final LinearLayout indicator;
    /**
     * Six density-independent pixels in pixels. It is the dot diameter; half of it is the gap on
     * each side of a dot, and twice it is the dots' distance from the bottom.
     */
    private final int dotSize;
    /**
     * Read by the adapter each time it is called, so the page count always follows the list stored
     * here.
     */
    private List<String> urls = new ArrayList<>();
    private OnBannerItemClickListener onBannerItemClickListener;

    public XiaoUBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = (int) (6 * context.getResources().getDisplayMetrics().density);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dotSize * 2;
        addView(indicator, lp);
        // Registered once in the constructor, not in initBannerImageView, so it stays in place
        // when a new adapter is set.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void initBannerImageView(List<String> list) {
        // A null list becomes an empty one, which gives zero pages and no dots.
        urls = list == null ? new ArrayList<String>() : list;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, so comparing by identity is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // position is final and captured by the listener below, so each page reports its
                // own index when clicked.
                LoadImage.loadPicture(getContext(), urls.get(position), imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBannerItemClickListener != null) {
                            onBannerItemClickListener.onItemClick(position);
                        }
                    }
                });
                // The adapter adds the view to the container itself, and destroyItem removes it,
                // so only pages near the current one stay in memory.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            // Half a dot on each side puts one dot's width between neighbouring dots.
            lp.leftMargin = lp.rightMargin = dotSize / 2;
            indicator.addView(new View(getContext()), lp);
        }
        // Highlights the first dot because a new adapter starts at page 0. With an empty list
        // there are no children, so nothing happens.
        selectDot(0);
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // A new oval drawable is made for every dot on every call, so no two dots share a
            // background. 0x80FFFFFF is white with an alpha of 0x80.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    public void setShowIndicator(boolean show) {
        // GONE takes the dots out of the layout, but page changes keep repainting them.
        indicator.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
