/*
 * Feeds a fixed list of BaseFragment pages to a ViewPager and uses each fragment's getTitle as its
 * tab title. It builds custom tab views from tab_work_reminding, which can show a reminder mark
 * per tab. The fragment the pager marks as primary is recorded, so callers can reach the visible
 * page through getCurrentFragment.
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
import com.eldero.zhixueu.bean.UnReadCountEntity;
import com.eldero.zhixueu.fragment.BaseFragment;

import java.util.List;

public class ReceiveHomeworkViewPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;
    private Context context;
    /**
     * These are overwritten on every getTabView call and refer only to the most recently built
     * tab.
     */
    private TextView remind, textView;
    private BaseFragment baseFragment;

    public ReceiveHomeworkViewPagerAdapter(Context context, FragmentManager fm, List<BaseFragment> fragments) {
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
     * record is indexed with the same position as the fragments, so it needs at least position + 1
     * entries. Inflating with a null parent returns a standalone view for the caller to attach.
     */
    public View getTabView(int position, List<UnReadCountEntity> record) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_work_reminding, null);
        remind = (TextView) v.findViewById(R.id.work_remind);
        textView = (TextView) v.findViewById(R.id.tv_title);
        textView.setText(record.get(position).name);
        // A status of exactly 1 shows the reminder mark. Any other value makes it INVISIBLE, which
        // keeps its space so the title does not move.
        if (record.get(position).status == 1 && remind != null) {
            remind.setVisibility(View.VISIBLE);
        } else {
            remind.setVisibility(View.INVISIBLE);
        }
        return v;


    }

    /**
     * Returns an unfilled tab view, with no title and no reminder state set.
     */
    public View getTabView() {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_work_reminding, null);
        return v;


    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this when a page becomes current. The cast holds because getItem only
        // hands out items from the BaseFragment list. Before the first call, getCurrentFragment
        // returns null.
        baseFragment = (BaseFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public BaseFragment getCurrentFragment() {
        return baseFragment;
    }

    public void updateView() {
        upData();
    }

    private void upData() {

    }
}
