/*
 * Settings screen where each row opens a web page, the feedback screen or the account security
 * screen, clears the cache, or logs out. The cache size is read once at start and shown. Clearing
 * the cache keeps the session: the token, saved phone, login flag and user object are read before
 * CacheUtil.clearAllCache and written back after it. Logout posts to the logout endpoint. Whether
 * that call succeeds or fails, it then wipes local user data and the login flag, logs out of
 * EMClient, opens LoginActivity and calls CommonAction.OutSign. On destroy the current day is
 * stored as the last exit time.
 */
package com.eldero.zhixueu.myModular;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.activity.BaseWebViewActivity;
import com.eldero.zhixueu.activity.LoginActivity;
import com.eldero.zhixueu.bean.UserInfoEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.util.CacheUtil;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.LogUtil;
import com.eldero.zhixueu.utils.SPDataUtils;
import com.eldero.zhixueu.utils.ToastUtil;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registers itself in initData with the CommonAction singleton, the same one whose OutSign is
 * called after logout.
 */
public class MySetActivity extends BaseActivity implements View.OnClickListener
      {
    private Context context;

    private ImageView mySetBack;
    /**
     * xianyouhuancun gets no click listener; it only displays the current cache size.
     */
    private TextView announcement,//系统公告
          usinghelp,//使用帮助
          feedback, //问题反馈
          changecell, //更换手机
          clearcache, //清除缓存
          aboutus, //关于我们
          signout, //退出
          xianyouhuancun;//现有缓存
    @Override
    public int getLayoutResource() {
        return R.layout.activity_my_set;
    }

    @Override
    public void initData() {
        CommonAction.getInstance().addActivity(this);
        init();
    }

    private void init() {
        context = this;
        announcement = (TextView) findViewById(R.id.my_set_xitonggonggao);
        usinghelp = (TextView) findViewById(R.id.my_set_shiyongbangzhu);
        feedback = (TextView) findViewById(R.id.my_set_wentifankui);
        changecell = (TextView) findViewById(R.id.my_set_genghuanshouji);
        clearcache = (TextView) findViewById(R.id.my_set_qingchuhuancun);
        aboutus = (TextView) findViewById(R.id.my_set_guanyuwomen);
        signout = (TextView) findViewById(R.id.my_set_tuichu);
        xianyouhuancun = (TextView) findViewById(R.id.my_set_xianyouhuancun);
        mySetBack = (ImageView)findViewById(R.id.my_set_back);




        // Every row except the cache-size label routes to the single onClick switch below.
        mySetBack.setOnClickListener(this);
        announcement.setOnClickListener(this);
        usinghelp.setOnClickListener(this);
        feedback.setOnClickListener(this);
        changecell.setOnClickListener(this);
        clearcache.setOnClickListener(this);
        aboutus.setOnClickListener(this);
        signout.setOnClickListener(this);
        // The cache size is computed once here. Afterwards it changes only when a clear sets the
        // label to a fixed text.
        Obtain();
    }
    /*获取缓存*/
    private void Obtain(){
        // getTotalCacheSize may throw; a failure is only printed, and the label keeps its layout
        // text.
        try {
            xianyouhuancun.setText(CacheUtil.getTotalCacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_set_xitonggonggao:
                // The three web rows all open BaseWebViewActivity and differ only in the
                // "webViewHttp" URL and "webViewTitle" extras.
                Intent intent = new Intent(this, BaseWebViewActivity.class);
                intent.putExtra("webViewHttp", "http://admin.example/home/install/notice");
                intent.putExtra("webViewTitle", "系统公告");
                startActivityByIntent(intent, false);
                break;
            case R.id.my_set_shiyongbangzhu:
                Intent intent1 = new Intent(this, BaseWebViewActivity.class);
                intent1.putExtra("webViewHttp", "http://admin.example/home/install/help");
                intent1.putExtra("webViewTitle", "使用帮助");
                startActivityByIntent(intent1, false);
                break;
            case R.id.my_set_wentifankui:
                startActivityByIntent(this, MySetFeedBackActivity.class, false);
                break;
            case R.id.my_set_genghuanshouji:
                startActivityByIntent(this,AccountSecurityActivity.class,false);
                break;
            case R.id.my_set_qingchuhuancun:
                showNormalDialog1();
                break;
            case R.id.my_set_guanyuwomen:
                Intent intent2 = new Intent(this, BaseWebViewActivity.class);
                intent2.putExtra("webViewHttp", "http://admin.example/home/install/our");
                intent2.putExtra("webViewTitle", "关于我们");
                startActivityByIntent(intent2, false);
                break;
            case R.id.my_set_tuichu:
                tuichudenglujiekou();
                break;
            case R.id.my_set_back:
                finish();
                break;

        }
    }
    /*清除缓存*/
    private void showNormalDialog1() {
        // Cancel only dismisses the dialog; confirm runs the whole capture, clear and restore
        // sequence.
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
              .setTitle("清除缓存")
              .setMessage("你确定要清除缓存吗？")
              .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                  }
              })
              .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                      // getInstance(context) is called before each static AccountUtils call, and
                      // that pairing is kept throughout this class.
                      AccountUtils.getInstance(context);
                      // User and token are captured before clearAllCache so the session values can
                      // be written back once the cache is gone.
                      UserInfoEntity user = AccountUtils.getUser();
                      AccountUtils.getInstance(context);
                      String am = AccountUtils.getToken();
                      // If AccountUtils has no token, the copy stored under "tk" in SPDataUtils is
                      // used instead. The chosen value is then written back to both places.
                      if (TextUtils.isEmpty(am)) {
                          am = (String) SPDataUtils.get(context, "tk", "");

                      }
                      CacheUtil.clearAllCache(context);
                      AccountUtils.getInstance(context);
                      AccountUtils.setToken(am);
                      SPDataUtils.put(MySetActivity.this, "tk", am);
                      AccountUtils.getInstance(context);
                      AccountUtils.setLoginPhone(user.phone);
                      // The login flag is set again explicitly, so the user stays logged in after
                      // the clear.
                      AccountUtils.getInstance(context).setIsLogin();
                      AccountUtils.getInstance(context);
                      AccountUtils.saveUser(user);
                      Toast.makeText(context, "缓存已清理", Toast.LENGTH_SHORT).show();

                      try {
                          // The label is set to the fixed text "0 K" rather than measured again.
                          xianyouhuancun.setText("0 K");
                      } catch (Exception e) {
                          e.printStackTrace();
                      }

                  }
              }).create();//创建对话框
        alertDialog.show();
        // The buttons are coloured after show(), because AlertDialog only returns its buttons once
        // the dialog has been created by showing it.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.a2eb6e4));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.a2eb6e4));
    }

    
    /*安全退出登录*/
    private void tuichudenglujiekou(){
        // The loading indicator is hidden first in both callbacks.
        showLoading();
        OkGo.<BaseResponse<String>>post(API.USER_LOGOUT).execute(new RequestCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {
                hideLoading();
                AccountUtils.getInstance(context);
                AccountUtils.clearUserInfo();
                LogUtil.e("清除用户信息","MySetActivity");
                AccountUtils.getInstance(context);
                AccountUtils.clearLoginFlag();

                // The true argument asks EMClient to unbind the device token as it logs out.
                EMClient.getInstance().logout(true);
                startActivityByIntent(context, LoginActivity.class, false);
                CommonAction.getInstance().OutSign();

            }

            @Override
            public void onError(Response<BaseResponse<String>> response) {
                super.onError(response);
                hideLoading();
                // A failed request shows a toast but then runs the same local sign-out as a
                // success, so the user is signed out locally either way.
                ToastUtil.showToastS("退出失败");
                AccountUtils.getInstance(context);
                AccountUtils.clearUserInfo();
                LogUtil.e("清除用户信息","MySetActivity");
                AccountUtils.getInstance(context);
                AccountUtils.clearLoginFlag();

                EMClient.getInstance().logout(true);
                startActivityByIntent(context, LoginActivity.class, false);
                CommonAction.getInstance().OutSign();

            }
        });

    }
    /*返回键事件*/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    private void saveExitTime(String extiLoginTime) {
        // Stored in the private "LastLoginTime" preferences under the key "LoginTime"; apply
        // writes in the background.
        SharedPreferences.Editor sp = getSharedPreferences("LastLoginTime", MODE_PRIVATE).edit();
        sp.putString("LoginTime", extiLoginTime);
        sp.apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the date is kept, in yyyy-MM-dd form, so several exits on the same day write the
        // same value.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String todayTime = df.format(new Date());
        // Runs on every destroy, not only after logout.
        saveExitTime(todayTime);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
