/*
 * Supplies a fixed list of BaseFragment pages to a pager and builds custom tab views for them.
 * Page count, page content and title all read from fragments by position, so the list order is the
 * tab order. setPrimaryItem records the page the pager treats as current, and getCurrentFragment
 * returns it; the value is null until the pager first calls setPrimaryItem.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.fragment.BaseFragment;

import java.util.List;

public class NoticeViewPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    private Context context;

    private BaseFragment baseFragment;

    private TextView remind;

    private TextView textView;

    public NoticeViewPagerAdapter(Context con, FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.context = con;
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

    /**
     * 得到对应的标题
     * @param position
     * @return
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }

    /**
     * 得到自定义的tablayout
     * @param position 位置
     * @param isShow 是否显示
     * @return
     */
    public View getTabView(int position, boolean isShow) {
        // Each call inflates a new tab and points remind and textView at it, so those fields hold
        // only the most recently built tab. Because the parent is null, the layout parameters on
        // the XML root are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.tab_work_reminding, null);
        remind = (TextView) v.findViewById(R.id.weidu);
        textView = (TextView) v.findViewById(R.id.tv_title);
        textView.setText(fragments.get(position).getTitle());
        // When isShow is true the unread marker is shown; when false it is hidden with GONE so it
        // takes no space.
        if (isShow) {
            if(remind != null){
                remind.setVisibility(View.VISIBLE);
            }
        } else {
            remind.setVisibility(View.GONE);
        }
        return v;
    }

    private void upData(){
    }

    /**
     * 当视图改变
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Runs before the superclass call, so getCurrentFragment already reflects the newly
        // selected page.
        baseFragment = (BaseFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public BaseFragment getCurrentFragment() {
        return baseFragment;
    }
}
