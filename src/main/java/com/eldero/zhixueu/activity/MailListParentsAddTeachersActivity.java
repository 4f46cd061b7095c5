/*
 * Shows the settings screen of a class or group chat: it loads the members and settings from the
 * server, shows the members eight to a page, and lets the user switch do-not-disturb on or off,
 * change the avatar, rename the group, manage members, or dissolve the group. initData reads the
 * Intent extras and binds the views, then getAllData fetches the group detail into
 * mGroupDeatilEntity. That entity gates every click except back, and its type and isHead decide
 * which sections appear. A broadcast receiver and an EventBus subscription keep the title, the
 * member list and a member count in step with other screens; both are registered in initData and
 * released in onDestroy. Changing the avatar runs showNormalDialog, then the camera or album, then
 * onActivityResult, then uploadImage.
 */
package com.eldero.zhixueu.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eldero.zhixueu.Interface.CallBackItemLisenter;
import com.eldero.zhixueu.MyApplication;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.ExpressionPagerAdapter;
import com.eldero.zhixueu.adapter.MailListPeopleAdapter;
import com.eldero.zhixueu.bean.AgencyClassUserEntity;
import com.eldero.zhixueu.bean.ClassUserEntity;
import com.eldero.zhixueu.event.chatStatusEvent;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.myModular.MyPersonalNameActivity;
import com.eldero.zhixueu.util.ImageUtil;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.LogUtil;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.eldero.zhixueu.views.CustomViewPager;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.hyphenate.util.DensityUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Works together with BaseActivity, which supplies the layout hook, initData, the loading
 * indicator, startActivityByIntent and the request codes used in onActivityResult.
 */
public class MailListParentsAddTeachersActivity extends BaseActivity  implements View.OnClickListener{
    ImageView baseBack;
    TextView mailGroupTitleName;
    RelativeLayout mailGroupClassNameDiv;
    RelativeLayout mailGroupClassImgDiv;
    RelativeLayout mailGroupJingyanDiv;
    TextView chaKanGenDuo;
    LinearLayout mailUngroup;
    TextView addGroupPersonnel;
    TextView deleteGroupPersonnel;
    ImageView mailGroupClassPic;
    TextView mailGroupJinyanList;


    /**
     * Sent as groupId when the member list is fetched and when do-not-disturb is changed; it comes
     * from the "class_or_group_id" extra.
     */
    private String class_group_id;//班级或者群聊id
    private String groupName;//班级群名称
    private String classGroupPic;//群头像
    /**
     * Used by the section-8 click only when the server detail has an empty groupId.
     */
    private String hx_group_id;//环信群聊的id

    private Context context;
    /**
     * Filled only by getAllData, which clears it first. It is paged by showGoods and passed as a
     * parcelable list to the search, add, delete and member-list screens.
     */
    private List<ClassUserEntity> allTeachersAndStudents = new ArrayList<>();//所有人数据及后续判断用户身份

    /**
     * One dot view per page, created only when there is more than one page; a disabled dot marks
     * the current page.
     */
    private List<ImageView> pointsxcp;
    private ArrayList<ImageItem> paths;
    /**
     * Number of member pages, computed in showGoods as the member count divided by eight, rounded
     * up.
     */
    private int pagexcp;
    private LinearLayout ll_mail_point;
    private CustomViewPager vp_mail;
    /**
     * Mirrors the server value: 1 means the switch is unchecked and 2 means it is checked. It is
     * updated only after a successful groupDisturb call.
     */
    private int disturbStatus;

    private Dialog mCameraDialog;

    /**
     * The last file passed to uploadImage; onDestroy deletes it.
     */
    private File mTempFile;

    View mailGroupJingyanDivXian;
    Switch mailMessageCheckSwitch;
    LinearLayout mailCaozuoDiv;

    /**
     * Null until the first successful getAllData. onClick, onResume and onEvent check it before
     * they use it.
     */
    private AgencyClassUserEntity mGroupDeatilEntity;
    private GroupChatNameReceiver groupChatNameReceiver;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_mail_list_parents_add_teachers;
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        infoView();
        getAllData();

