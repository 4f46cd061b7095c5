/*
 * Screen whose only behaviour is a back button: init wires that button to onClick, which finishes
 * the activity.
 */
package com.eldero.zhixueu.myModular;

import android.view.View;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;

/**
 * 清除缓存
 */

public class MySetClearCacheActivity extends BaseActivity implements View.OnClickListener{
    @Override
    public int getLayoutResource() {
        return R.layout.activity_my_set_clearcache;
    }

    @Override
    public void initData() {
        init();
    }

    private void init() {
        // The view is not kept in a field; only its click listener is needed.
        findViewById(R.id.my_set_clearcache_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_set_clearcache_back:
                finish();
                break;
        }
    }
}
