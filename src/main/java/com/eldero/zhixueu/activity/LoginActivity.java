/*
 * Signs a user in by phone and password, then loads the user's profile, signs into the Hyphenate
 * chat client unless it is already signed in, stores the account locally and opens MainActivity.
 * denglujiekou validates the input and posts the credentials; its success callback stores the
 * token and calls getUserInfo, whose success paths end in My(). A server status of "10017" on
 * login diverts to a change-password dialog that leads to ForgetThePassword. The loading indicator
 * shown before the login request is hidden on each error branch, on each outcome of the chat
 * sign-in and in onDestroy.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.ClassEntity;
import com.eldero.zhixueu.bean.LoginEntity;
import com.eldero.zhixueu.bean.UserInfoEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.EditTextUtils;
import com.eldero.zhixueu.utils.LogUtil;
import com.eldero.zhixueu.utils.SPDataUtils;
import com.eldero.zhixueu.utils.ThreadUtils;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.eldero.zhixueu.views.dialog.UpdatePwdDialog;
import com.example.network.callback.RequestCallback;
import com.example.network.exception.ResultException;
import com.example.network.model.BaseResponse;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout login_login;
    private TextView my_denglu;//登陆
    private EditText login_username, login_password;
    private TextView my_wangjimima;
    private TextView weChatLogin;//wechat登录

    private Context context;
    /**
     * Profile from USER_INFO; the chat login callback reads it later, so it is held in a field
     * rather than a local.
     */
    private UserInfoEntity userInfoEntity;//用户信息对象
    private String string_phone;
    private String string_password;

    @Override
    public int getLayoutResource() {
        return R.layout.login_activity;
    }

    @Override
    public void initData() {

        init();
    }

    private void init() {
        context = this;
        // Registers this activity in the CommonAction singleton's activity list.
        CommonAction.getInstance().addActivity(this);
        weChatLogin = findViewById(R.id.wei_chat_login);
        login_login = (RelativeLayout) findViewById(R.id.login_login);
        my_denglu = (TextView) findViewById(R.id.login_denglu);
        my_wangjimima = findViewById(R.id.logo_wangjimima);
        login_username = findViewById(R.id.login_username);
        login_password = findViewById(R.id.login_password);

        weChatLogin.setOnClickListener(this);
        login_login.setOnClickListener(this);
        my_denglu.setOnClickListener(this);
        my_wangjimima.setOnClickListener(this);


        //回填上次登录的手机号
        AccountUtils.getInstance(this);
        // The last signed-in phone is prefilled and the cursor is placed after its last digit via
        // setSelection(length); getInstance(this) is called ahead of each static AccountUtils
        // call, as everywhere in this file.
        if(!TextUtils.isEmpty(AccountUtils.getLoginPhone())){

            AccountUtils.getInstance(this);
            login_username.setText(AccountUtils.getLoginPhone());

            AccountUtils.getInstance(this);
            login_username.setSelection(AccountUtils.getLoginPhone().length());

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_login:
                // The login_login area opens InformationActivity, while the login_denglu button is
                // the one that signs in.
                startActivityByIntent(context, InformationActivity.class, false);
                break;
            case R.id.login_denglu:
                denglujiekou();

                break;
            case R.id.logo_wangjimima:
                startActivityByIntent(context, ForgetThePassword.class, false);
                break;
            case R.id.wei_chat_login:
                // The WeChat button only shows a toast; no sign-in is started.
                Toast.makeText(this, "wechat登录开始", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * 登录接口
     */
    private void denglujiekou() {

        // Checks run in order, and the first failure shows its toast and stops: empty phone, empty
        // password, phone format per EditTextUtils.isChinaPhoneLegal, then connectivity. For
        // example, a valid phone with an empty password reports the password even when the device
        // is offline.
        string_phone = login_username.getText().toString();
        string_password = login_password.getText().toString();

        if (string_phone.isEmpty()) {
            ToastUtils.showShort(context, "请输入手机号");
        } else if (string_password.isEmpty()) {
            ToastUtils.showShort(context, "请输入密码");
        }else if(!EditTextUtils.isChinaPhoneLegal(string_phone)){
            ToastUtils.showShort(context, "请输入正确的手机号");
        }else if(!CommonUtils.isNetWorkConnected(this)){
            ToastUtils.showShort(context, "当前无网络");
        }
        else {
            // Loading is shown only once all checks pass, so each later failure path has to hide
            // it.
            showLoading();

            try {

                // The body is JSON with "account" and "password" keys; JSONObject.put declares a
                // checked JSONException, which the catch below handles by logging and hiding the
                // loader.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("account", string_phone);
                jsonObject.put("password", string_password);

                PostRequest<BaseResponse<LoginEntity>> post = OkGo.<BaseResponse<LoginEntity>>post(API.USER_LOGIN)
                        .upJson(jsonObject);

                post.execute(new RequestCallback<BaseResponse<LoginEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<LoginEntity>> response) {
                        AccountUtils.getInstance(LoginActivity.this);
                        // The token is kept both in AccountUtils and in shared storage under "tk"
                        // before the profile request is sent.
                        AccountUtils.setToken(response.body().data.token);
                        // token存本地
                        SPDataUtils.put(LoginActivity.this, "tk", response.body().data.token);

                        getUserInfo();
                    }

                    @Override
                    public void onError(Response<BaseResponse<LoginEntity>> response) {
                        hideLoading();
                        // Only a ResultException carries a server status; status "10017" opens the
                        // change-password dialog, and any other failure goes to RequestCallback's
                        // own onError handling.
                        if (response.getException() instanceof ResultException) {
                            String resultCode = ((ResultException) response.getException()).getStatus();
                            if ("10017".equals(resultCode)) {
                                showDialog();
                            } else
                                super.onError(response);
                         }else {
                            super.onError(response);
                      }
                   }
                });
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                hideLoading();
            }
        }

    }


    //获取个人信息
    private void getUserInfo() {
        OkGo.<BaseResponse<UserInfoEntity>>get(API.USER_INFO).execute(new RequestCallback<BaseResponse<UserInfoEntity>>() {
            @Override
            public void onSuccess(Response<BaseResponse<UserInfoEntity>> response) {

                // The profile is used only if it has at least one class; otherwise login stops
                // with a toast and the user stays on this screen.
                userInfoEntity = response.body().data;

                if (userInfoEntity != null && !userInfoEntity.classList.isEmpty()) {
                    //判断之前是否登录环信成功
                    if (EMClient.getInstance().isLoggedInBefore()) {
                        LogUtil.e("main", "之前登录聊天服务器成功！");

                        hideLoading();
                        if (userInfoEntity != null && userInfoEntity.classList != null) {
                            // Every class with isHead == 1 gets isShow set, and when none has it
                            // the first class is shown instead. E.g. isHead values [0,1,1] set
                            // isShow on the second and third, while [0,0] sets it on the first
                            // only; get(0) cannot fail here because the list was checked as
                            // non-empty.
                            boolean hasHead = false;
                            for (ClassEntity classEntity : userInfoEntity.classList) {
                                if (classEntity.isHead == 1) {
                                    classEntity.isShow = true;
                                    hasHead = true;
                                }
                            }
                            if (!hasHead) {
                                userInfoEntity.classList.get(0).isShow = true;
                            }
                        }

                        AccountUtils.getInstance(LoginActivity.this);
                        // Stored user data is cleared first and then rewritten from this profile:
                        // the phone, the login flag, then the whole user object.
                        AccountUtils.clearUserInfo();
                        LogUtil.e("清除用户信息","LoginActivity");

                        AccountUtils.getInstance(LoginActivity.this);
                        AccountUtils.setLoginPhone(userInfoEntity.phone);

                        AccountUtils.getInstance(LoginActivity.this).setIsLogin();
                        AccountUtils.getInstance(LoginActivity.this);
                        AccountUtils.saveUser(userInfoEntity);

                        My();

                    } else {

                        //环信登录
                        if (!TextUtils.isEmpty(userInfoEntity.huanxinId)) {
                        EMClient.getInstance().login(userInfoEntity.huanxinId, userInfoEntity.huanxinId, new EMCallBack() {

                            @Override
                            public void onSuccess() {
                                hideLoading();

                                // On chat sign-in success, groups and conversations are loaded
                                // first, then the same isShow marking and account storage as in
                                // the already-signed-in branch follow.
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                                LogUtil.e("main", "登录聊天服务器成功！");

                                if (userInfoEntity != null && userInfoEntity.classList != null) {

                                    boolean hasHead = false;
                                    for (ClassEntity classEntity : userInfoEntity.classList) {

                                        if (classEntity.isHead == 1) {
                                            classEntity.isShow = true;
                                            hasHead = true;
                                        }

                                    }
                                    if (!hasHead) {
                                        userInfoEntity.classList.get(0).isShow = true;
                                    }

                                }
                                AccountUtils.getInstance(LoginActivity.this);
                                AccountUtils.clearUserInfo();
                                LogUtil.e("清除用户信息","LoginActivity");
                                AccountUtils.getInstance(LoginActivity.this);
                                AccountUtils.setLoginPhone(userInfoEntity.phone);

                                AccountUtils.getInstance(LoginActivity.this).setIsLogin();
                                AccountUtils.getInstance(LoginActivity.this);
                                AccountUtils.saveUser(userInfoEntity);
                                My();
                            }

                            @Override
                            public void onProgress(int progress, String status) {

                            }

                            @Override
                            public void onError(int code, final String message) {
                                hideLoading();
                                // The failure toast is posted through ThreadUtils.runOnMainThread;
                                // the chat error message is only logged, not shown.
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToastS("登录失败,请稍后重试");
                                    }
                                });
                                LogUtil.e("登录聊天服务器失败", message.toString());
                                }
                            });
                   } else {
                        // An empty huanxinId leaves no chat account to sign into, so login ends
                        // here with a toast.
                        hideLoading();
                        ToastUtil.showToastS("获取环信id为空");
                    }


                    }
                } else {
                    // Reached when the profile is null or has no classes.
                    hideLoading();
                    ToastUtil.showToastS("获取班级失败,请联系客服");
                }
            }

            @Override
            public void onError(Response<BaseResponse<UserInfoEntity>> response) {
                hideLoading();
                super.onError(response);
            }
        });

    }


    /**
     * Opens MainActivity, passing true where the other navigations in this file pass false.
     */
    private void My() {
        startActivityByIntent(context, MainActivity.class, true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //登录返回10017时弹出修改密码提示
    public void showDialog() {
        // Touching outside does not close the dialog; its back() callback dismisses it and opens
        // ForgetThePassword.
        final UpdatePwdDialog dialog = new UpdatePwdDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCallBackListener(new UpdatePwdDialog.CallBackListener() {
            @Override
            public void back() {
                dialog.dismiss();
                startActivityByIntent(context, ForgetThePassword.class, false);
            }

        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the loading indicator so it is not left showing when the activity is destroyed
        // while a request or the chat sign-in is still in progress.
        hideLoading();
    }
}
