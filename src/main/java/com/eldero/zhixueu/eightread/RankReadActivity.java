/*
 * Shows a two-tab ranking screen, with two RankReadFragment pages in a ViewPager bound to an
 * XTabLayout. The launching intent supplies rankType and the class and article data. initData
 * reads them, then initViews picks the titles and background from rankType and builds the pages
 * with getFragmentList. rankType 0 gives month and week tabs; any other value labels the tabs with
 * a fixed title and the class name. Both fragments get the same rankType, classId and chapterId
 * and differ only in type: 1 for the first tab and 2 for the second.
 */
package com.eldero.zhixueu.eightread;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.adapter.RankReadViewPagerAdapter;
import com.eldero.zhixueu.fragment.BaseFragment;
import com.eldero.zhixueu.utils.ResourceUtil;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读排行榜
 */
public class RankReadActivity extends BaseActivity {
    private XTabLayout mTabLayout;
    private List<String> titles;
    private ViewPager mViewPager;
    private Context mContext;
    /**
     * This is 0 unless the intent says otherwise. It picks the tab titles here and the request and
     * adapter in each fragment.
     */
    private int mRankType = 0;
    private String mClassName;
    private String classId;
    private String articleName;
    private TextView mArticleNameTv;// 选择文章名
    private String chapterId;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_rank_read;
    }

    @Override
    public void initData() {
        StatusBarCompat.setStatusBarColor(this, ResourceUtil.getColor(R.color.color_00D8FF));
        mContext = this;
        // A missing rankType falls back to 0; the string extras stay null when they are absent.
        mRankType = getIntent().getIntExtra("rankType", 0);
        mClassName = getIntent().getStringExtra("className");
        classId = getIntent().getStringExtra("classId");
        articleName = getIntent().getStringExtra("articleName");
        chapterId = getIntent().getStringExtra("chapterId");

        initViews();
    }

    private void initViews() {
        titles = new ArrayList<>();
        RelativeLayout mRankTitleBg = (RelativeLayout) findViewById(R.id.rl_rank_read_bg);
        TextView mTitleText = (TextView) findViewById(R.id.iv_rank_read_title);
        mArticleNameTv = (TextView) findViewById(R.id.tv_article_name);
        // Titles must keep the same order as the fragments from getFragmentList: index 0 is the
        // type 1 fragment and index 1 the type 2 one.
        if (mRankType == 0) {
            titles.add("月排行");
            titles.add("周排行");
            mTitleText.setText("排行榜");
            mRankTitleBg.setBackgroundResource(R.drawable.icon_rank_title_bg);
        } else {
            mRankTitleBg.setBackgroundResource(R.drawable.icon_read_article_list_title_bg);
            titles.add("朗读之星");
            // mClassName becomes the second tab title whenever rankType is not 0.
            titles.add(mClassName);
            mTitleText.setText("阅读排行榜");
            if (!TextUtils.isEmpty(articleName)) {
                mArticleNameTv.setText(articleName);
            } else {
                mTitleText.setText("");
            }
        }
        findViewById(R.id.iv_rank_read_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTabLayout = (XTabLayout) findViewById(R.id.tab_rank_read);
        mViewPager = (ViewPager) findViewById(R.id.vp_rank_read);
        RankReadViewPagerAdapter adatper = new RankReadViewPagerAdapter(this, getSupportFragmentManager(), getFragmentList(), titles);
        mViewPager.setAdapter(adatper);
        // With only two pages, a limit of 1 keeps both pages attached while switching tabs.
        mViewPager.setOffscreenPageLimit(1);
        // Shows two tabs across, matching the two titles.
        mTabLayout.setxTabDisplayNum(2);
        mTabLayout.setupWithViewPager(mViewPager);
        // Selects the first tab explicitly after binding.
        mTabLayout.getTabAt(0).select();
    }

    /**
     * Builds exactly two fragments, each with its own Bundle, so their different type values do
     * not overwrite each other.
     */
    private List<BaseFragment> getFragmentList() {
        List<BaseFragment> fragmentList = new ArrayList<>();
        if (fragmentList != null) {
            Bundle bundle = new Bundle();
            RankReadFragment month = new RankReadFragment();
            bundle.putInt("type", 1);
            bundle.putInt("rankType", mRankType);
            bundle.putString("classId", classId);
            bundle.putString("chapterId", chapterId);
            month.setArguments(bundle);
            fragmentList.add(month);

            Bundle bundle1 = new Bundle();
            RankReadFragment week = new RankReadFragment();
            bundle1.putInt("type", 2);
            bundle1.putInt("rankType", mRankType);
            bundle1.putString("classId", classId);
            bundle1.putString("chapterId", chapterId);
            week.setArguments(bundle1);
            fragmentList.add(week);
        }
        return fragmentList;
    }

}
