/*
 * Shows two fragment pages in a ViewPager linked to an XTabLayout, with a back button that closes
 * the screen. init finds the views, registers this activity as the back-click and tab-selection
 * listener, and then calls setViewPagerAdapter. That method builds the adapter from
 * getFragmentList and links the tabs to the pager. Selecting a tab also moves the pager to the
 * matching position.
 */
package com.eldero.zhixueu.myModular;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.adapter.FragmentViewPagerAdapter;
import com.eldero.zhixueu.fragment.BaseFragment;
import com.eldero.zhixueu.fragment.WeiLinQuFragment;
import com.eldero.zhixueu.fragment.YiLingQuFragment;

import java.util.ArrayList;
import java.util.List;

public class CommodityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XTabLayout.OnTabSelectedListener {
    private Context context;
    private ImageView back;
    private FragmentViewPagerAdapter adapter;
    private ViewPager noticeVP;
    private XTabLayout noticeTab;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_commodity;
    }

    @Override
    public void initData() {
        init();
    }

    private void init() {
        context=this;
        back= (ImageView) findViewById(R.id.activity_commodity_back);
        noticeTab= (XTabLayout) findViewById(R.id.activity_commodity_tab);
        noticeVP = (ViewPager) findViewById(R.id.activity_commodity_pager);
        back.setOnClickListener(this);
        // Here the tab listener is registered before setViewPagerAdapter links the tabs to the
        // pager.
        noticeTab.setOnTabSelectedListener(this);

       setViewPagerAdapter();

    }
    private void setViewPagerAdapter() {
        adapter = new FragmentViewPagerAdapter(context, getSupportFragmentManager(), getFragmentList());
        noticeVP.setAdapter(adapter);
        noticeTab.setupWithViewPager(noticeVP);
        // post queues setIndicator on the UI thread, so it runs after init returns and the tabs
        // from setupWithViewPager already exist.
        noticeTab.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(noticeTab,30,30);
            }
        });
        noticeTab.setTabMode(0);
    }
    /**
     * 得到对应的Fragment碎片列表
     */
    private List<BaseFragment> getFragmentList() {
        List<BaseFragment> fragments = new ArrayList<>();
        // List order fixes the tab order: WeiLinQuFragment is position 0 and YiLingQuFragment
        // position 1, matching the cases in onTabSelected.
        if (fragments != null) {
            fragments.add(new WeiLinQuFragment().setTitle("未领取"));
            fragments.add(new YiLingQuFragment().setTitle("已领取"));
        }
        return fragments;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_commodity_back:
                finish();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens LaoShiJiangLiActivity with no extras, ignoring which item was clicked.
        Intent intent = new Intent(context, LaoShiJiangLiActivity.class);
        startActivity(intent);
    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        // Only positions 0 and 1 move the pager. Any other position is ignored.
        switch (tab.getPosition()) {
            case 0:
                noticeVP.setCurrentItem(0);
                break;
            case 1:
                noticeVP.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }
}
