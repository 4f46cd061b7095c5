/*
 * Collects the details for a new account (phone number, SMS verification code, password, nickname
 * and school), verifies the code with the server, and then opens the next filling screen with
 * everything gathered. initData finds the views and routes every click through onClick, which
 * fetches a code, validates the form, opens the school search or closes the screen. The chosen
 * school's name and id come back through onActivityResult; schoolId waits in a field until
 * checkCode copies it into the entity it passes on.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.RegisterUserTempEntity;
import com.eldero.zhixueu.bean.VerificationCodeEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.EditTextUtils;
import com.eldero.zhixueu.utils.MyCountDownTimer;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 信息填写
 */
public class InformationActivity extends BaseActivity  implements View.OnClickListener{
    private ImageView imageBack;
    private EditText zhuceEditShoujihao,zhuceEditName,zhuceEditYanzhengma,zhuceEditMima;
    private TextView titleText,xiayibu,huoquyanzhenmaBtn,zhuceEditXuaixiao;
    private RelativeLayout xuanzexuexiao;
    private AlertDialog alertDialog;
    private MyCountDownTimer mCountDownTimerUtils;
    /**
     * Filled by xiayibu and onActivityResult; schoolId stays null until a school is returned from
     * the search screen.
     */
    private String shoujihao, yanzhenma, mima, userName, schoolId;
    private Context context;

    @Override
    public int getLayoutResource() {
        return R.layout.information_activity;
    }

    @Override
    public void initData() {
        context = this;
        imageBack = (ImageView) findViewById(R.id.forgetthepassword_back);
        titleText = (TextView) findViewById(R.id.forgetthepassword_title_text);
        xiayibu = (TextView) findViewById(R.id.forgetthepassword_xiayibu);
        zhuceEditShoujihao = (EditText) findViewById(R.id.zhuce_edit_shoujihao);
        huoquyanzhenmaBtn = (TextView) findViewById(R.id.zhuce_button);
        zhuceEditYanzhengma = (EditText) findViewById(R.id.zhuce_edit_yanzhengma);
        zhuceEditMima = (EditText)findViewById(R.id.zhuce_edit_mima);
        zhuceEditName = (EditText) findViewById(R.id.zhuce_edit_name);
        zhuceEditXuaixiao = (TextView)findViewById(R.id.zhuce_edit_xuaixiao);
        xuanzexuexiao = (RelativeLayout)findViewById(R.id.xuanzexuexiao);
        // Counts down on the code button for 60000 ms in 1000 ms ticks; it is started only after a
        // code request succeeds.
        mCountDownTimerUtils = new MyCountDownTimer(huoquyanzhenmaBtn, 60000, 1000);
        CommonAction.getInstance().addActivity(this);
        //---------------------------------------------
        imageBack.setOnClickListener(this);
        xiayibu.setOnClickListener(this);
        huoquyanzhenmaBtn.setOnClickListener(this);
        xuanzexuexiao.setOnClickListener(this);
        //---------------------------------------------
        titleText.setText("信息填写");
        xiayibu.setText("下一步");
        EditTextUtils.setEditextMax(zhuceEditName,10,"输出昵称超出限制字数");
    }

    /*
   下一步
 */
    private void xiayibu() {
        shoujihao = zhuceEditShoujihao.getText().toString();
        yanzhenma = zhuceEditYanzhengma.getText().toString();
        mima = zhuceEditMima.getText().toString();
        String xuexiao = zhuceEditXuaixiao.getText().toString();
        userName = zhuceEditName.getText().toString();
        // A character class of ASCII and full-width punctuation, so find() is true if the nickname
        // holds any one of them: "Tom_1" passes because underscore is not listed, while "Tom.1" is
        // rejected.
        String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(userName);
        // Checks run in this order and the first failure shows one toast and stops, so checkCode
        // is reached only when every check passes.
        if (shoujihao.isEmpty()){
            ToastUtils.showShort(context,"请输入手机号！");
        }else if (!EditTextUtils.isChinaPhoneLegal(shoujihao)){
            ToastUtils.showShort(context,"请输入正确的手机号！");
        }else if(yanzhenma.isEmpty()){
            ToastUtils.showShort(context,"请输入验证码！");
        }else if(mima.isEmpty()){
            ToastUtils.showShort(context,"请输入密码！");
        }else if(mima.length()<6){
            ToastUtils.showShort(context,"格式错误，密码由6-12位数字或字母组成");
        }else if (userName.isEmpty()) {
            ToastUtils.showShort(context,"请输入用户名！");
        } else if(m.find()){
            ToastUtils.showShort(context,"请输入合法的用户名！");
        } else if (xuexiao.isEmpty()) {
            ToastUtils.showShort(context,"请选择学校！");
        } else {
            checkCode(shoujihao, yanzhenma, mima, userName, schoolId);
        }
    }

