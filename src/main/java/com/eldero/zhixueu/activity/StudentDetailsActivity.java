/*
 * Shows a student's detail screen built from Intent extras: avatar, name, class name and a
 * parcelable list of related parents under "student_relation". The parent list fills a ListView
 * through StudentDetailRelationAdapter, whose callbacks either open the dialer with a number or
 * open SingleChatActivity with the parent's chat id, avatar and name. When the list is missing or
 * empty, a placeholder layout is shown instead. initData sets context and then calls initView,
 * which reads the extras and binds the views before the list is examined.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.StudentDetailRelationAdapter;
import com.eldero.zhixueu.bean.ClassParentListEntity;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.ToastUtil;

import java.util.List;

/**
 * @desc 学生详情
 */

public class StudentDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView student_img_fanhui;
    private ImageView studentImgHander;
    private ListView studentRelativeLayout;
    private TextView studentName, studentClass, studentMiddleBar;
    private String avatar, name, className;
    private Context context;
    /**
     * Null when the "student_relation" extra is absent; a null list and an empty list both show
     * the placeholder.
     */
    private List<ClassParentListEntity> parentList;
    private LinearLayout wushujuImage;
    private StudentDetailRelationAdapter adapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_student_details;
    }

    @Override
    public void initData() {
        context = this;
        CommonAction.getInstance().addActivity(this);
        initView();
        studentMiddleBar.setText("学生详情");
        if (parentList != null && !parentList.isEmpty()) {
            if (wushujuImage.getVisibility() == View.VISIBLE) {
                wushujuImage.setVisibility(View.GONE);
            }
                // adapter is assigned only here, so the first initData call always builds it;
                // notifyDataSetChanged runs only if initData is called again with a non-empty
                // list.
                if (adapter == null) {
                    adapter = new StudentDetailRelationAdapter(this, parentList);
                    studentRelativeLayout.setAdapter(adapter);
                    adapter.setOnSentMsgListener(new StudentDetailRelationAdapter.onSentMsgListener() {
                        @Override
                        public void sendMsg(int position, ClassParentListEntity data) {
                            senMessage(data);
                        }

                        @Override
                        public void call(int position, String data) {
                            callPhone(data);
                        }
                    });

            }else{
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (wushujuImage != null) {
                    wushujuImage.setVisibility(View.VISIBLE);
                }
            }


    }

    private void callPhone(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is required.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void senMessage(ClassParentListEntity data) {
        // A parent without a chat id gets a toast instead of a chat screen. The extra keys match
        // the ones SingleChatActivity reads in its initView.
        if (data != null && !TextUtils.isEmpty(data.huanxinId)) {
            Intent intent = new Intent(this, SingleChatActivity.class);
            intent.putExtra("userId", data.huanxinId);
            intent.putExtra("toAvatar", data.avatar);
            intent.putExtra("toName", data.name);
            startActivity(intent);
        } else {
            ToastUtil.showToastS("缺少环信id");
        }
    }

    private void initView() {
        studentImgHander = (ImageView) findViewById(R.id.student_title_image);
        wushujuImage = (LinearLayout) findViewById(R.id.wushuju_image);
        studentRelativeLayout = (ListView) findViewById(R.id.student_relative_layout);
        studentMiddleBar = (TextView) findViewById(R.id.student_middle_bar);
        studentName = (TextView) findViewById(R.id.student_name);
        studentClass = (TextView) findViewById(R.id.student_class);
        student_img_fanhui = (ImageView) findViewById(R.id.student_img_fanhui);
        student_img_fanhui.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            avatar = getIntent().getStringExtra("avatar");
            name = getIntent().getStringExtra("name");
            className = getIntent().getStringExtra("className");
            // The list holds parcelable ClassParentListEntity items; when the extra is missing,
            // parentList stays null and the placeholder is shown.
            parentList = getIntent().getParcelableArrayListExtra("student_relation");
            if (!TextUtils.isEmpty(avatar)) {
                // context was set in initData before initView ran, so the loader receives this
                // activity. With no avatar, a bundled placeholder drawable is loaded as a circle.
                LoadImage.loadTheCirclePictureHander(context, avatar, studentImgHander);
            } else {
                LoadImage.loadTheCirclePicture(context, R.drawable.zhanwei_touxiang, studentImgHander);
            }

            // A missing or empty name or class sets the view to an empty string, replacing any
            // text from the layout.
            if (!TextUtils.isEmpty(name)) {
                studentName.setText(name);
            } else {
                studentName.setText("");
            }
            if (!TextUtils.isEmpty(className)) {
                studentClass.setText(className);
            } else {
                studentClass.setText("");
            }

        }
    }


    @Override
    public void onClick(View v) {
        // Only the back image is handled; tapping it finishes the screen.
        switch (v.getId()) {
            case R.id.student_img_fanhui:
                finish();
                break;
        }
    }
}
