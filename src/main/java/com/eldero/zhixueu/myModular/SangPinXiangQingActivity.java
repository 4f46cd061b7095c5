/*
 * Shows one prize record received through the Intent and lets the user mark it as issued through a
 * server call. The Intent's isType decides whether the button can be pressed, and a status of 200
 * from the server disables it, reports isUpData to the caller with RESULT_OK and closes the page.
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
import com.eldero.zhixueu.bean.PrizeWeiBean;
import com.eldero.zhixueu.bean.TuiChuDengLuBean;
import com.eldero.zhixueu.http.ServiceFactory;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SangPinXiangQingActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ImageView back;
    private ImageView image;
    private TextView shangpin;
    private TextView edt;
    private TextView shuzi;
    private Button button;
    private TextView commodityIntegralJifen;
    /**
     * Set once from the Intent in Inten and later supplies the id for the issue request.
     */
    private PrizeWeiBean.RecordBean prizeWeiBeanRecordBean;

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
            prizeWeiBeanRecordBean = intent.getParcelableExtra("prizeWeiBeanRecordBean");
            int isType = intent.getIntExtra("isType", -1);
            // Only isType 0 leaves the button active; any other value, including the -1 used when
            // the extra is missing, shows it as already issued and disables it.
            if (isType == 0) {
                button.setText("未发放");
                button.setEnabled(true);
            } else {
                button.setText("已发放");
                button.setEnabled(false);
            }
            LoadImage.loadPicture(context, "http://test.admin.app.example/" + prizeWeiBeanRecordBean.getPicture(), image);
            shangpin.setText(prizeWeiBeanRecordBean.getGoods_name());
            edt.setText("x " + prizeWeiBeanRecordBean.getNum());
            commodityIntegralJifen.setText(prizeWeiBeanRecordBean.getPrice() + "  积分");
            // The text is read back after setText, so for a price of 30 the string passed on is
            // the number followed by two spaces and the two-character unit, together with those
            // two characters and a color.
            String s = commodityIntegralJifen.getText().toString();
            setTVColor(s, '积', '分', R.color.text_colot_959ea6, commodityIntegralJifen);
            shuzi.setText(prizeWeiBeanRecordBean.getContent());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commodity_back_xiangqing:
                finish();
                break;
            case R.id.commodity_button_xiangqing:
                // The request is sent with the id of the record shown on this page; the button
                // stays enabled while it runs.
                ServiceFactory.getInstance().getfafangdingdan(prizeWeiBeanRecordBean.getId()).enqueue(new Callback<TuiChuDengLuBean>() {
                    @Override
                    public void onResponse(Call<TuiChuDengLuBean> call, Response<TuiChuDengLuBean> response) {
                        // A response without a body counts as a failed request and the page stays
                        // open.
                        if (response.body() == null) {
                            ToastUtils.showShort(context, "请求失败");
                        } else if (response.body().getStatus() == 200) {
                            // On status 200 the button is disabled before finishing, and the
                            // caller receives RESULT_OK with isUpData set to true so it can reload
                            // its list.
                            button.setText("已发放");
                            button.setEnabled(false);
                            Intent intent = new Intent();
                            intent.putExtra("isUpData", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // For any other status the message the server put in its list field is
                            // shown, and the page stays open with the button enabled.
                            ToastUtils.showShort(context, response.body().getList());
                        }
                    }

                    @Override
                    public void onFailure(Call<TuiChuDengLuBean> call, Throwable t) {
                        ToastUtils.showShort(context, "网络请求失败");
                    }
                });
                break;
        }
    }

}
