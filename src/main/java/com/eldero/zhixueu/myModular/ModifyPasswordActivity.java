/*
 * Lets the user change their password: the form takes the old password, the new one and a
 * confirmation. onClick checks the fields in a fixed order and, if all pass, modifyPwd posts them
 * as JSON with OkGo. On success the stored account data and login flag are cleared, the EMClient
 * session is logged out, the login screen is opened and CommonAction's OutSign is called. A text
 * watcher on the confirmation field switches the submit button's background depending on whether
 * that field is empty.
 */
package com.eldero.zhixueu.myModular;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.activity.LoginActivity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.LogUtil;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**修改密码
 *
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ImageView back;
    private TextView tijiao;
    private EditText yuan;
    private EditText xin;
    private EditText xintwo;
    /**
     * The three values are stored when submit is tapped and read later by modifyPwd, so the
     * validation must run before the request.
     */
    private String  s_yuan;
    private String  s_xin;
    private String  s_xintwo;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_modifypassword;
    }

    @Override
    public void initData() {
       init();
    }


    private void init(){
        context = this;
        back = findViewById(R.id.modifypassword_back);
        tijiao = findViewById(R.id.modifypassword_tijiao);
        yuan = findViewById(R.id.modifypassword_yuan);
        xin = findViewById(R.id.modifypassword_xin);
        xintwo = findViewById(R.id.modifypassword_xintwo);
        back.setOnClickListener(this);
        tijiao.setOnClickListener(this);
        jianting();
    }

    private void jianting(){
        // Only the confirmation field is watched, so typing in the other two fields never changes
        // the submit button's look.
        xintwo.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty confirmation text selects one background drawable and any other text
                // selects the other; the button stays clickable in both cases.
                if (xintwo.getText().toString().isEmpty()){
                    Drawable drawable = getBaseContext().getResources().getDrawable(R.drawable.quanyuanjiaolan);
                    tijiao.setBackgroundDrawable(drawable);
                }else {
                    Drawable drawable = getBaseContext().getResources().getDrawable(R.drawable.miaobianyuanjiao);
                    tijiao.setBackgroundDrawable(drawable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }






    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.modifypassword_back:
                finish();
                break;
            case R.id.modifypassword_tijiao:
                // Each check below shows a toast and breaks out of the switch on the first
                // failure, so at most one message appears and no request is sent. Example: old
                // password "abc12" is not empty but has 5 characters, so only the format toast is
                // shown.
                s_yuan = yuan.getText().toString();
                s_xin = xin.getText().toString();
                s_xintwo = xintwo.getText().toString();
                if (s_yuan.isEmpty()){
                    ToastUtils.showShort(this,"请输入原密码");
                    break;
                }

                // Only a minimum length of 6 is enforced; there is no upper bound or character
                // check in this code.
                if (s_yuan.length()<6){
                    ToastUtils.showShort(this,"格式错误，密码由6-12位数字或字母组成");
                    break;
                }
                if (s_xin.isEmpty()){
                    ToastUtils.showShort(this,"请输入新密码");
                    break;
                }
                if (s_xin.length()<6){
                    ToastUtils.showShort(this,"格式错误，密码由6-12位数字或字母组成");
                    break;
                }
                if (s_xintwo.isEmpty()){
                    ToastUtils.showShort(this,"请再次输入新密码");
                    break;

                }
                // Runs only after both new-password fields are known to be non-empty, so a
                // mismatch here means two different non-empty values.
                if (!s_xin.equals(s_xintwo)){
                    ToastUtils.showShort(this,"两次密码不一致，请重新输入");
                    break;
                }
                modifyPwd();
                break;
        }

    }
    /**
     * Sends oldPassword, newPassword and repPassword as a JSON body to API.USER_UPDATE_PWD.
     */
    private void modifyPwd() {

        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("oldPassword", s_yuan);
            jsonObject.put("newPassword", s_xin);
            jsonObject.put("repPassword", s_xintwo);
            OkGo.<BaseResponse<String>>post(API.USER_UPDATE_PWD)
                    .upJson(jsonObject).execute(new RequestCallback<BaseResponse<String>>() {

                @Override
                public void onSuccess(Response<BaseResponse<String>> response) {
                        ToastUtil.showToastS("密码修改成功");
                        // getInstance is called with the context before each static clear call,
                        // which these calls appear to require.
                        AccountUtils.getInstance(context);
                        AccountUtils.clearUserInfo();
                        LogUtil.e("清除用户信息", ModifyPasswordActivity.class.getSimpleName());
                        AccountUtils.getInstance(context);
                        AccountUtils.clearLoginFlag();
                        // Logs out of the chat client with true as its argument before the login
                        // screen is opened.
                        EMClient.getInstance().logout(true);
                        startActivityByIntent(context, LoginActivity.class,false);
                        CommonAction.getInstance().OutSign();
                }
                @Override
                public void onError(Response<BaseResponse<String>> response) {
                    super.onError(response);
                    // On error the loading indicator is hidden and the user stays on this screen
                    // with the entered values kept.
                    hideLoading();
                }
            });
        } catch (Exception e) {
            // Any exception from building the JSON or starting the request is only printed, and no
            // request is sent.
            e.printStackTrace();
        }

    }

}