        // Listens for the same action that DeleteGroup broadcasts and that other screens can use
        // to push a new name or ask for a refresh; it is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ModifyGroupNameIntentFilter");
        groupChatNameReceiver = new GroupChatNameReceiver();
        registerReceiver(groupChatNameReceiver, intentFilter);
    }

    /**
     * 分页显示群成员，每页8人
     */
    private void showGoods() {
        List<View> categoryViews = new ArrayList<>();
        categoryViews.clear();

        // Removes the dots from the previous build so that repeated calls (after each refresh)
        // don't keep adding rows of dots.
        ll_mail_point.removeAllViews();

        // Rounds up to whole pages: 16 members give 2 pages, 19 give 19/8+1 = 3, and 0 members
        // give 0 pages, so the pager gets an empty adapter.
        if (allTeachersAndStudents.size() % 8 == 0) {
            pagexcp = allTeachersAndStudents.size() / 8;
        } else {
            pagexcp = allTeachersAndStudents.size() / 8 + 1;
        }
        if (pointsxcp == null) {
            pointsxcp = new ArrayList<>();
        } else {
            pointsxcp.clear();
        }

        for (int i = 0; i < pagexcp; i++) {
            // A single page shows no dots, so pointsxcp stays empty and every later dot access is
            // guarded by the same pagexcp > 1 test.
            if (pagexcp > 1) {
                ImageView point = new ImageView(context);
                point.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                point.setImageResource(R.drawable.dot_main_mail_page);
                LinearLayout.LayoutParams lpIv = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context, 8),
                        DensityUtil.dip2px(context, 8));
                lpIv.setMargins(DensityUtil.dip2px(context, 3),
                        DensityUtil.dip2px(context, 3),
                        DensityUtil.dip2px(context, 3),
                        DensityUtil.dip2px(context, 3));
                point.setLayoutParams(lpIv);

                pointsxcp.add(point);
                ll_mail_point.addView(point);

                // get(i) matches the dot just added, because the list was cleared above and one
                // dot is added per loop pass.
                pointsxcp.get(i).setEnabled(true);
            }

            View view = View.inflate(context, R.layout.layout_main_people_view, null);
            RecyclerView rv_people = (RecyclerView) view.findViewById(R.id.rv_people);

            //设置RecyclerView管理器
            GridLayoutManager gridLayoutManager = new GridLayoutManager(MyApplication.getContext(), 4) {
                /**
                 * 禁止RecyclerView滚动
                 */
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            rv_people.setLayoutManager(gridLayoutManager);

            //初始化适配器，传入需要展示的数据
            final int finalI = i;
            // Takes the slice [i*8, i*8+8), limited by the list size; for example, page 2 of 19
            // members gets indices 16, 17 and 18 only.
            final List<ClassUserEntity> goodsList1 = new ArrayList<>();
            if ((finalI * 8 + 0) < allTeachersAndStudents.size()) {
                goodsList1.add(allTeachersAndStudents.get(finalI * 8 + 0));
            }
            if ((finalI * 8 + 1) < allTeachersAndStudents.size()) {
                goodsList1.add(allTeachersAndStudents.get(finalI * 8 + 1));
            }
            if ((finalI * 8 + 2) < allTeachersAndStudents.size()) {
                goodsList1.add(allTeachersAndStudents.get(finalI * 8 + 2));
            }
            if ((finalI * 8 + 3) < allTeachersAndStudents.size()) {
                goodsList1.add(allTeachersAndStudents.get(finalI * 8 + 3));
            }
            if ((finalI * 8 + 4) < allTeachersAndStudents.size()) {
                goodsList1.add(allTeachersAndStudents.get(finalI * 8 + 4));
            }
            if ((finalI * 8 + 5) < allTeachersAndStudents.size()) {
                goodsList1.add(allTeachersAndStudents.get(finalI * 8 + 5));
            }
            if ((finalI * 8 + 6) < allTeachersAndStudents.size()) {
                goodsList1.add(allTeachersAndStudents.get(finalI * 8 + 6));
            }
            if ((finalI * 8 + 7) < allTeachersAndStudents.size()) {
                goodsList1.add(allTeachersAndStudents.get(finalI * 8 + 7));
            }
            MailListPeopleAdapter adapter = new MailListPeopleAdapter(context, goodsList1);
            rv_people.setAdapter(adapter);

            // 成员点击事件
            adapter.setCallBackItemLisenter(new CallBackItemLisenter() {
                @Override
                public void onItemLisenter(View view, int position) {
                    // Role 1 opens a one-to-one chat keyed by huanxinId, except when the tapped
                    // member is the logged-in user (compared by userId). Any other role opens the
                    // student detail screen together with its parent list.
                    if (1 == goodsList1.get(position).role) {
                        String userId = goodsList1.get(position).userId;
                        if (!userId.equals(AccountUtils.getInstance(MailListParentsAddTeachersActivity.this).getUser().userId)) {
                            Intent intent = new Intent(MailListParentsAddTeachersActivity.this, SingleChatActivity.class);
                            intent.putExtra("userId", goodsList1.get(position).huanxinId);
                            intent.putExtra("toAvatar", goodsList1.get(position).avatar);
                            intent.putExtra("toName", goodsList1.get(position).name);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(MailListParentsAddTeachersActivity.this,
                                StudentDetailsActivity.class);
                        intent.putExtra("avatar", goodsList1.get(position).avatar);
                        intent.putExtra("name", goodsList1.get(position).name);
                        intent.putExtra("className", goodsList1.get(position).className);
                        intent.putParcelableArrayListExtra("student_relation", (ArrayList) goodsList1.get(position).parentList);
                        startActivityByIntent(intent, false);
                    }
                }
            });

            categoryViews.add(view);
        }
        // The first page starts as the current one, so its dot is disabled to match the pager's
        // starting position.
        if (pagexcp > 1) {
            pointsxcp.get(0).setEnabled(false);
        }

        vp_mail.setAdapter(new ExpressionPagerAdapter(categoryViews));

        vp_mail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Disables only the dot of the selected page and enables all the others, so
                // exactly one dot shows as current.
                if (pagexcp > 1) {
                    for (int i = 0; i < pagexcp; i++) {
                        if (i == position) {
                            pointsxcp.get(i).setEnabled(false);
                        } else {
                            pointsxcp.get(i).setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 获取所有班级成员的数据和群聊的类型:是班级群聊还是普通群聊
     */
    private void getAllData() {
        // The list is cleared here, before the request, so a reload never duplicates members when
        // the response adds them again.
        if (!allTeachersAndStudents.isEmpty()) {
            allTeachersAndStudents.clear();
        }

        showLoading();
        GetRequest request = OkGo.get(API.USER_AGENCY_CLASS_USER)
                .params("groupId", class_group_id);
        request.execute(new RequestCallback<BaseResponse<AgencyClassUserEntity>>() {
            @Override
            public void onSuccess(Response<BaseResponse<AgencyClassUserEntity>> response) {
                hideLoading();
                mGroupDeatilEntity = response.body().data;

                disturbStatus = response.body().data.disturbStatus;
                // Sets the switch to match the server state; a value other than 1 or 2 leaves the
                // switch as it was.
                if (1 == response.body().data.disturbStatus) {
                    mailMessageCheckSwitch.setChecked(false);
                } else if (2 == response.body().data.disturbStatus) {
                    mailMessageCheckSwitch.setChecked(true);
                }

                allTeachersAndStudents.addAll(response.body().data.list);

                showGoods();

                // For type 2, a user with isHead 1 sees the rename, dissolve and member-management
                // sections; for other types, they see section 8 (mailGroupJingyanDiv) and its
                // divider, along with chatCount in the count text.
                if (2 == mGroupDeatilEntity.type) {
                    if (1 == mGroupDeatilEntity.isHead) {
                        mailGroupClassNameDiv.setVisibility(View.VISIBLE);
                        mailUngroup.setVisibility(View.VISIBLE);
                        mailCaozuoDiv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (1 == mGroupDeatilEntity.isHead) {
                        mailGroupJingyanDiv.setVisibility(View.VISIBLE);

                        mailGroupJingyanDivXian.setVisibility(View.VISIBLE);

                        mailGroupJinyanList.setText("共" + mGroupDeatilEntity.chatCount + "名成员被禁言");
                    }
                }

                // The click listener is attached only after the first successful load, so taps on
                // the switch before then send no request.
                setDisturbSwitch();
            }

            @Override
            public void onError(Response<BaseResponse<AgencyClassUserEntity>> response) {
                super.onError(response);
                hideLoading();
            }
        });
    }

    /**
     * 设置消息免打扰开关的点击事件
     */
    private void setDisturbSwitch() {
        mailMessageCheckSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click has already toggled the Switch, so the request asks for the opposite of
                // the stored status: 1 becomes 2, and 2 becomes 1.
                if (1 == disturbStatus) {
                    groupDisturb(2);
                } else if (2 == disturbStatus) {
                    groupDisturb(1);
                }

            }
        });
    }

    /**
     * 实例化控件
     */
    private void infoView() {
        context = this;
        mailGroupClassImgDiv = (RelativeLayout) findViewById(R.id.mail_group_class_img_div);
        chaKanGenDuo = (TextView) findViewById(R.id.mail_group_chakangenduo);
        mailGroupClassPic = (ImageView) findViewById(R.id.mail_group_class_pic);
        mailGroupTitleName = (TextView) findViewById(R.id.mail_group_title_name);
        mailGroupClassNameDiv = (RelativeLayout) findViewById(R.id.mail_group_class_name_div);
        mailGroupJingyanDiv = (RelativeLayout) findViewById(R.id.mail_group_jingyan_div);

        mailUngroup = (LinearLayout) findViewById(R.id.mail_ungroup);
        mailCaozuoDiv = (LinearLayout) findViewById(R.id.mail_caozuo_div);
        addGroupPersonnel = (TextView) findViewById(R.id.mail_add_group_personnel);
        deleteGroupPersonnel = (TextView) findViewById(R.id.mail_delete_group_personnel);
        mailGroupJinyanList = (TextView) findViewById(R.id.mail_group_jinyan_list);
        vp_mail = (CustomViewPager) findViewById(R.id.vp_mail);
        ll_mail_point = (LinearLayout) findViewById(R.id.ll_mail_point);

        mailGroupJingyanDivXian = findViewById(R.id.mail_group_jingyan_div_xian);
        mailMessageCheckSwitch = (Switch) findViewById(R.id.mail_message_check_switch);
        baseBack = (ImageView) findViewById(R.id.mali_group_set_back);

        // Reads the extras that set the group id, the title, the avatar URL and the fallback chat
        // id used by the rest of the screen.
        class_group_id = getIntent().getStringExtra("class_or_group_id");
        groupName = getIntent().getStringExtra("classname");
        classGroupPic = getIntent().getStringExtra("pic");
        hx_group_id = getIntent().getStringExtra("hx_group_id");

        mailGroupTitleName.setText(groupName);

        // Without an avatar URL, the built-in class avatar drawable is shown instead.
        if (!TextUtils.isEmpty(classGroupPic)) {
            LoadImage.loadTheCirclePictureHander(context, classGroupPic, mailGroupClassPic);
        } else {
            LoadImage.loadTheCirclePicture(context, R.drawable.class_touxiang, mailGroupClassPic);
        }

        // Every view here goes through onClick, which ignores all of them except back until the
        // group detail has loaded.
        mailGroupClassNameDiv.setOnClickListener(this);
        mailGroupClassImgDiv.setOnClickListener(this);
        mailGroupJingyanDiv.setOnClickListener(this);
        chaKanGenDuo.setOnClickListener(this);
        mailUngroup.setOnClickListener(this);
        addGroupPersonnel.setOnClickListener(this);
        deleteGroupPersonnel.setOnClickListener(this);
        baseBack.setOnClickListener(this);
    }

    /**
     * 群消息屏蔽
     */
    private void groupDisturb(int status) {
        // JSONObject.put declares a checked JSONException, which is why the body is wrapped in
        // try.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupId", class_group_id);
            jsonObject.put("status", status);
            PostRequest request = OkGo.post(API.USER_GROUP_DISTURB).upJson(jsonObject.toString());
            request.execute(new RequestCallback<BaseResponse<String>>() {
                @Override
                public void onSuccess(Response<BaseResponse<String>> response) {
                    // Only a confirmed change updates disturbStatus, so the next click again asks
                    // for the opposite of the server's state.
                    disturbStatus = status;
                }

                @Override
                public void onError(Response<BaseResponse<String>> response) {
                    super.onError(response);
                    // Undoes the visual toggle: a failed request for status 1 (which the click had
                    // shown unchecked) sets the switch back to checked, and the reverse for 2.
                    if (status == 1) {
                        mailMessageCheckSwitch.setChecked(true);
                    } else {
                        mailMessageCheckSwitch.setChecked(false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Back always works; every other action needs mGroupDeatilEntity and returns early until
        // getAllData has succeeded.
        if (mGroupDeatilEntity == null && v.getId() != R.id.mali_group_set_back) {
            return;
        }
        switch (v.getId()) {
            case R.id.mali_group_set_back:
                finish();
                break;
            case R.id.mail_group_chakangenduo:
                Intent intent4 = new Intent(context, SearchersActivity.class);
                intent4.putParcelableArrayListExtra("class_teacher_info", (ArrayList) allTeachersAndStudents);
                intent4.putExtra("class_or_group_id", class_group_id);
                intent4.putExtra("type", mGroupDeatilEntity.type);
                startActivityByIntent(intent4, false);
                break;
            case R.id.mail_add_group_personnel:
                Intent intent2 = new Intent(this, NewGroupGetClassActivity1.class);
                intent2.putExtra("groupId", mGroupDeatilEntity.id);
                intent2.putParcelableArrayListExtra("class_teacher_info", (ArrayList) allTeachersAndStudents);
                startActivityByIntent(intent2, false);
                break;
            case R.id.mail_delete_group_personnel:
                Intent intent3 = new Intent(this, DeleteGroupPeopelActivity.class);
                intent3.putExtra("groupId", mGroupDeatilEntity.id);
                intent3.putExtra("groupName", groupName);
                intent3.putParcelableArrayListExtra("class_teacher_info", (ArrayList) allTeachersAndStudents);
                startActivityByIntent(intent3, false);
                break;
            case R.id.mail_group_class_img_div:
                // Both type branches behave the same way: only a user with isHead 1 gets the
                // avatar dialog, and everyone else sees a toast.
                if (1 == mGroupDeatilEntity.type) {
                    if (1 == mGroupDeatilEntity.isHead) {
                        showNormalDialog();
                    } else {
                        ToastUtils.showShort(context, "您沒有权限修改！");
                    }
                } else {
                    if (1 == mGroupDeatilEntity.isHead) {
                        showNormalDialog();
                    } else {
                        ToastUtils.showShort(context, "您沒有权限修改！");
                    }
                }

                break;
            case R.id.mail_group_class_name_div:
                // Only type 2 can be renamed, and only by a user with isHead 1; the current title
                // is passed on as the starting text.
                if (2 == mGroupDeatilEntity.type) {
                    if (1 == mGroupDeatilEntity.isHead) {
                        Intent intent1 = new Intent(this, MyPersonalNameActivity.class);
                        intent1.putExtra("userNameStr", mailGroupTitleName.getText().toString());
                        intent1.putExtra("group_id", mGroupDeatilEntity.id);
                        intent1.putExtra("type", "group");
                        startActivityByIntent(intent1, false);
                    } else {
                        ToastUtils.showShort(context, "您沒有权限修改！");
                    }

                } else {
                    ToastUtils.showShort(context, "原班级无法修改名称！");
                }

                break;
            case R.id.mail_group_jingyan_div: {
                // Reuses intent2 from the add-personnel case: switch cases share one scope, and it
                // is assigned here before it is read.
                intent2 = new Intent(this, UserNameListActivity.class);
                intent2.putExtra("classId", mGroupDeatilEntity.id);
                // Falls back to the Intent's hx_group_id when the server detail has an empty
                // groupId.
                intent2.putExtra("groupId", TextUtils.isEmpty(mGroupDeatilEntity.groupId) ? hx_group_id : mGroupDeatilEntity.groupId);
                intent2.putParcelableArrayListExtra("class_teacher_info", (ArrayList) allTeachersAndStudents);
                startActivityByIntent(intent2, false);
                break;
            }
            case R.id.mail_ungroup:
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("是否删除此群聊?")
                        .setMessage("解散后群组内人员将无法再接收本群聊的消息与通知")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dissolving runs only after the positive button is confirmed; the
                                // negative button just closes the dialog.
                                DeleteGroup();
                            }
                        }).create();
                alertDialog.show();

                // AlertDialog creates its buttons only once it is shown, so the colours are set
                // after show().
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.a2eb6e4));

                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.a2eb6e4));


                break;
        }
    }

    /**
     * 底部弹出框
     */
    private void showNormalDialog() {
        // Builds a dialog pinned to the bottom with three actions; all of them go through
        // btnlistener.
        mCameraDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dynamic_bottom_dialog, null);

        TextView photo_album_tv = (TextView) root
                .findViewById(R.id.photo_album_tv);
        photo_album_tv.setText("拍照");
        photo_album_tv.setOnClickListener(btnlistener);
        TextView video_tv = (TextView) root.findViewById(R.id.video_album_tv);
        video_tv.setText("从相册获取");
        video_tv.setOnClickListener(btnlistener);
        Button btn_cancel = (Button) root.findViewById(R.id.btn_cancel);
        btn_cancel.setText("取消");
        btn_cancel.setOnClickListener(btnlistener);

        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom); //添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // A measure spec of 0 is UNSPECIFIED, so the root reports its natural height before it is
        // attached, and that height sizes the dialog window.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        mCameraDialog.show();
    }

    /**
     * dialog点击事件
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.photo_album_tv://拍照
                    if (mCameraDialog != null) {
                        // When the camera permission is already granted, the camera opens at once.
                        // Otherwise the permission is requested with code 100, and
                        // onRequestPermissionsResult opens the camera if it is granted. The dialog
                        // closes in both cases.
                        boolean result = ContextCompat.checkSelfPermission(MailListParentsAddTeachersActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                        if (result) {
                            openCame(MailListParentsAddTeachersActivity.this);
                        } else {
                            ActivityCompat.requestPermissions(MailListParentsAddTeachersActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
                        }
                        mCameraDialog.dismiss();
                    }

                    break;
                case R.id.video_album_tv://从相册获取
                    imagePickers(false, 1, false);

                    if (mCameraDialog != null) {
                        choosePhoto(context);
                        mCameraDialog.dismiss();
                    }
                    break;
                case R.id.btn_cancel://取消
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }
                    break;
            }


        }
    };

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 matches the camera permission request sent from btnlistener.
        if (requestCode == 100 && verifyPermisson(grantResults)) {//授予权限.
            openCame(MailListParentsAddTeachersActivity.this);
        }
    }

    /**
     * 判断授权
     *
     * @param grantResults
     * @return
     */
    private boolean verifyPermisson(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            // An empty result array (for example, when the request was interrupted) counts as not
            // granted.
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 回调使用
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // CROP_PHOTO is the album result and PAIZHAO_PHOTO the camera result. Each clears the
            // other path's leftover state, tempFile or paths.
            case CROP_PHOTO://相册
                // The album result counts only with the picker's own result code and non-null
                // data; the first selected image is run through ImageUtil.qualtiy and the returned
                // file is uploaded.
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
                    tempFile = null;

                    paths = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    // An empty selection shows a toast and returns without uploading.
                    if (paths.isEmpty()) {
                        ToastUtil.showToastS("获取图片失败");
                        return;
                    }

                    File file_big = ImageUtil.qualtiy(paths.get(0).path);
                    uploadImage(file_big);
                }
                break;
            case PAIZHAO_PHOTO://拍照

                paths = null;
                // The camera result counts only on RESULT_OK with a non-empty tempFile path, and
                // it is uploaded only if ImageUtil.qualtiy returns a file that exists.
                if (resultCode == RESULT_OK && (tempFile != null &&
                        !"".equals(tempFile.getPath()))) {

                    File file_big = ImageUtil.qualtiy(tempFile.getPath());
                    // 提交上传
                    if (file_big != null && file_big.exists()) {
                        uploadImage(file_big);
                    }

                }

                break;
        }
    }

    /**
     * 图片上传
     *
     * @param path
     */
    private void uploadImage(File path) {
        showLoading();
        // Keeps the file so that onDestroy can delete it; only the most recent upload is tracked.
        mTempFile = path;
        try {
            // Sends a multipart request with the image file and the server-side group id, which is
            // why this method needs mGroupDeatilEntity to be loaded.
            PostRequest request = (PostRequest) ((PostRequest) OkGo.post(API.TEACHER_GROUP_UPDATE_IMG).isMultipart(true))
                    .params("img", path)
                    .params("groupId", mGroupDeatilEntity.id);
            request.execute(new RequestCallback<BaseResponse<String>>() {
                @Override
                public void onSuccess(Response<BaseResponse<String>> response) {
                    hideLoading();
                    ToastUtil.showToastS("修改成功");
                    // On success, the local file is shown as the new circular avatar without
                    // reloading it from the server.
                    LoadImage.loadTheCirclePictureHander(context, path.getPath(), mailGroupClassPic);
                }

                @Override
                public void onError(Response<BaseResponse<String>> response) {
                    super.onError(response);
                    hideLoading();
                    // On failure, the file is deleted at once. A failed delete is only logged.
                    if (!path.delete()) {
                        LogUtil.i("CompressPicAsyncTask", String.format("Couldn't remove compress file in path: %s",
                                path.getAbsolutePath()));
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除
     */

    private void DeleteGroup() {
        try {
            showLoading();
            JSONObject jsonObject = new JSONObject();
            // Uses the server-side group id from mGroupDeatilEntity, not the id taken from the
            // Intent.
            jsonObject.put("groupId", mGroupDeatilEntity.id);
            PostRequest request = OkGo.post(API.TEACHER_GROUP_DEL).upJson(jsonObject);
            request.execute(new RequestCallback<BaseResponse<String>>() {
                @Override
                public void onSuccess(Response<BaseResponse<String>> response) {
                    hideLoading();

                    Intent intent = new Intent();
                    // Broadcasts the shared action with IsDeleteGroup set. This activity's own
                    // receiver reads only groupName and IsRefreshGroupPeopleList, so the broadcast
                    // affects only other registered receivers before finish().
                    intent.setAction("ModifyGroupNameIntentFilter");
                    intent.putExtra("IsDeleteGroup", true);
                    sendBroadcast(intent);

                    ToastUtil.showToastS("删除成功");
                    finish();
                }

                @Override
                public void onError(Response<BaseResponse<String>> response) {
                    super.onError(response);
                    hideLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registrations in initData; the null check covers the case where initData
        // never created the receiver.
        EventBus.getDefault().unregister(this);
        if (groupChatNameReceiver != null) {
            unregisterReceiver(groupChatNameReceiver);
        }

        /**
         * 压缩文件删除
         */
        if (mTempFile != null && !mTempFile.delete()) {
            LogUtil.i("CompressPicAsyncTask",
                    String.format("Couldn't remove compress file in path: %s", mTempFile.getAbsolutePath()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again each time the user returns from a launched screen; for type 1 with isHead 1,
        // section 8 and its divider are shown again. Before the first load the entity is null and
        // nothing changes.
        if (null != mGroupDeatilEntity) {
            if (1 == mGroupDeatilEntity.type) {
                if (1 == mGroupDeatilEntity.isHead) {
                    mailGroupJingyanDiv.setVisibility(View.VISIBLE);
                    mailGroupJingyanDivXian.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Reacts to the action registered in initData: a true IsRefreshGroupPeopleList reloads members
     * and settings through getAllData, and a non-empty groupName replaces the title.
     */
    class GroupChatNameReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String groupName = intent.getStringExtra("groupName");
            boolean isRefreshGroupPeopleList = intent.getBooleanExtra("IsRefreshGroupPeopleList", false);
            if (isRefreshGroupPeopleList) {
                getAllData();
            }
            if (!TextUtils.isEmpty(groupName)) {
                mailGroupTitleName.setText(groupName);
            }

        }
    }

    /**
     * Keeps the count text in step with changes made elsewhere: status 1 adds one to chatCount,
     * and any other status subtracts one, but never below zero.
     */
    @Subscribe
    public void onEvent(chatStatusEvent event) {
        if (event != null) {
            int status = event.getStatus();
            if (mGroupDeatilEntity != null) {
                if (1 == status) {
                    mGroupDeatilEntity.chatCount++;
                    mailGroupJinyanList.setText("共" + mGroupDeatilEntity.chatCount + "名成员被禁言");
                } else {
                    // At zero the count is only shown again; for example, an event with status 2
                    // at a count of 0 still shows 0.
                    if (mGroupDeatilEntity.chatCount == 0) {
                        mailGroupJinyanList.setText("共" + mGroupDeatilEntity.chatCount + "名成员被禁言");
                    } else {
                        mGroupDeatilEntity.chatCount--;
                        mailGroupJinyanList.setText("共" + mGroupDeatilEntity.chatCount + "名成员被禁言");
                    }
                }
            }
        }
    }
}
