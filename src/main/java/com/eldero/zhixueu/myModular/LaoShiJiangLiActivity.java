/*
 * Shows a screen whose back button closes it and whose other button, when tapped, changes its own
 * text to a fixed label. Both clicks go through one onClick, which tells the two views apart by
 * id; the image and text fields are bound but never changed here.
 */
package com.eldero.zhixueu.myModular;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;

public class LaoShiJiangLiActivity extends BaseActivity implements View.OnClickListener {


    private ImageView back;
    private ImageView image;
    private TextView shangpin;
    private TextView shuzi;
    private TextView name;
    private Button button;

    @Override
    public int getLayoutResource() {
        return R.layout.laoshijiangli;
    }

    @Override
    public void initData() {
        init();
    }

    private void init() {
        back = findViewById(R.id.laoshijiangli_back);
        image = findViewById(R.id.laoshijiangli_image);
        shangpin = findViewById(R.id.laoshijiangli_shangpin);
        shuzi = findViewById(R.id.laoshijiangli_shuzi);
        name = findViewById(R.id.laoshijiangli_name);
        button = findViewById(R.id.laoshijiangli_button);
        // The activity is the click listener for both views, and onClick switches on the view id.
        back.setOnClickListener(this);
        button.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.laoshijiangli_back:
                finish();
                break;
            case R.id.laoshijiangli_button:
                // Only the button label changes; no request is sent and nothing else on the screen
                // is updated.
                button.setText("已领取");
                break;
        }
    }
}
