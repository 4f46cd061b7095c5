package com.eldero.zhixueu.eightread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.adapter.ReceiveHomeworkViewPagerAdapter;
import com.eldero.zhixueu.bean.ClassEntity;
import com.eldero.zhixueu.bean.ClassUnReadCountEntity;
import com.eldero.zhixueu.bean.UnReadCountEntity;
import com.eldero.zhixueu.fragment.BaseFragment;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.ResourceUtil;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.githang.statusbar.StatusBarCompat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 直接阅读页面
 */

public class DirectReadActivity extends BaseActivity {
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private List<UnReadCountEntity> classList;
    private ReceiveHomeworkViewPagerAdapter adapter;
    private Context mContext;
    private BaseFragment fragment;
    private int currentItem = -1;
    private OneOnOneReadingReceiver oneOnOneReadingReceiver;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_direct_read;
    }

    @Override
    public void initData() {
        StatusBarCompat.setStatusBarColor(this, ResourceUtil.getColor(R.color.color_00D8FF));
        mContext = this;
        CommonAction.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.iv_direct_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DirectReadActivity.this.finish();
            }
        });
        mTabLayout = (TabLayout) findViewById(R.id.tb_direct_read_title);
        mViewPager = (ViewPager) findViewById(R.id.yd_direct_read_pager);
    }

    private void getClassUnReadCount() {
        showLoading();
        OkGo.<BaseResponse<ClassUnReadCountEntity>>get(API.READ_TEACHER_CLASS_UNREAD)
                .params("type", 2)
                .execute(new RequestCallback<BaseResponse<ClassUnReadCountEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ClassUnReadCountEntity>> response) {
                        hideLoading();
                        if (response != null) {
                            classList = response.body().data.list;
                        } else {
                            classList = new ArrayList<UnReadCountEntity>();
                            AccountUtils.getInstance(mContext);
                            List<ClassEntity> class_list = AccountUtils.getUser().classList;
                            for (int i = 0; i < class_list.size(); i++) {
                                UnReadCountEntity entity = new UnReadCountEntity();
                                entity.id = class_list.get(i).id;
                                entity.name = class_list.get(i).name;
                                classList.add(entity);
                            }
                        }
                        setViewPagerAdapter();
                    }

                    @Override
                    public void onError(Response<BaseResponse<ClassUnReadCountEntity>> response) {
                        super.onError(response);
                        hideLoading();
                        classList = new ArrayList<UnReadCountEntity>();
                        AccountUtils.getInstance(mContext);
                        List<ClassEntity> class_list = AccountUtils.getUser().classList;
                        for (int i = 0; i < class_list.size(); i++) {
                            UnReadCountEntity entity = new UnReadCountEntity();
                            entity.id = class_list.get(i).id;
                            entity.name = class_list.get(i).name;
                            classList.add(entity);
                        }
                        setViewPagerAdapter();
                    }
                });
    }

    private void setViewPagerAdapter() {
        if (adapter == null) {
            adapter = new ReceiveHomeworkViewPagerAdapter(this, getSupportFragmentManager(), getFragmentList());
            if (mViewPager != null && mTabLayout != null) {
                mViewPager.setAdapter(adapter);
                mViewPager.setOffscreenPageLimit(2);
                if (currentItem != -1) {
                    mViewPager.setCurrentItem(currentItem);
                }
                mTabLayout.setupWithViewPager(mViewPager);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
        setClassTitle();
    }

    private void setClassTitle() {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(adapter.getTabView(i, classList));
        }
    }

    /**
     * 获取FragmentList
     */
    private List<BaseFragment> getFragmentList() {
        List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
        fragmentList.clear();
        if (fragmentList != null) {
            for (int i = 0; i < classList.size(); i++) {
                String s = classList.get(i).name;
                String class_id = classList.get(i).id;
                fragment = new DirectReadFragment();
                Bundle build = new Bundle();
                build.putString("class_id", class_id);
                build.putString("class_name", s);
                fragment.setArguments(build);
                fragmentList.add(fragment.setTitle(s));
            }
        }
        return fragmentList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getClassUnReadCount();
    }

    class OneOnOneReadingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isTiShiShow = intent.getBooleanExtra("oneOnOneReadChange", false);
            if (isTiShiShow) {
                if (mViewPager != null) {
                    currentItem = mViewPager.getCurrentItem();
                }
            } else {
                currentItem = -1;
            }
        }
    }
}
