/*
 * Lets a signed-in user replace their phone number in two steps: request a verification code for
 * the new number, then submit the number with the code. Both requests go through OkGo and show a
 * loading indicator while they run. A successful code request starts a one-minute countdown on the
 * code button. A successful change clears the stored account and login flag, logs out the chat
 * client and sends the user to LoginActivity. The onClick handlers read the fields into s_phone
 * and s_yanzhengma before either request method runs.
 */
package com.eldero.zhixueu.myModular;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.activity.LoginActivity;
import com.eldero.zhixueu.bean.LoginEntity;
import com.eldero.zhixueu.bean.VerificationCodeEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.EditTextUtils;
import com.eldero.zhixueu.utils.LogUtil;
import com.eldero.zhixueu.utils.MyCountDownTimer;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class ChangePhoneAcyivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ImageView back;
    private EditText editText_yanzhengma;
    private TextView textView_yanzhengma,anniu;
    private EditText editText_phone;
    private String s_phone;
    private String s_yanzhengma;
    private MyCountDownTimer mCountDownTimerUtils;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_changephone;
    }

    @Override
    public void initData() {
        init();
    }

    private void init() {
        context=this;
        back= (ImageView) findViewById(R.id.my_changephone_back);
        editText_yanzhengma= (EditText) findViewById(R.id.my_changephone_edittext_yanzhengma);
        textView_yanzhengma= (TextView) findViewById(R.id.my_changephone_textview_yanzhengma);
        editText_phone= (EditText) findViewById(R.id.my_changephone_editview_phone);
        anniu= (TextView) findViewById(R.id.my_changephone_text_anniu);
        // 60000 ms total in 1000 ms steps gives 60 one-second ticks on the code-request TextView.
        mCountDownTimerUtils = new MyCountDownTimer(textView_yanzhengma, 60000L, 1000L);

        back.setOnClickListener(this);
        anniu.setOnClickListener(this);
        textView_yanzhengma.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown before the activity is torn down, so it does not keep running for
        // a finished screen.
        mCountDownTimerUtils.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.my_changephone_back:
                finish();
                break;
            case R.id.my_changephone_textview_yanzhengma:
                s_phone= editText_phone.getText().toString();
                // Emptiness is checked before format, so an empty field gets the enter-number
                // prompt rather than the wrong-number one.
                if(s_phone.isEmpty()){
                ToastUtils.showShort(context,  "请输入手机号");
            }else if(!EditTextUtils.isChinaPhoneLegal(s_phone)){
                ToastUtils.showShort(context,  "请输入正确的手机号");
            }else{
                    //获取验证码接口
                    getVerifiCode();
                }
                break;
            case R.id.my_changephone_text_anniu:
                s_yanzhengma= editText_yanzhengma.getText().toString();
                s_phone= editText_phone.getText().toString();
                // The checks run in this order: phone empty, code empty, phone format. Only the
                // first failure is shown, and the code itself is never format-checked.
                if(s_phone.isEmpty()){
                ToastUtils.showShort(context,  "请输入手机号");
            }else if(s_yanzhengma.isEmpty()){
                ToastUtils.showShort(context,  "请输入验证码");
            }else if(!EditTextUtils.isChinaPhoneLegal(s_phone)){
                ToastUtils.showShort(context,  "请输入正确的手机号");
            }else {
                    changePhone(s_phone,s_yanzhengma);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 获取验证码
     */
    public void getVerifiCode() {
        showLoading();
        // The account parameter is s_phone, which onClick assigned just before this call. The
        // countdown starts only when the request succeeds.
        OkGo.<BaseResponse<VerificationCodeEntity>>get(API.USER_UPDATE_PHONE_CODE)//
                .params("account", s_phone)
                .params("type", 6)
                .execute(new RequestCallback<BaseResponse<VerificationCodeEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<VerificationCodeEntity>> response) {
                        mCountDownTimerUtils.start();
                        hideLoading();
                    }

                    @Override
                    public void onError(Response<BaseResponse<VerificationCodeEntity>> response) {
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

    /**
     * 修改手机号
     */
    private void changePhone(String phone, String code) {
        showLoading();
        try {
            JSONObject jsonObject = new JSONObject();
            // getInstance is called with the context before each use of the static AccountUtils
            // methods in this class.
            AccountUtils.getInstance(context);
            // The account field is the currently stored login phone, not the new number. The new
            // number and the code go in their own fields.
            jsonObject.put("account", AccountUtils.getLoginPhone());
            jsonObject.put("newPhone", phone);
            jsonObject.put("verCode", code);
            OkGo.<BaseResponse<LoginEntity>>post(API.USER_UPDATE_PHONE)//
                    .upJson(jsonObject)
                    .execute(new RequestCallback<BaseResponse<LoginEntity>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<LoginEntity>> response) {
                            // The old session ends here: user info and the login flag are cleared,
                            // the chat client logs out, LoginActivity opens and CommonAction's
                            // OutSign runs. The user must then sign in again.
                            ToastUtil.showToastS("更换成功");
                            AccountUtils.getInstance(context);
                            AccountUtils.clearUserInfo();
                            LogUtil.e("清除用户信息","ChangePhoneActivity");
                            //清除登录标识
                            AccountUtils.getInstance(context);
                            AccountUtils.clearLoginFlag();
                            EMClient.getInstance().logout(true);
                            startActivityByIntent(context, LoginActivity.class, false);
                            CommonAction.getInstance().OutSign();
                        }

                        @Override
                        public void onError(Response<BaseResponse<LoginEntity>> response) {
                            super.onError(response);
                            hideLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
