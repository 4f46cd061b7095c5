/*
 * Lists a teacher's classes as tabs, each tab holding an AllBaseVoiceFragment for that class's
 * past reading items. Every onResume requests the per-class unread counts again. The class list
 * comes from the response body, or, when the request fails or gives no response, from the
 * logged-in user's classes with only id and name filled. Once the list is set, the class passed in
 * as classId picks the starting tab. setViewPagerAdapter then builds the pager and tabs on the
 * first load and only refreshes them on later loads.
 */
package com.eldero.zhixueu.eightread;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
 * Description：老师查看历史读物列表
 */
public class ReadHistoryActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager viewPager;
    private Activity mContext;
    /**
     * Tab source shared by the request callbacks, getFragmentList and the tab views; each load
     * replaces it as a whole rather than editing it in place.
     */
    private List<UnReadCountEntity> classList;
    private ReceiveHomeworkViewPagerAdapter adapter;
    private BaseFragment allBaseFragment;
    private String class_id;//从跳转过来的班级ID
    /**
     * Index into classList of the tab matching class_id; -1 means no match, so the pager stays on
     * its first page. It is not reset between loads and is read only when the adapter is first
     * created.
     */
    private int currentItem = -1;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_receive_read;
    }

    @Override
    public void initData() {
        StatusBarCompat.setStatusBarColor(this, ResourceUtil.getColor(R.color.color_00D8FF));
        mContext = this;
        class_id = getIntent().getStringExtra("classId");
        CommonAction.getInstance().addActivity(this);
        initViews();
    }

    /**
     * 获取班级列表
     */
    private void getClassUnReadCount() {
        showLoading();
        // type=1 is sent on every call; the returned list supplies both the tab titles and the
        // data for their custom views.
        OkGo.<BaseResponse<ClassUnReadCountEntity>>get(API.READ_TEACHER_CLASS_UNREAD)
                .params("type", 1)
                .execute(new RequestCallback<BaseResponse<ClassUnReadCountEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ClassUnReadCountEntity>> response) {
                        hideLoading();
                        if (response != null) {
                            classList = response.body().data.list;
                        } else {
                            classList = new ArrayList<>();
                            AccountUtils.getInstance(mContext);
                            List<ClassEntity> class_list = AccountUtils.getUser().classList;
                            for (int i = 0; i < class_list.size(); i++) {
                                UnReadCountEntity entity = new UnReadCountEntity();
                                entity.id = class_list.get(i).id;
                                entity.name = class_list.get(i).name;
                                classList.add(entity);
                            }
                        }
                        // Example: class_id "c2" with list ids [c1, c2, c3] stops at i = 1, so the
                        // second tab opens first; an id not in the list leaves currentItem
                        // unchanged.
                        if (!TextUtils.isEmpty(class_id)) {
                            for (int i = 0; i < classList.size(); i++) {
                                if (class_id.equals(classList.get(i).id)) {
                                    currentItem = i;
                                    break;
                                }
                            }
                        }
                        setViewPagerAdapter();
                    }

                    @Override
                    public void onError(Response<BaseResponse<ClassUnReadCountEntity>> response) {
                        super.onError(response);
                        hideLoading();
                        // Same fallback as a null success response, so a failed request still
                        // yields one tab per class of the logged-in user.
                        classList = new ArrayList<>();
                        AccountUtils.getInstance(mContext);
                        List<ClassEntity> class_list = AccountUtils.getUser().classList;
                        for (int i = 0; i < class_list.size(); i++) {
                            UnReadCountEntity entity = new UnReadCountEntity();
                            entity.id = class_list.get(i).id;
                            entity.name = class_list.get(i).name;
                            classList.add(entity);
                        }
                        if (!TextUtils.isEmpty(class_id)) {
                            for (int i = 0; i < classList.size(); i++) {
                                if (class_id.equals(classList.get(i).id)) {
                                    currentItem = i;
                                    break;
                                }
                            }
                        }
                        setViewPagerAdapter();
                    }
                });
    }

    private void initViews() {
        findViewById(R.id.iv_receive_read_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTabLayout = (TabLayout) findViewById(R.id.tb_receive_read_title);
        viewPager = (ViewPager) findViewById(R.id.vp_receive_read_list);
    }

    /**
     * The first call creates the adapter from one fragment per class; later calls (one per
     * onResume) only notify it, so no new fragments are built from the reloaded list. The custom
     * tab views are rebuilt every time from the current classList, which is how fresh unread
     * counts reach the tabs.
     */
    private void setViewPagerAdapter() {
        if (adapter == null) {
            adapter = new ReceiveHomeworkViewPagerAdapter(this, getSupportFragmentManager(), getFragmentList());
            if (viewPager != null && mTabLayout != null) {
                viewPager.setAdapter(adapter);
                // Keeps up to two pages on each side of the current one alive, so moving between
                // nearby classes does not rebuild their pages.
                viewPager.setOffscreenPageLimit(2);
                if (currentItem != -1) {
                    viewPager.setCurrentItem(currentItem);
                }
                // Called after setCurrentItem so the tab strip is set up against a pager already
                // on the preselected class.
                mTabLayout.setupWithViewPager(viewPager);

            }
        } else {
            adapter.notifyDataSetChanged();
        }
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab1 = mTabLayout.getTabAt(i);
            tab1.setCustomView(adapter.getTabView(i, classList));
        }
    }


    /**
     * Each fragment gets its class's id and name as the class_id and class_name arguments and its
     * title through setTitle, in classList order, so tab i corresponds to classList entry i.
     */
    private List<BaseFragment> getFragmentList() {
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.clear();
        if (fragmentList != null) {
            for (int i = 0; i < classList.size(); i++) {
                String s = classList.get(i).name;
                String class_id = classList.get(i).id;
                allBaseFragment = new AllBaseVoiceFragment();
                Bundle build = new Bundle();
                build.putString("class_id", class_id);
                build.putString("class_name", s);
                allBaseFragment.setArguments(build);
                fragmentList.add(allBaseFragment.setTitle(s));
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
        // Loading here rather than in initData refreshes the counts each time the teacher comes
        // back to this screen.
        getClassUnReadCount();
    }
}
