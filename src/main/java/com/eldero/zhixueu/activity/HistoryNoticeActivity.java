/*
 * Shows the notices of one class in two pager tabs, received and sent, each backed by a fragment
 * that is given the selected class id. The class list and the current class come from
 * AccountUtils, and classId is the shared state: a pick in the class dialog, or a result from the
 * create screen, updates the isCheck flags, the title, the dialog adapter and both fragments
 * together. The create icon opens SendNewNoticeActivity with request code 200, and a result of 205
 * that carries a class name and id switches to that class and to the sent tab. onResume pushes
 * classId to both fragments again.
 */
package com.eldero.zhixueu.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.adapter.NoticeViewPagerAdapter;
import com.eldero.zhixueu.bean.ClassEntity;
import com.eldero.zhixueu.fragment.BaseFragment;
import com.eldero.zhixueu.fragment.ReceivedNoticeFragment;
import com.eldero.zhixueu.fragment.SendNoticeFragment;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.utils.AccountUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryNoticeActivity extends BaseActivity implements View.OnClickListener, XTabLayout.OnTabSelectedListener {

    private XTabLayout noticeTab;
    private ViewPager noticeVP;
    private ImageView noticeBack;
    private NoticeViewPagerAdapter adapter;
    /**
     * The same list backs adapter1, so changes to isCheck show up in the dialog after
     * notifyDataSetChanged.
     */
    private List<ClassEntity> classList;
    private BaseListViewAdapter adapter1;
    private AlertDialog alertDialog;//班级选择窗口
    private TextView titleText;//标题
    private ReceivedNoticeFragment receivedNoticeFragment;
    private SendNoticeFragment sendNoticeFragment;
    private ImageView mTvCreateNew;
    /**
     * Stays null when AccountUtils has no current class and no class has been picked yet.
     */
    private String classId;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_history_notice;
    }

    @Override
    public void initData() {
        CommonAction.getInstance().addActivity(HistoryNoticeActivity.this);
        noticeTab = (XTabLayout) findViewById(R.id.notice_tab);
        noticeVP = (ViewPager) findViewById(R.id.notice_pager);
        noticeBack = (ImageView) findViewById(R.id.notice_back);
        titleText = (TextView) findViewById(R.id.title_text);
        mTvCreateNew = (ImageView) findViewById(R.id.iv_notice_create);
        noticeTab.setOnTabSelectedListener(this);
        noticeBack.setOnClickListener(this);
        titleText.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             ChoiceClass();
                                         }
                                     }

        );
        mTvCreateNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCreate();
            }
        });
        //获取班级数据
        AccountUtils.getInstance(this);
        classList = AccountUtils.getUser().classList;
        AccountUtils.getInstance(this);
        ClassEntity entity = AccountUtils.getCurrentClass();
        if (entity != null) {
            titleText.setText(entity.name);
            classId = entity.id;
        }
        // Only the entry whose id equals classId is checked; if classId is null, equals(null) is
        // false for every entry, so none is checked. Each e.id must be non-null.
        for (ClassEntity e : classList) {
            if (e.id.equals(classId)) {
                e.isCheck = true;
            } else {
                e.isCheck = false;
            }
        }
        //设置ListView调用的getView()方法
        setClassAdapter();
        // Both fragments get classId before setViewPagerAdapter hands them to the pager.
        receivedNoticeFragment = new ReceivedNoticeFragment();
        receivedNoticeFragment.setClassId(classId);
        sendNoticeFragment = new SendNoticeFragment();
        sendNoticeFragment.setClassId(classId);
        setViewPagerAdapter();
    }

    private void gotoCreate() {
        Intent intent = new Intent(this, SendNewNoticeActivity.class);
        // Request code 200 is the case that onActivityResult handles.
        startActivityByIntent(intent, false, 200);
    }

    /**
     * 设置班级选择框的数据
     */
    private void setClassAdapter() {
        // Built once and reused each time the dialog opens; convert draws the radio button from
        // item.isCheck, so the flags on the list are the only selection state.
        adapter1 = (new BaseListViewAdapter<ClassEntity>(HistoryNoticeActivity.this, classList,
                R.layout.item_calss_info) {
            @Override
            public void convert(ViewHolder holder, ClassEntity item, int position) {
                String class_name = item.name;//班级名称
                holder.setText(R.id.item_class_info_tv, class_name);
                RadioButton radbut = (RadioButton) holder.getView(R.id.radbut);
                // A focusable child in a list row stops the ListView from getting item clicks, so
                // the radio button is made non-focusable to let onItemClick fire.
                radbut.setFocusable(false);
                if (item.isCheck) {
                    radbut.setChecked(true);
                } else {
                    radbut.setChecked(false);
                }

            }
        });
    }

    private void setViewPagerAdapter() {
        adapter = new NoticeViewPagerAdapter(
                this,
                getSupportFragmentManager(),
                getFragmentList());
        noticeVP.setAdapter(adapter);
        noticeVP.setOffscreenPageLimit(0);
        noticeTab.setupWithViewPager(noticeVP);
        noticeTab.setTabMode(0);
        noticeTab.setOnTabSelectedListener(this);
    }

    /**
     * The order sets the tab positions: 0 is received and 1 is sent, which onTabSelected and the
     * switch to 1 in onActivityResult rely on.
     */
    private List<BaseFragment> getFragmentList() {
        List<BaseFragment> fragmentList = new ArrayList<>();
        if (fragmentList != null) {
            fragmentList.add(receivedNoticeFragment.setTitle("收到的通知"));
            fragmentList.add(sendNoticeFragment.setTitle("发送的通知"));
        }
        return fragmentList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 班级选择窗口
     */
    private void ChoiceClass() {
        // A new dialog is built on every title tap, and its content view is set after show() so
        // the custom layout is in place once the window exists.
        alertDialog = new AlertDialog.Builder(this, R.style.newPassword).create();
        Window window = alertDialog.getWindow();
        alertDialog.show();
        window.setContentView(R.layout.dialog_dan_class_info);
        TextView dialog_Text = (TextView) window.findViewById(R.id.dialog_class_text);
        dialog_Text.setText("选择班级");
        ListView classListView = (ListView) window.findViewById(R.id.dialog_class_list_view);
        classListView.setAdapter(adapter1);
        setDialogWindowAttr1(alertDialog, this, 0.7, 0.5);
        //点击list事件
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag before setting the tapped one leaves exactly one class
                // checked; position indexes classList directly because adapter1 is built on that
                // same list.
                for (ClassEntity entity : classList) {
                    entity.isCheck = false;
                }
                classList.get(position).isCheck = true;
                titleText.setText(classList.get(position).name);
                classId = classList.get(position).id;
                adapter1.notifyDataSetChanged();
                // Both fragments reload for the new class, whichever tab is showing.
                receivedNoticeFragment.refreshData(classId);
                sendNoticeFragment.refreshData(classId);
                alertDialog.dismiss();
            }
        });


    }

    /**
     * TabLayout监听事件
     *
     * @param tab
     */

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        // The tab position maps directly to the pager page index.
        switch (tab.getPosition()) {
            case 0:
                //收到的通知
                noticeVP.setCurrentItem(0);

                break;
            case 1:
                //发送的通知
                noticeVP.setCurrentItem(1);

                break;
            default:
                break;
        }
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                // Only result code 205 with a non-empty name and id changes the class; any other
                // result leaves the screen unchanged.
                if (resultCode == 205) {
                    String className = data.getStringExtra("class_name");
                    String classid = data.getStringExtra("class_id");
                    if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(classid)) {
                        titleText.setText(className);
                        classId = classid;
                        for (ClassEntity e : classList) {
                            if (e.id.equals(classId)) {
                                e.isCheck = true;
                            } else {
                                e.isCheck = false;
                            }
                        }
                        if (adapter1 != null) {
                            adapter1.notifyDataSetChanged();
                        }
                        if (receivedNoticeFragment != null) {
                            receivedNoticeFragment.refreshData(classId);
                        }
                        if (receivedNoticeFragment != null) {
                            sendNoticeFragment.refreshData(classId);
                        }

                        // Moves to the sent tab (index 1) so the class that was just posted to is
                        // shown under sent notices.
                        if (noticeVP.getCurrentItem() != 1) {
                            noticeVP.setCurrentItem(1);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The class comes from AccountUtils only when classId is empty, so a class picked in the
        // dialog or returned by the create screen is kept across resumes.
        if (TextUtils.isEmpty(classId)) {
            AccountUtils.getInstance(this);
            ClassEntity current = AccountUtils.getCurrentClass();
            if (current != null) {
                classId = current.id;
            }
        }
        // The null checks cover a resume that happens before the fragments are created.
        if (receivedNoticeFragment != null) {
            receivedNoticeFragment.setClassId(classId);
        }
        if (sendNoticeFragment != null) {
            sendNoticeFragment.setClassId(classId);
        }
    }
}
