/*
 * Shows the intro screens as a swipeable ViewPager of four fragments, added in the order One, Two,
 * Three and For. They are handed, with the support fragment manager, to BootPageViewPagerAdapter.
 */
package com.eldero.zhixueu.activity;

import android.support.v4.view.ViewPager;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BootPageViewPagerAdapter;
import com.eldero.zhixueu.fragment.BaseFragment;
import com.eldero.zhixueu.fragment.BootPageFragmentFor;
import com.eldero.zhixueu.fragment.BootPageFragmentOne;
import com.eldero.zhixueu.fragment.BootPageFragmentThree;
import com.eldero.zhixueu.fragment.BootPageFragmentTwo;

import java.util.ArrayList;
import java.util.List;

public class BootPageActivity extends BaseActivity {

    private ViewPager bootViewPage;
    private List<BaseFragment> fragmentList=new ArrayList<>();
    private BootPageViewPagerAdapter adapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_boot_page;
    }

    @Override
    public void initData() {
        // Also registers with CommonAction here; BaseActivity.onCreate registers again after
        // initData returns.
        CommonAction.getInstance().addActivity(this);
        bootViewPage = (ViewPager) findViewById(R.id.boot_view_page);
        setViewPagerAdapter();
    }

    private void setViewPagerAdapter() {
        adapter=new BootPageViewPagerAdapter(this,getSupportFragmentManager(),getFragmentsDate());
        bootViewPage.setAdapter(adapter);
    }

    /**
     * Appends the four intro fragments to fragmentList each time it runs. It is called only once,
     * from setViewPagerAdapter, so the pager gets exactly four pages.
     */
    private List<BaseFragment> getFragmentsDate() {
        if (fragmentList!=null) {
            BootPageFragmentOne bootPageFragmentOne = new BootPageFragmentOne();
            BootPageFragmentTwo bootPageFragmentTwo = new BootPageFragmentTwo();
            BootPageFragmentThree bootPageFragmentThre = new BootPageFragmentThree();
            BootPageFragmentFor bootPageFragmentFor = new BootPageFragmentFor();
            fragmentList.add(bootPageFragmentOne);
            fragmentList.add(bootPageFragmentTwo);
            fragmentList.add(bootPageFragmentThre);
            fragmentList.add(bootPageFragmentFor);
        }
        return fragmentList;
    }

}
