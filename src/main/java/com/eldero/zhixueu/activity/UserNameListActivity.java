/*
 * Shows a class's members in a ListView, each with a switch reflecting its chatStatus, and lets
 * the user flip that status per member. getJinYanList loads the members from the server by classId
 * and setAdapter binds them. A row tap flips the switch and the entity at once, then
 * updateChatStatus posts the new status. On success it mutes or unmutes the member's huanxinId in
 * the EMClient group named by groupId on a new thread and posts a chatStatusEvent; on failure it
 * restores the entity's previous status. initView must run before any request, because it reads
 * the classId and groupId extras that both requests use.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.ClassChatStatusUserEntity;
import com.eldero.zhixueu.bean.ClassUserListEntity;
import com.eldero.zhixueu.event.chatStatusEvent;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.LoadImage;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 用户列表Activity 显示真人列表
 */

public class UserNameListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView userNameListView;
    private Context context;
    /**
     * Rows backing the adapter; list positions from onItemClick index straight into it, and
     * onError looks its entity up again by the same position.
     */
    private List<ClassChatStatusUserEntity> mUserList = new ArrayList<ClassChatStatusUserEntity>();
    /**
     * Sent to the server under the parameter name "groupId", while the groupId field below names
     * the EMClient chat group; the two come from separate intent extras.
     */
    private String classId;
    private TextView noticeMiddleBar;
    private ImageView notice_img_fanhui;
    private BaseListViewAdapter adapter;
    private LinearLayout wuwangluoImage;
    private String groupId;
    /**
     * A one-element list rebuilt for every mute call; each successful update starts its own thread
     * that clears and refills it, so access is synchronized on the list.
     */
    private ArrayList<String> nojinyan = new ArrayList<String>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_user_name_list;
    }

    @Override
    public void initData() {
        // Kept for the adapter and the image loader, which run inside anonymous classes.
        context = this;
        initView();
        getUserName();
    }

    private void initView() {
        userNameListView = findViewById(R.id.user_name_list_view);
        noticeMiddleBar = findViewById(R.id.notice_middle_bar);
        wuwangluoImage = findViewById(R.id.wuwangluo_image);
        notice_img_fanhui = findViewById(R.id.notice_img_fanhui);
        noticeMiddleBar.setText("禁言");
        notice_img_fanhui.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            classId = intent.getStringExtra("classId");
            groupId = intent.getStringExtra("groupId");
        }
        // Cleared so the list starts empty before the first load fills it.
        mUserList.clear();
    }


    //获取名单
    private void getUserName() {
        // Offline, only the wuwangluoImage placeholder is shown; tapping it calls getJinYanList
        // directly without checking the network again.
        if (CommonUtils.isNetWorkConnected(this)) {
            wuwangluoImage.setVisibility(View.GONE);
            //显示网络获取禁言列表
            getJinYanList();
        } else {
            wuwangluoImage.setVisibility(View.VISIBLE);
            wuwangluoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getJinYanList();
                }
            });
        }
    }


    /**
     * 获取禁言列表
     */

    private void getJinYanList() {
        // Both callbacks below call hideLoading, so the dialog closes on success and on error.
        showLoading();//显示dialog
        OkGo.<BaseResponse<ClassUserListEntity>>get(API.TEACHER_CLASS_USER_LIST)
                .params("groupId", classId)
                .execute(new RequestCallback<BaseResponse<ClassUserListEntity>>(){
                    @Override
                    public void onSuccess(Response<BaseResponse<ClassUserListEntity>> response) {
                        hideLoading();//影藏dialog
                        // An empty list leaves the ListView without an adapter. A non-empty result
                        // replaces the contents of mUserList.
                        if (response != null && !response.body().data.list.isEmpty()) {
                            mUserList.clear();
                            mUserList.addAll(response.body().data.list);
                            setAdapter();
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<ClassUserListEntity>> response) {
                        super.onError(response);
                        hideLoading();
                    }
                });
    }


    /**
     * 设置Adapter
     */
    private void setAdapter() {

        // A new adapter is built on every successful load; convert binds one ViewHolder row to one
        // entity.
        adapter = new BaseListViewAdapter<ClassChatStatusUserEntity>(context, mUserList, R.layout.item_user_name) {
            @Override
            public void convert(ViewHolder holder, ClassChatStatusUserEntity arr, final int position) {

                ImageView headerImage = holder.getView(R.id.user_header);
                holder.setText(R.id.user_name, arr.name);
                final Switch checkBox = holder.getView(R.id.select_check_switch);//switchbutton 选择框按钮

                // An avatar starting with "http" is loaded as is, any other non-empty value is
                // appended to a fixed server address, and an empty or null one falls back to the
                // placeholder drawable.
                if (!TextUtils.isEmpty(arr.avatar)) {

                    if (arr.avatar.startsWith("http")) {
                        LoadImage.loadTheCirclePictureHander(context, arr.avatar, headerImage);
                    } else {
                        LoadImage.loadTheCirclePictureHander(context, "http://test.admin.example/" + arr.avatar, headerImage);
                    }
                } else {
                    LoadImage.loadTheCirclePicture(context, R.drawable.zhanwei_touxiang, headerImage);
                }

                // A chatStatus of 1 turns the switch on and any other value turns it off; both
                // branches set it because recycled rows keep the previous row's switch state.
                if (1 == arr.chatStatus) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }


            }
        };
        // The item listener is attached only here, so taps do nothing until a non-empty list has
        // loaded.
        userNameListView.setOnItemClickListener(this);
        userNameListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The change is applied before the server answers; updateChatStatus reverts the entity if
        // the request fails.
        ClassChatStatusUserEntity arr = mUserList.get(position);
        // The tag is expected to be the ViewHolder set by BaseListViewAdapter for this row.
        ViewHolder holder = (ViewHolder) view.getTag();
        Switch toggBtn = holder.getView(R.id.select_check_switch);
        boolean checked = toggBtn.isChecked();
        if (checked) {
            toggBtn.setChecked(false);
            arr.chatStatus = 0;
            updateChatStatus(arr.userId, arr.huanxinId, 0, position);
        } else {
            toggBtn.setChecked(true);
            arr.chatStatus = 1;
            updateChatStatus(arr.userId, arr.huanxinId, 1, position);
        }
    }

    /**
     * 更新用户状态
     */
    public void updateChatStatus(String userid, final String hunxinid, final int status, final int position) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupId", classId);
            jsonObject.put("userId", userid);
            jsonObject.put("status", status);
            OkGo.<BaseResponse<String>>post(API.TEACHER_CLASS_USER_KEEPSILENT)
                    .upJson(jsonObject)
                    .execute(new RequestCallback<BaseResponse<String>>(){
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {
                            // Redraws rows from the entities, whose chatStatus was already changed
                            // in onItemClick.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            try {
                                // The EMClient group calls can throw HyphenateException and run on
                                // a new thread, so this callback continues straight to posting the
                                // event.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        synchronized (nojinyan) {
                                        nojinyan.clear();
                                        nojinyan.add(hunxinid);
                                        try {
                                            if (1 == status) {//禁言
                                                // Mutes only the one huanxinId in nojinyan, passing
                                                // a fixed duration value.
                                                EMClient.getInstance().groupManager().muteGroupMembers(groupId, nojinyan, 1039228928L);
                                            } else {
                                                EMClient.getInstance().groupManager().unMuteGroupMembers(groupId, nojinyan);
                                            }
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                        }
                                        }

                                    }
                                }).start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //发送EventBus
                            EventBus.getDefault().post(new chatStatusEvent(status));
                        }

                        @Override
                        public void onError(Response<BaseResponse<String>> response) {
                            super.onError(response);
                            // Example: tapping a row whose switch was on sends status 0; if that
                            // fails, chatStatus is set back to 1 and the redraw turns the switch
                            // on again.
                            ClassChatStatusUserEntity entity = mUserList.get(position);
                            if (status == 0) {
                                entity.chatStatus = 1;
                            } else {
                                entity.chatStatus = 0;
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; it closes the screen.
        switch (view.getId()) {
            case R.id.notice_img_fanhui://最左侧返回按钮
                finish();
                break;

        }
    }
}
