/*
 * Shows one item's picture, name, quantity, description and price, all taken as extras from the
 * opening Intent, and allows nothing to be changed. The back button returns the shangPinNum it
 * received to the caller with RESULT_OK, so the caller gets a result even though nothing here
 * alters it.
 */
package com.eldero.zhixueu.myModular;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.utils.LoadImage;

/**
 * 商品详情页
 */

public class ShangPinXiangQingActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ImageView back;
    private TextView shangpin;
    private TextView edt;
    private TextView shuzi;
    private ImageView image;
    private TextView integralJifenXiangqing;
    private String picture;
    private String goods_name;
    private String numm;
    private String trim;
    private String score;
    /**
     * Read from the Intent and sent back unchanged when the page is left through the back button.
     */
    private int shangPinNum;


    @Override
    public int getLayoutResource() {
        return R.layout.activity_sangpinxiangqing;
    }
    @Override
    public void initData() {
        shangpin = (TextView) findViewById(R.id.shangpin_xiangqing);
        edt = (TextView) findViewById(R.id.edt_xiangqing);
        shuzi = (TextView) findViewById(R.id.shuzi_wenzi_xiangqing);
        integralJifenXiangqing = (TextView) findViewById(R.id.integral_jifen_xiangqing);
        back = (ImageView) findViewById(R.id.back_xiangqing);
        image = (ImageView) findViewById(R.id.image_xiangqing);
        context = this;
        back.setOnClickListener(this);
        Inten();
    }

    private void Inten() {
        Intent intent = getIntent();
        picture = intent.getStringExtra("picture");
        goods_name = intent.getStringExtra("goods_name");
        numm = intent.getStringExtra("num");
        trim = intent.getStringExtra("content");
        score = intent.getStringExtra("score");
        // Defaults to 0 when the extra is missing, and that 0 is what goes back to the caller.
        shangPinNum = intent.getIntExtra("shangPinNum", 0);
        String price = intent.getStringExtra("price");
        LoadImage.loadPicture(this, "http://test.admin.app.example/"+picture, image);
        shangpin.setText(goods_name);
        shuzi.setText(trim);
        // The quantity is shown after an x, so a num extra of 2 displays as x 2.
        edt.setText("x " + numm);
        // The price string is displayed exactly as passed, with no unit added.
        integralJifenXiangqing.setText(price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_xiangqing:
                //将商品数量传回上个页面
                Intent intent=new Intent();
                // The result carries the same shangPinNum that was read in Inten.
                intent.putExtra("shangPinNum",shangPinNum);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
