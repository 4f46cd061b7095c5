/*
 * Confirms a login by scanned QR code. The scanned value arrives in the "erweima" extra. Tapping
 * confirm sends it, with two empty strings, through ServiceFactory.webLoging. A status of 1 closes
 * the screen; any other status shows the body's getList() text as a toast. The back button simply
 * finishes the activity.
 */
package com.eldero.zhixueu.activity;

import android.content.Intent;
import android.view.View;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.Register;
import com.eldero.zhixueu.http.ServiceFactory;
import com.eldero.zhixueu.utils.LogUtil;
import com.eldero.zhixueu.utils.ToastUtils;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  扫码登陆的界面
 */
public class ScavengingLoginActivity extends BaseActivity implements View.OnClickListener {

    private OkHttpClient mHttpClient;
    /**
     * The scanned value from the intent. It is null when the extra is missing, and it is still
     * sent as it is.
     */
    private String erweima;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_scavenging_login;
    }

    @Override
    public void initData() {
        findViewById(R.id.scavenging_back).setOnClickListener(this);
        findViewById(R.id.confirm_login).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent!=null){
            erweima=intent.getStringExtra("erweima");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scavenging_back:
                finish();
                break;
            case R.id.confirm_login:
                // Each tap enqueues a new asynchronous request, so repeated taps send repeated
                // login requests.
                ServiceFactory.getInstance().webLoging("","",erweima).enqueue(new Callback<Register>() {
                    @Override
                    public void onResponse(Call<Register> call, Response<Register> response) {
                        // A null body (for example on an HTTP error status) is reported to the
                        // user and the screen stays open.
                        if (response.body() == null) {
                            LogUtil.e("okHttp", "code=" + response.code());
                            ToastUtils.showShort(ScavengingLoginActivity.this, "登录失败：" + response.code());
                            return;
                        }
                        LogUtil.e("okHttp",response.body().toString());
                        // Appending "" turns the status into a string, so the check works whether
                        // getStatus returns a number or a string: 1 becomes "1" and matches.
                        if("1".equals(response.body().getStatus()+"")){
                            finish();
                        }else {
                            ToastUtils.showShort(ScavengingLoginActivity.this,response.body().getList());
                        }
                    }

                    @Override
                    public void onFailure(Call<Register> call, Throwable t) {
                        // A network failure is only logged. The user sees no message and the
                        // screen stays open.
                        LogUtil.e("okHttp",t.toString());
                    }
                });
                break;
        }
    }
}
