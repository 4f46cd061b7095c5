/*
 * One screen serves two edits, chosen by the "type" extra: "MyPersona" shows the nickname form,
 * and any other value shows the group-name form for the group given in "group_id". For a nickname,
 * the incoming 老师 suffix is removed for editing, the input is limited to 4 characters and trimmed,
 * and the suffix is added again before the name is posted; on success the name without the suffix
 * goes back as "modificationName" with RESULT_OK. For a group name, the new name is first checked
 * on the server, then posted together with the group id, and a "ModifyGroupNameIntentFilter"
 * broadcast then carries the new name before the screen closes.
 */
package com.eldero.zhixueu.myModular;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.EditTextUtils;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * 修改（个人）昵称或修改（群名称）
 */
public class MyPersonalNameActivity extends BaseActivity implements View.OnClickListener {
    private TextView save;
    private ImageView back;
    private EditText editText_name;
    private EditText groupEditTextName;
    private Context context;
    /**
     * Trimmed nickname without the suffix; it is read again in modifyName's success callback as
     * the result.
     */
    private String savename;
    private String type;
    /**
     * Incoming text, either the current nickname or the current group name; it is also used to
     * skip an unchanged group rename.
     */
    private String userNameStr;
    private TextView titleBarName;
    private RelativeLayout relativeLayout3, xiugaiGroupNameDiv;
    private String groupId;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_mypersonalname;
    }

    @Override
    public void initData() {
        init();
    }

    private void init() {
        save = (TextView) findViewById(R.id.mypersonalname_save);
        titleBarName = (TextView) findViewById(R.id.title_bar_name);
        editText_name = (EditText) findViewById(R.id.mypersonalname_edit_name);
        groupEditTextName = (EditText) findViewById(R.id.xiugai_group_name_edit);
        back = (ImageView) findViewById(R.id.mypersonalname_back);
        relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
        xiugaiGroupNameDiv = (RelativeLayout) findViewById(R.id.xiugai_group_name_div);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            userNameStr = intent.getStringExtra("userNameStr");
            groupId = intent.getStringExtra("group_id");
            type = intent.getStringExtra("type");
            if ("MyPersona".equals(type)) {//修改昵称
                relativeLayout3.setVisibility(View.VISIBLE);
                titleBarName.setText("修改昵称");
                EditTextUtils.setEditextMax(editText_name, 4, "输出昵称超出限制字数");
                // Removes every 老师 in the name, for example "李老师" becomes "李", because saving adds
                // the suffix again.
                if (userNameStr.contains("老师")) {
                    String userName = userNameStr.replace("老师", "");
                    editText_name.setText(userName);
                    editText_name.setSelection(userName.length());
                } else {
                    editText_name.setText(userNameStr);
                    editText_name.setSelection(userNameStr.length());
                }
            } else {//修改群名称
                titleBarName.setText("修改群名称");
                xiugaiGroupNameDiv.setVisibility(View.VISIBLE);
                groupEditTextName.setText(userNameStr);
                groupEditTextName.setSelection(userNameStr.length());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //save
            case R.id.mypersonalname_save:
                if ("MyPersona".equals(type)) {//修改昵称
                    // Trimmed, so leading and trailing spaces are not sent and a name made only of
                    // spaces counts as empty.
                    savename = editText_name.getText().toString().trim();
                    if (savename.isEmpty()) {
                        ToastUtils.showShort(context, "姓名不能为空");
                    } else {
                        // The suffix goes only into the request body; savename stays without it
                        // for the returned result.
                        modifyName(savename + "老师");
                    }
                } else {//修改群名称
                    final String groupName = groupEditTextName.getText().toString().trim();
                    if (TextUtils.isEmpty(groupName)) {
                        ToastUtils.showShort(context, "请填写群名称");
                        return;
                    }

                    //判断名字的相同
                    if (groupName.equals(userNameStr)) {
                        ToastUtil.showToastS("修改成功");
                        finish();
                    } else {
                        //调用修改群的显示名字
                        checkGroupName(groupName);

                    }
                }

                break;
            //back
            case R.id.mypersonalname_back:  //返回
                finish();
                break;
        }
    }

    /**
     * 校验群的名字
     */
    private void checkGroupName(final String groupName) {
        // The loading indicator stays up through modifyGroupName; after this call it is hidden
        // only by that request's callbacks or by an error here.
        showLoading();
        OkGo.<BaseResponse<String>>get(API.TEACHER_GROUP_NAME_CHECK)
                .params("name", groupName)
                .execute(new RequestCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        //修改群的名字
                        modifyGroupName(groupName);
                    }

                    @Override
                    public void onError(Response<BaseResponse<String>> response) {
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

    /***
     * 修改群名字，成功后发送广播
     * 并返回上一级
     */
    private void modifyGroupName(final String grupName) {
        try {

            // The body carries both "name" and "groupId" so the server knows which group to
            // rename.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", grupName);
            jsonObject.put("groupId", groupId);
            OkGo.<BaseResponse<String>>post(API.TEACHER_UPDATE_GROUP_NAME)
                    .upJson(jsonObject)
                    .execute(new RequestCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {

                            hideLoading();
                            ToastUtil.showToastS("修改成功");

                            //发送广播
                            Intent intent = new Intent();
                            // Receivers registered for this action get the new name under
                            // "groupName".
                            intent.setAction("ModifyGroupNameIntentFilter");
                            intent.putExtra("groupName", grupName);
                            sendBroadcast(intent);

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

    /**
     * 更新姓名
     *
     * @param s
     */

    private void modifyName(String s) {

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", s);
            OkGo.<BaseResponse<String>>post(API.USER_UPDATE_NAME)
                    .upJson(jsonObject)
                    .execute(new RequestCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {


                            hideLoading();
                            Intent intent = new Intent();
                            // Returns savename rather than s, so the caller receives the name
                            // without the 老师 suffix.
                            intent.putExtra("modificationName", savename);
                            setResult(RESULT_OK, intent);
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
}
