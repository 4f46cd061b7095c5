/*
 * Read-only view of an item the user has already received. It uses the same layout and extra keys
 * as CommodityXiangQingActivity, but reads no type extra, so back always just finishes. The action
 * button is relabelled to mark the item as received.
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
 * 积分商城  -已经领过的商品的详情界面（只能查看）
 */
public class CommodityXiangQing_yilingquActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private Button button;
    private ImageView back, image;
    private TextView commodityIntegralJifen, shuzi, shangpin, edt;
    private String picture;
    private String goods_name;
    private String numm;
    private String id;
    private String score;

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
        // Only the label changes; the button keeps this class as its click listener, which has no
        // case for it.
        button.setText("已领取");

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

            // The picture extra is a relative path joined to the fixed image host.
            LoadImage.loadPicture(context, "http://test.admin.example/" + picture ,image);
            shangpin.setText(goods_name);
            // Quantity is shown with an "x " prefix; for example, "3" displays as "x 3".
            edt.setText("x " + numm);
            commodityIntegralJifen.setText(score);
            shuzi.setText(id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commodity_back_xiangqing:

                finish();
                break;
        }
    }
}