    /*
    校验验证码
    */
    private void checkCode(final String phone, final String code, final String pwd, final String name, final String schoolId) {
        // Both callbacks hide the loading indicator, so it is cleared on success and on error.
        showLoading();
        OkGo.<BaseResponse<String>>get(API.USER_CHECK_CODE)
                .params("account", phone)
                .params("type", 1)
                .params("verCode", code)
                .execute(new RequestCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        hideLoading();
                        // Navigation happens only in onSuccess, so a failed code check keeps the
                        // user on this screen with the form intact.
                        Intent intent = new Intent(InformationActivity.this, InformationFillingActivity.class);
                        RegisterUserTempEntity userInfo = new RegisterUserTempEntity();
                        userInfo.phone = phone;
                        userInfo.code = code;
                        userInfo.pwd = pwd;
                        // The nickname gets "老师" appended, so "王" is passed on as "王老师".
                        userInfo.name = name + "老师";
                        userInfo.schoolId = schoolId;
                        // putExtra accepts the entity only because it is Serializable or
                        // Parcelable; the next screen reads it under the key "userInfo".
                        intent.putExtra("userInfo", userInfo);
                        startActivity(intent);
                    }
                    @Override
                    public void onError(Response<BaseResponse<String>> response) {
                        // The base callback's error handling runs first, then the loading
                        // indicator is hidden.
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forgetthepassword_back:
                finish();
                break;
            case R.id.forgetthepassword_xiayibu:
                xiayibu();
                break;
            case R.id.zhuce_button:
                // Checks connectivity before requesting a code, so no request or loading indicator
                // starts while offline.
                if (CommonUtils.isNetWorkConnected(this)) {
                    getCode();
                } else {
                    ToastUtil.showToast("网络不给力,请检查网络连接");
                }
                break;
            case R.id.xuanzexuexiao:
                getSchools();
                break;
            default:
                break;

        }
    }

    /*
   学校搜索
  */
    private void getSchools() {
        // Request code 1 is the value onActivityResult matches when the search screen returns.
        startActivityForResult(new Intent(this, SearchSchoolActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 from request 1 is accepted; any other result, such as leaving the
        // search screen without choosing, keeps the previous school name and id.
        if (requestCode == 1 && resultCode == 2) {
            zhuceEditXuaixiao.setText(data.getStringExtra("school_name"));
            schoolId = data.getStringExtra("school_id");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it stops ticking on the button after the screen is destroyed.
        mCountDownTimerUtils.cancel();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /*
   获取验证码
  */
    private void getCode() {
        // The number is trimmed and checked with CommonUtils.isTel here, while xiayibu uses the
        // untrimmed text and EditTextUtils.isChinaPhoneLegal.
        String phone = zhuceEditShoujihao.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(context, "请输入手机号");
        } else if (!CommonUtils.isTel(phone)) {
            ToastUtils.showShort(context, "请输入正确的手机号");
        } else {
            showLoading();
            OkGo.<BaseResponse<VerificationCodeEntity>>get(API.USER_REGISTER_CODE)
                    .params("account", phone)
                    .params("type", 1)
                    .execute(new RequestCallback<BaseResponse<VerificationCodeEntity>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<VerificationCodeEntity>> response) {
                            hideLoading();
                            // The countdown starts only on a successful request, and any code
                            // typed earlier is cleared so the new one must be entered.
                            mCountDownTimerUtils.start();
                            ToastUtils.showShort(context, "获取验证码成功");
                            if (zhuceEditYanzhengma != null) {
                                zhuceEditYanzhengma.setText("");
                            }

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
