/*
 * Supplies a fixed list of BaseFragment pages to a ViewPager through FragmentPagerAdapter, and
 * builds a custom view for each tab. The page count, the pages and the page titles come straight
 * from the fragments list. getTabView instead draws icons and labels from four parallel arrays
 * indexed by position, so only positions 0 to 3 have a tab view. The tab view for position 2 also
 * keeps a reference to an extra indicator image, which callers fetch afterwards with
 * getDongtai_tishi.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.fragment.BaseFragment;

import java.util.List;

/**
 * 头view的设置
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Default icon for each tab. images1 holds an alternate set, but only its index 0 is used, for
     * the first tab, which starts highlighted.
     */
    private int[] images = {R.drawable.dh_sy, R.drawable.dh_txl,
            R.drawable.dh_dt, R.drawable.dh_wdzh};
    private int[] images1 = {R.drawable.dh_syzh, R.drawable.dh_txlzh,
            R.drawable.dh_dtzh, R.drawable.dh_wd};
    private String[] titles = {"首页", "通讯录", "动态", "我的"};

    private Context context;
    private List<BaseFragment> fragments;

    private ImageView imageView;
    private ImageView dongtai_tishi;

    private TextView textView;

    public FragmentViewPagerAdapter(Context context, FragmentManager fm,
                                    List<BaseFragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }

    /**
     * Each call inflates a fresh view and overwrites imageView and textView, so those fields only
     * point at the most recently built tab. Position 0 gets its alternate icon and the text_42bde6
     * color; every other position keeps the default icon and the cedae0 color.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_custom,
                null);

        imageView = (ImageView) v.findViewById(R.id.iv_icon);

        // Only the third tab's view stores this reference, so getDongtai_tishi returns null until
        // getTabView(2) has run.
        if (position == 2) {
            dongtai_tishi = (ImageView) v.findViewById(R.id.dongtai_tishi);
        }
        textView = (TextView) v.findViewById(R.id.tv_title);

        imageView.setImageResource(images[position]);
        textView.setText(titles[position]);
        textView.setTextColor(v.getResources().getColor(R.color.cedae0));
        if (position == 0) {
            imageView.setImageResource(images1[position]);
            textView.setTextColor(v.getResources().getColor(R.color.text_42bde6));
        }

        return v;
    }

    public ImageView getDongtai_tishi() {
        return dongtai_tishi;
    }
}
