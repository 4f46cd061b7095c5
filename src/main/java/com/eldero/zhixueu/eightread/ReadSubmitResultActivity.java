/*
 * Shows how students handled one reading task, or a ranking, for one class. Intent extras fill a
 * header and supply the IDs that both tab fragments and the remind request use. The two
 * ReadResultFragment pages sit in a ViewPager tied to an XTabLayout, and choosing the second tab
 * reveals the remind button. The public title methods rewrite the shared titles list to show
 * counts. The activity registers with EventBus in initData and unregisters in onDestroy.
 */
package com.eldero.zhixueu.eightread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.adapter.RankReadViewPagerAdapter;
import com.eldero.zhixueu.event.UpdateSubmitCountEvent;
import com.eldero.zhixueu.fragment.BaseFragment;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.ResourceUtil;
import com.eldero.zhixueu.utils.ToastUtil;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.githang.statusbar.StatusBarCompat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description : 提交情况
 */
public class ReadSubmitResultActivity extends BaseActivity {


    private XTabLayout mTabLayout;
    private String taskId;
    private String chapterId;
    private List<String> titles;
    /**
     * Defaults to -1 when the extra is absent; only the first fragment receives it.
     */
    private int position;
    /**
     * 0 labels the tabs as submitted and unsubmitted with counts; any other value labels them as
     * monthly and weekly rankings.
     */
    private int type;
    private Context mContext;
    /**
     * Built by getFragmentList; remind reads index 1 from it.
     */
    List<BaseFragment> fragmentList;
    private TextView mRemind;
    private RankReadViewPagerAdapter adatper;
    private String classId;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_read_submit_result;
    }

    @Override
    public void initData() {

        StatusBarCompat.setStatusBarColor(this, ResourceUtil.getColor(R.color.color_00D8FF));
        // The empty onEvent subscriber below gives this class a @Subscribe method, which
        // EventBus.register requires.
        EventBus.getDefault().register(this);
        CommonAction.getInstance().addActivity(this);
        mContext = this;
        findViews();

    }

    /**
     * 绑定view
     */
    private void findViews() {
        // All extras are read before any view is bound, because the listeners below capture them.
        type = getIntent().getIntExtra("type", 0);
        taskId = getIntent().getStringExtra("taskId");
        chapterId = getIntent().getStringExtra("chapterId");
        position = getIntent().getIntExtra("position", -1);
        //章节名，书籍名，添加时间，班级名称（跳转到排行榜时）
        final String articleName = getIntent().getStringExtra("articleName");
        String articleLesson = getIntent().getStringExtra("articleLesson");
        final String bookName = getIntent().getStringExtra("bookName");
        String time = getIntent().getStringExtra("time");
        final String className = getIntent().getStringExtra("className");
        classId = getIntent().getStringExtra("classId");
        findViewById(R.id.iv_read_result_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ReadSubmitResultActivity.this.finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title);
        mRemind = (TextView) findViewById(R.id.tv_remind);
        mRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remind();
            }
        });
        TextView articleTitleTv = (TextView) findViewById(R.id.tv_read_article_title);
        TextView articleNameTv = (TextView) findViewById(R.id.tv_read_article_name);
        TextView bookNameTv = (TextView) findViewById(R.id.tv_book_name);
        TextView classNameTv = (TextView) findViewById(R.id.tv_read_result_class_name);
        TextView timeTv = (TextView) findViewById(R.id.tv_read_create_time);
        // Empty lesson, article and book values hide their views, while empty time and class
        // values only blank the text and keep the views shown.
        if (!TextUtils.isEmpty(articleLesson)) {
            articleTitleTv.setText(articleLesson);
        } else {
            articleTitleTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(articleName)) {
            articleNameTv.setText(articleName);
        } else {
            articleNameTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bookName)) {
            bookNameTv.setText(bookName);
        } else {
            bookNameTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(time)) {
            timeTv.setText(time);
        } else {
            timeTv.setText("");
        }
        if (!TextUtils.isEmpty(className)) {
            classNameTv.setText(className);
        } else {
            classNameTv.setText("");
        }
        // Opens RankReadActivity with rankType 1, passing the class and article extras read above.
        findViewById(R.id.btn_article_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReadSubmitResultActivity.this, RankReadActivity.class);
                intent.putExtra("rankType", 1);
                intent.putExtra("className", className);
                intent.putExtra("classId", classId);
                intent.putExtra("articleName", articleName);
                intent.putExtra("chapterId", chapterId);
                startActivityByIntent(intent, false);
            }
        });

        mTabLayout = (XTabLayout) findViewById(R.id.tab_read_submit);
        final ViewPager mViewPager = (ViewPager) findViewById(R.id.vp_read_submit);

        // The titles list is passed to the adapter and later refilled in place by the undate
        // methods.
        titles = new ArrayList<>();
        if (type == 0) {
            // Counts start at zero; the undate methods replace them once real numbers are known.
            titles.add("已提交(0)");
            titles.add("未提交(0)");
            // The header title is set only in submission mode; ranking mode keeps the layout's own
            // text.
            title.setText("阅读提交情况");
        } else {
            titles.add("月排行");
            titles.add("周排行");
        }
        adatper = new RankReadViewPagerAdapter(this, getSupportFragmentManager(),
                getFragmentList(), titles);
        mViewPager.setAdapter(adatper);
        // With only two pages, a limit of 1 keeps both fragments alive, so the unsubmitted
        // fragment's data is still there when remind reads it.
        mViewPager.setOffscreenPageLimit(1);
        mTabLayout.setxTabDisplayNum(2);
        mTabLayout.setupWithViewPager(mViewPager);
        // The first tab is selected before the listener is attached, so this selection does not
        // run the listener.
        mTabLayout.getTabAt(0).select();
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The remind button is shown only on the second, unsubmitted tab, and the pager is
                // moved to match the tab.
                if (tab.getPosition() == 1) {
                    mRemind.setVisibility(View.VISIBLE);
                    mViewPager.setCurrentItem(1);
                } else {
                    mViewPager.setCurrentItem(0);
                    mRemind.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

    }

    /*
    * 提醒老师未提交学生
    * */
    private void remind() {
        // Nothing happens when there are no fragments. Otherwise the fragment at index 1, the
        // unsubmitted page, decides whether a request is needed.
        if (fragmentList != null && !fragmentList.isEmpty()) {
            ReadResultFragment fragment = (ReadResultFragment) fragmentList.get(1);
            // The request is sent only when that fragment holds unsubmitted entries; otherwise a
            // toast says there are none.
            if (fragment != null && !(fragment.getUnSubmitData().isEmpty())) {
                // The loading indicator is hidden in both the success and the error callback, so
                // it cannot stay on screen after the request ends.
                showLoading();
                OkGo.<BaseResponse<String>>get(API.READ_TEACHER_UNCOMMINT).
                        params("classId", classId).
                        params("taskId", taskId).
                        execute(new RequestCallback<BaseResponse<String>>() {
                            @Override
                            public void onSuccess(Response<BaseResponse<String>> response) {
                                hideLoading();
                                ToastUtil.showToastS("提醒成功");
                            }

                            @Override
                            public void onError(Response<BaseResponse<String>> response) {
                                super.onError(response);
                                hideLoading();
                            }
                        });
            } else {
                ToastUtil.showToastS("暂无未提交");
            }
        }
    }

    /*
    * 构建fragmentList
    * */
    private List<BaseFragment> getFragmentList() {
        fragmentList = new ArrayList<>();
        if (fragmentList != null) {
            // The first fragment gets type 1 and the position extra. The second gets type 2 and no
            // position. Both get the same taskId and classId.
            ReadResultFragment month = new ReadResultFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("taskId", taskId);
            bundle.putString("classId", classId);
            bundle.putInt("position", position);
            month.setArguments(bundle);
            fragmentList.add(month);

            ReadResultFragment week = new ReadResultFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("type", 2);
            bundle1.putString("taskId", taskId);
            bundle1.putString("classId", classId);
            week.setArguments(bundle1);
            fragmentList.add(week);

        }

        return fragmentList;
    }

    /**
     * This subscriber does nothing; it exists for the EventBus registration in initData.
     */
    @Subscribe
    public void onEvent(UpdateSubmitCountEvent event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register call in initData, so the bus stops holding this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scratch list reused by both undate methods. Each call clears it before building the next
     * pair of titles.
     */
    List<String> temp = new ArrayList<>();

    /**
     * Replaces only the first tab title and copies the second from the adapter. For example, count
     * 5 gives "已提交(5)", and count 0 or a negative count gives "已提交(0)".
     */
    public void undateSubmitTitle(int count) {
        temp.clear();
        if (count > 0) {
            temp.add("已提交(" + count + ")");
        } else {
            temp.add("已提交(0)");
        }
        // The other title is read from the adapter before titles is cleared, so the untouched tab
        // keeps its current text.
        temp.add(adatper.getPageTitle(1).toString());
        titles.clear();
        titles.addAll(temp);
        if (adatper != null) {
            adatper.notifyDataSetChanged();
        }
    }

    /**
     * The mirror of undateSubmitTitle for the second tab. For example, uncount 3 gives "未提交(3)",
     * and any value of 0 or less gives "未提交(0)", while the first title is kept.
     */
    public void undateUnSubmitTitle(int uncount) {
        temp.clear();
        temp.add(adatper.getPageTitle(0).toString());
        if (uncount > 0) {
            temp.add("未提交(" + uncount + ")");
        } else {
            temp.add("未提交(0)");
        }
        // The list is refilled in place rather than replaced, so it stays the same object that was
        // given to the adapter's constructor.
        titles.clear();
        titles.addAll(temp);
        if (adatper != null) {
            adatper.notifyDataSetChanged();
        }
    }
}
