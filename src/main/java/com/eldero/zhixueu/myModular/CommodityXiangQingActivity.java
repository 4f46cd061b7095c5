/*
 * Read-only view of an item just exchanged, filled from the string extras sent by
 * CommodityDetailsActivity's success dialog. The integer type extra records which screen opened it
 * and decides where back goes: 1 opens CommodityActivity, any other value just finishes.
 */
package com.eldero.zhixueu.myModular;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.utils.LoadImage;

/**
 * 积分商城  -兑换成功之后的界面,可再次查看商品详情
 */
public class CommodityXiangQingActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private Button button;
    private ImageView back, image;
    private TextView commodityIntegralJifen, shuzi, shangpin, edt;
    private String picture;
    private String goods_name;
    private String numm;
    private String id;
    private String score;
    /**
     * Defaults to -1 when the extra is absent, which makes back a plain finish.
     */
    private int type;// 判断该activity是从哪个页面跳转过来的

    @Override
    public int getLayoutResource() {
        return R.layout.activity_commodxiangqing;
    }

    @Override
    public void initData() {
        init();
    }

    private void init() {
        context = this;
        back = (ImageView) findViewById(R.id.commodity_back_xiangqing);
        image = (ImageView) findViewById(R.id.commodity_image_xiangqing);
        shangpin = (TextView) findViewById(R.id.commodity_shangpin_xiangqing);
        edt = (TextView) findViewById(R.id.commodity_edt_xiangqing);
        shuzi = (TextView) findViewById(R.id.commodity_shuzi_wenzi_xiangqing);
        button = (Button) findViewById(R.id.commodity_button_xiangqing);

        back.setOnClickListener(this);
        button.setOnClickListener(this);

        commodityIntegralJifen = (TextView) findViewById(R.id.commodity_integral_jifen_xiangqing);
        Inten();
    }

    private void Inten() {
        Intent intent = getIntent();
        if (intent != null) {
            picture = intent.getStringExtra("shangpin_tupian");
            goods_name = intent.getStringExtra("shangpin_name");
            numm = intent.getStringExtra("shangpin_num");
            // The id field receives the item description sent under "shangpin_xiangqing", and
            // shuzi displays it.
            id = intent.getStringExtra("shangpin_xiangqing");
            score = intent.getStringExtra("shangpin_jifen");
            type = intent.getIntExtra("type", -1);

            // The picture extra is a relative path, so the same fixed host prefix as the details
            // screen is added.
            LoadImage.loadPicture(context, "http://test.admin.example/" + picture ,image);
            shangpin.setText(goods_name);
            // Quantity is shown with an "x " prefix; for example, "2" displays as "x 2".
            edt.setText("x " + numm);
            commodityIntegralJifen.setText(score);
            shuzi.setText(id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back image has a case; clicks on the button registered in init fall through
            // without effect.
            case R.id.commodity_back_xiangqing:
                //若从确认兑换界面跳转过来则返回积分商城界面
                if (type == 1) {
                    startActivityByIntent(context, CommodityActivity.class, true);//关闭&&跳转回到商品界面
                } else {
                    finish();
                }
                break;
        }
    }
}
