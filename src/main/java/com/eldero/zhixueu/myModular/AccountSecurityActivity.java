/*
 * Account security screen with three tappable rows. Back closes it, and the other two open the
 * phone-change and password-change screens. The activity is the single click listener for all
 * three views, registered in initData.
 */
package com.eldero.zhixueu.myModular;

import android.view.View;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;

/**
 * 账号安全：更换手机号、修改密码
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutResource() {
        return R.layout.activity_account_security;
    }

    @Override
    public void initData() {
        findViewById(R.id.account_security_back).setOnClickListener(this);
        findViewById(R.id.account_security_changecell).setOnClickListener(this);
        findViewById(R.id.account_security_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Any id other than these three does nothing.
        switch (v.getId()) {
            case R.id.account_security_back:
                finish();
                break;
            case R.id.account_security_changecell:
                startActivityByIntent(this, MySetChangeCellActivity.class, false);
                break;
            case R.id.account_security_password:
                startActivityByIntent(this, ModifyPasswordActivity.class, false);
                break;
        }
    }
}
