/*
 * Hosts a two-tab screen: tab 0 is the chat list (MailListChatFragment) and tab 1 is
 * ClassNoticeFragment, in a ViewPager linked to an XTabLayout. Tapping the search bar opens
 * SearchersActivity. A plus button shows only while tab 1 is selected. It opens a dialog for a new
 * group name, which is checked on the server before NewGroupGetClassActivity1 starts with that
 * name. After the tabs are laid out, setIndicator uses reflection to resize the tab views in the
 * strip.
 */
package com.eldero.zhixueu.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.activity.NewGroupGetClassActivity1;
import com.eldero.zhixueu.activity.SearchersActivity;
import com.eldero.zhixueu.adapter.FragmentViewPagerAdapter;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.EditTextUtils;
import com.eldero.zhixueu.utils.ToastUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MailListFragment extends BaseFragment implements View.OnClickListener, XTabLayout.OnTabSelectedListener {

    private XTabLayout mailListTab;
    private ViewPager mailListVP;
    /**
     * Tab positions follow the order of this list, and onTabSelected depends on that order:
     * position 0 is chat and position 1 is class.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private FragmentViewPagerAdapter adapter;
    private RelativeLayout mailLayout;
    private RelativeLayout jiahao;
    /**
     * Kept as a field so the server callback in isGroupName and onDestroy can dismiss the dialog
     * that showNormalDialog opened last.
     */
    private AlertDialog alertDialog;

    private String substring;


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mail_list;
    }

    @Override
    protected void initdata() {
        initView();
    }

    private void initView() {
        mailListTab = (XTabLayout) findViewById(R.id.details_tab);
        mailLayout = (RelativeLayout) findViewById(R.id.line_layout_re);
        mailListVP = (ViewPager) findViewById(R.id.details_pager);
        jiahao = (RelativeLayout) findViewById(R.id.fragment_mail_text);

        mailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MailListFragment.this.getContext(), SearchersActivity.class);
                MailListFragment.this.getActivity().startActivity(intent);
            }
        });
        setViewPagerAdapter();
    }

    public void setViewPagerAdapter() {

        adapter = new FragmentViewPagerAdapter(getContext(), getChildFragmentManager(), getFragmentList());
        mailListVP.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mailListTab.setupWithViewPager(mailListVP);
        // Posted so it runs after setupWithViewPager has created the tab views and they have been
        // laid out. With margins of 0 and 0, the tabs just share the strip width equally.
        mailListTab.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mailListTab, 0, 0);
            }
        });
        mailListTab.setTabMode(0);
        mailListTab.setOnTabSelectedListener(this);
        adapter.notifyDataSetChanged();
    }

    private List<BaseFragment> getFragmentList() {
        if (fragmentList != null) {
            // Each call replaces the fragments with new instances, so the adapter always sees
            // exactly the two tabs.
            fragmentList.clear();
        }
        if (fragmentList != null) {
            fragmentList.add(new MailListChatFragment().setTitle("消息"));
            fragmentList.add(new ClassNoticeFragment().setTitle("班级"));
        }
        return fragmentList;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The plus button is the only view that routes clicks here. Its listener is attached
            // in onTabSelected.
            case R.id.fragment_mail_text:
                showNormalDialog();
                break;
        }
    }

    /**
     * 新建分组对话框
     */
    private void showNormalDialog() {
        alertDialog = new AlertDialog.Builder(getContext(), R.style.common_dialog_style).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // Clearing this flag lets the EditText in the custom content view bring up the soft
        // keyboard. Without it, AlertDialog blocks the input method when the builder set no text
        // field.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.dialog_xinjianfenzhu);
        BaseActivity.setDialogWindowAttr1(alertDialog, getContext(), 0.7, 0.25);

        TextView mTitle = (TextView) window.findViewById(R.id.dialog_xinjianfenzhu_text);
        EditText mMessage = (EditText) window.findViewById(R.id.dialog_xinjianfenzhu_edit);
        TextView buttonOK = (TextView) window.findViewById(R.id.dialog_xinjianfenzhu_quxiao);
        TextView buttonCancel = (TextView) window.findViewById(R.id.dialog_xinjianfenzhu_queren);

        mTitle.setText("新建分组");
        EditTextUtils.shieldEmoji(mMessage);
        // The name is limited to 20 characters, and a toast shows the limit message.
        EditTextUtils.setEditextMax(mMessage, 20, "请填写20字以内的组名称！");
        //取消按钮
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        //确定按钮
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so a name made only of spaces gets the "请填写组名！" toast
                // instead of a server check.
                String groupName = mMessage.getText().toString().trim();
                if (!groupName.isEmpty()) {
                    isGroupName(groupName);
                } else {
                    ToastUtils.showShort(getContext(), "请填写组名！");
                }
            }
        });
    }

    /**
     * The name is checked on the server first. On success the dialog closes and group creation
     * continues with that name. On error the dialog stays open for another try. A reply that
     * arrives after the fragment has left its screen opens nothing.
     */
    private void isGroupName(final String groupName) {
        showLoading();
        OkGo.<BaseResponse<String>>get(API.TEACHER_GROUP_NAME_CHECK).params("name", groupName).execute(new RequestCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                // The loading indicator is hidden before the isAdded check, so it goes away even
                // when the reply is ignored.
                hideLoading();
                if (!isAdded()) {
                    return;
                }
                alertDialog.dismiss();
                Intent intent = new Intent(getActivity(), NewGroupGetClassActivity1.class);
                intent.putExtra("groupName", groupName);
                startActivity(intent);
            }

            @Override
            public void onError(Response<BaseResponse<String>> response) {
                super.onError(response);
                hideLoading();
            }
        });

    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:

                // On the chat tab the plus button is hidden. Since onClick only reacts to that
                // button, the dialog can only open from tab 1.
                jiahao.setVisibility(View.GONE);
                mailListVP.setCurrentItem(0);

                break;

            case 1:
                jiahao.setVisibility(View.VISIBLE);
                // The listener is attached again each time tab 1 is selected, which is harmless
                // because it is always this fragment.
                jiahao.setOnClickListener(this);
                mailListVP.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }


    /**
     * 重置tablayout下划线的长度
     *
     * @param tabs      XTabLayout
     * @param leftDip   左边距
     * @param rightDip  右边距
     */
    public void setIndicator(XTabLayout tabs, int leftDip, int rightDip) {
        // The strip field is looked up on the runtime class itself, so getDeclaredField finds it
        // only if that exact class declares "mTabStrip".
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Scaled by the system display density. For example, 8 dip at density 2.0
        // gives 16 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip. The cleared
            // padding and the dip margins then set how far each tab is inset on either side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still open, so it is not left attached to the window after
        // the fragment is destroyed.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
