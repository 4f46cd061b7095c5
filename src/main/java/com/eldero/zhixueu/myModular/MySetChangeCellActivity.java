/*
 * First step of changing the phone number. It shows the saved login phone masked, sends a
 * verification code to it, and opens ChangePhoneAcyivity once the code is accepted. The unmasked
 * number is kept in s_phone, and both requests send it as account with type 5. A successful code
 * request starts a 60-second countdown bound to the get-code label, and onDestroy cancels that
 * countdown.
 */
package com.eldero.zhixueu.myModular;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.bean.VerificationCodeEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.ButtonUtils;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.MyCountDownTimer;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 更换手机号
 */

public class MySetChangeCellActivity extends BaseActivity implements View.OnClickListener{
    private TextView phone, textView_yanzhengma,anniu;
    private EditText editText_yanzhengma;
    /**
     * s_phone holds the real number read before masking; s_yanzhengma is the last code the user
     * entered.
     */
    private String s_phone,s_yanzhengma;
    private int code;//验证码
    private Context context;
    private MyCountDownTimer mCountDownTimerUtils;
    @Override
    public int getLayoutResource() {
        return R.layout.activity_my_set_changecell;
    }

    @Override
    public void initData() {
        init();
    }

    private void init() {
        context=this;
        ImageView back = (ImageView) findViewById(R.id.my_set_changecell_back);  //返回

        phone = (TextView) findViewById(R.id.my_set_changecell_textview_phone);     //旧手机号
        editText_yanzhengma = (EditText)findViewById(R.id.my_set_changecell_edittext_yanzhengma);    //输入验证码
        textView_yanzhengma = (TextView) findViewById(R.id.my_set_changecell_textview_yanzhengma);  //获取验证码
        anniu = (TextView) findViewById(R.id.my_set_changecell_text_anniu);     //下一步

        // Runs for 60000 ms with a tick every 1000 ms. It is started only after the server accepts
        // a code request.
        mCountDownTimerUtils = new MyCountDownTimer(textView_yanzhengma, 60000, 1000); //验证码

        shoujihao();
        back.setOnClickListener(this);
        textView_yanzhengma.setOnClickListener(this);
        anniu.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no tick reaches the label after the activity is
        // gone.
        mCountDownTimerUtils.cancel();
        super.onDestroy();
    }

    //旧手机号
    private void shoujihao() {
        phone.setText(AccountUtils.getInstance(MySetChangeCellActivity.this).getLoginPhone());
        // Read back from the view before masking, so s_phone keeps the full number while the view
        // later shows the masked one.
        s_phone = phone.getText().toString();
        // An empty number, or one of 6 characters or fewer, is shown unmasked.
        if (TextUtils.isEmpty(s_phone)||s_phone.length() <= 6) {
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s_phone.length(); i++) {
                char c = s_phone.charAt(i);
                //判断是否为指定的字符
                if (i >= 3 && i <= 6) {
                    sb.append('*');
                } else {
                    sb.append(c);
                }
            }
            phone.setText(sb.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_set_changecell_back:   //返回
                finish();
                break;
            case R.id.my_set_changecell_textview_yanzhengma:    //获取验证码
                // Connectivity is checked first; when offline, only a toast is shown and no
                // request is sent.
                if (CommonUtils.isNetWorkConnected(MySetChangeCellActivity.this)){
                    getVerifiCode();
                }else {
                    ToastUtil.showToast("网络不给力,请检查网络连接");
                }
                break;
            case R.id.my_set_changecell_text_anniu: //下一步
                // isFastDoubleClick filters rapid repeat taps on the next button, so one tap sends
                // one check.
                if (!ButtonUtils.isFastDoubleClick(R.id.my_set_changecell_text_anniu)){
                    s_yanzhengma = editText_yanzhengma.getText().toString();
                    if (s_yanzhengma.isEmpty()){
                        ToastUtils.showShort(context,"请输入验证码");
                    }else {
                        checkCode(s_yanzhengma);
                    }
                }
                break;
        }
    }

    //验证code
    private void checkCode(String code) {
        // Sends the full phone, type 5 and the typed code; only a success moves on to the next
        // screen.
        OkGo.<BaseResponse<String>>get(API.USER_CHECK_CODE)
              .params("account", s_phone)
              .params("type", 5)
              .params("verCode", code).execute(new RequestCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                startActivityByIntent(context,ChangePhoneAcyivity.class,false);
            }

            @Override
            public void onError(Response<BaseResponse<String>> response) {
                super.onError(response);
                hideLoading();
            }
        });
    }

    /**
     * 获取验证码
     */
    public void getVerifiCode() {
        // An empty s_phone means no saved login phone, so only a toast is shown.
        if (!TextUtils.isEmpty(s_phone)) {   //true 不是空
            showLoading();
            OkGo.<BaseResponse<VerificationCodeEntity>>get(API.USER_UPDATE_PHONE_CODE)
                  .params("account", s_phone)
                  .params("type", 5)
                  .execute(new RequestCallback<BaseResponse<VerificationCodeEntity>>() {
                      @Override
                      public void onSuccess(Response<BaseResponse<VerificationCodeEntity>> response) {
                          hideLoading();
                          // The countdown starts only on success, so a failed request leaves the
                          // timer idle.
                          mCountDownTimerUtils.start();
                      }
                      @Override
                      public void onError(Response<BaseResponse<VerificationCodeEntity>> response) {
                          super.onError(response);
                          hideLoading();
                      }
                  });
        } else {
            ToastUtil.showToastS("缺少手机号");
        }
    }
}
