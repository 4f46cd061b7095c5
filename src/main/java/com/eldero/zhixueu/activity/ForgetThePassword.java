/*
 * Resets a forgotten password through three network requests: ask for a verification code for a
 * phone number, check that code, then post the new password. The code button reads the phone
 * number and requests a code with type 2; on success a 60-second countdown starts on that button.
 * The next button checks the fields locally and calls checkCode, whose success chains straight
 * into forgetPwd, and a successful reset closes the activity. The loading indicator shown by
 * checkCode is not hidden on its success, so it stays up across both requests until forgetPwd's
 * callbacks hide it. onDestroy cancels the countdown.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.VerificationCodeEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.MyCountDownTimer;
import com.eldero.zhixueu.utils.StringUtils;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public class ForgetThePassword extends BaseActivity implements View.OnClickListener {
    private ImageView forgetthepasswordBack;//关闭Activity
    private TextView forgetthepasswordXiayibu;//下一步
    private EditText forgetthepasswordEditShoujihao;//手机号
    TextView      forgetthepasswordButton;//获取验证码
    private EditText forgetthepasswordEditMima;//密码
    private EditText forgetthepasswordEditMima2;//确认密码
    private EditText forgetthepasswordeditYanzhengma;
    private String username;
    /**
     * Bound to the code button in init with a 60000 ms total and a 1000 ms tick, so it runs 60
     * ticks; it is started only after a code request succeeds.
     */
    private MyCountDownTimer mCountDownTimerUtils;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_forgetthepassword;
    }

    @Override
    public void initData() {
        init();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where init never ran and no timer was created.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        super.onDestroy();
    }

    private Context context;

    private void init() {
        CommonAction.getInstance().addActivity(ForgetThePassword.this);
        context = this;
        //绑定组件
        forgetthepasswordBack = (ImageView) findViewById(R.id.forgetthepassword_back);
        forgetthepasswordXiayibu = (TextView) findViewById(R.id.forgetthepassword_xiayibu);
        forgetthepasswordEditShoujihao = (EditText) findViewById(R.id.forgetthepassword_edit_shoujihao);
        forgetthepasswordButton = (TextView) findViewById(R.id.forgetthepassword_button);
        // The timer is created after the button is found because it is built around that view.
        mCountDownTimerUtils = new MyCountDownTimer(forgetthepasswordButton,60000, 1000);
        forgetthepasswordEditMima = (EditText) findViewById(R.id.forgetthepassword_edit_mima);
        forgetthepasswordEditMima2 = (EditText) findViewById(R.id.forgetthepassword_edit_mima2);
        forgetthepasswordeditYanzhengma = (EditText) findViewById(R.id.forgetthepasswordedit_yanzhengma);
        //点击事件
        forgetthepasswordBack.setOnClickListener(this);
        forgetthepasswordXiayibu.setOnClickListener(this);
        forgetthepasswordButton.setOnClickListener(this);
    }

    /**
     * The network check comes first, so when offline no request is sent and no loading indicator
     * is shown; the phone text is read at tap time.
     */
    private void shouihaojiekou() {
        if (CommonUtils.isNetWorkConnected(this)) {
            username = forgetthepasswordEditShoujihao.getText().toString();
            // Type 2 is the same value checkCode sends as "type", so the code request and the code
            // check use the same type.
            getVerificationCode(username, 2);
        } else {
            ToastUtil.showToastS("网络错误，请检查您的网络连接！");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgetthepassword_back:
                //关闭Activity
                finish();
                break;
            case R.id.forgetthepassword_xiayibu:
                //下一步
                //1-输入框数据获取
                //2- 非空判断
                //3-验证验证码
                //4-修改密码

                String code = forgetthepasswordeditYanzhengma.getText().toString();
                String pwd = forgetthepasswordEditMima.getText().toString();
                String phone = forgetthepasswordEditShoujihao.getText().toString();
                String repwd = forgetthepasswordEditMima2.getText().toString();
                // The checks run in a fixed order (phone, code, password, length, confirmation,
                // match), and each failure shows one toast and returns, so only the first problem
                // is reported.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(context, "请输入手机号！");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort(context, "请输入验证码！");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShort(context, "请输入密码");
                    return;
                }
                // Only a minimum length is enforced: "abc12" (5 chars) is rejected, while "abc123"
                // (6 chars) passes.
                if (pwd.length() < 6) {
                    ToastUtils.showShort(context, "密码格式有误");
                    return;
                }
                if (TextUtils.isEmpty(repwd)) {
                    ToastUtils.showShort(context, "请再次输入密码");
                    return;
                }
                if (!repwd.equals(pwd)) {
                    ToastUtils.showShort(context, "两次密码不相符，请重新输入");
                    return;
                }

                // The phone format is not checked on this path; getVerificationCode is the only
                // place that calls isMobileNO.
                checkCode(phone, code, pwd, repwd);
                break;
            case R.id.forgetthepassword_button:
                //获取验证码

                shouihaojiekou();
                break;
            default:
                break;
        }

    }

    /**
     * 验证验证码
     *
     * @param phone
     * @param code
     * @param pwd
     * @param repwd
     */
    private void checkCode(final String phone, String code, final String pwd, final String repwd) {
        // Shown here but hidden only in onError below or in forgetPwd's callbacks, so the user
        // sees a single loading state for both requests.
        showLoading();
        OkGo.<BaseResponse<String>>get(API.USER_CHECK_CODE)
                .params("account", phone)
                .params("type", 2)
                .params("verCode", code)
                .execute(new RequestCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        // Reaching onSuccess is what triggers the reset; the response body is not
                        // read here, and the loading indicator is left for forgetPwd to hide.
                        forgetPwd(phone, pwd, repwd);
                    }

                    @Override
                    public void onError(Response<BaseResponse<String>> response) {
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

    //            上传数据到服务器
    private void forgetPwd(String phone, String pwd, String repwd) {
        // JSONObject.put declares the checked JSONException, which is why the body building is
        // wrapped in try/catch.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account", phone);
            jsonObject.put("newPassword", pwd);
            jsonObject.put("repPassword", repwd);
            OkGo.<BaseResponse<String>>post(API.USER_FORGET_PWD)
                    .upJson(jsonObject)
                    .execute(new RequestCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {
                            hideLoading();
                            ToastUtil.showToastS("修改密码成功");
                            // Closing the activity after the toast returns the user to the screen
                            // that opened it.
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


    //获取验证码

    private void getVerificationCode(String username, int type) {
        // An empty number is reported before the format check, and either failure returns without
        // showing the loading indicator or sending a request.
        if (TextUtils.isEmpty(username)) {

            ToastUtil.showToastS("请输入手机号");
        } else if (!StringUtils.isMobileNO(username)) {
            ToastUtil.showToastS("手机号格式有误");
        } else {
            showLoading();
            OkGo.<BaseResponse<VerificationCodeEntity>>get(API.USER_FORGET_CODE)
                    .params("account", username)
                    .params("type", type)
                    .execute(new RequestCallback<BaseResponse<VerificationCodeEntity>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<VerificationCodeEntity>> response) {
                            hideLoading();
                            // The countdown starts only after the server accepts the request, so a
                            // failed request leaves the button usable right away.
                            mCountDownTimerUtils.start();
                        }

                        @Override
                        public void onError(Response<BaseResponse<VerificationCodeEntity>> response) {
                            super.onError(response);
                            hideLoading();
                        }
                    });
        }
    }
}
