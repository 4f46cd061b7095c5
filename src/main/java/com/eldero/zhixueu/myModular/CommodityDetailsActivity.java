/*
 * Shows one points-mall item passed in by the previous screen and lets the user pick a quantity
 * with two step buttons. It then submits an exchange request through ServiceFactory. The item
 * fields and the chosen quantity string live in fields shared by the step listeners, the network
 * callback and both dialogs. On status 200 the remaining points are computed as the passed-in
 * score minus quantity times price. A success dialog then either returns the new stock and points
 * to the caller with RESULT_OK or opens CommodityXiangQingActivity. Any other status shows the
 * server's message in a failure dialog.
 */
package com.eldero.zhixueu.myModular;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.bean.CheckBean;
import com.eldero.zhixueu.bean.JenFenShangChengBean;
import com.eldero.zhixueu.http.ServiceFactory;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 积分商城-商品详情页（商品详情）的界面
 */
public class CommodityDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private Button button;
    private ImageView back, image;
    private AlertDialog alertDialog, alertDialog1;
    private TextView commodityIntegralJifen, shuzi, shangpin, content_xiangqing;
    private ImageButton addbt, subbt;
    private EditText edt;
    /**
     * numString holds the quantity text as last read from the edit box. The success callback and
     * dialogs reuse it for the points sum, the returned stock and the next screen.
     */
    private String picture, goods_name, numm, id, score, content1, price, numString, trim, shibai;

    /**
     * Points left after a successful exchange; set in onResponse and returned to the caller when
     * the success dialog is closed.
     */
    private int zhongjifen;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_commoditydetails;
    }

    @Override
    public void initData() {
        initView();
    }

    private void initView() {
        context = this;
        back = (ImageView) findViewById(R.id.commodity_back);
        image = (ImageView) findViewById(R.id.commodity_image);
        shangpin = (TextView) findViewById(R.id.commodity_shangpin);
        shuzi = (TextView) findViewById(R.id.commodityintegral_shuzi);
        button = (Button) findViewById(R.id.commodity_button);
        commodityIntegralJifen = (TextView) findViewById(R.id.commodity_integral_jifen);
        addbt = (ImageButton) findViewById(R.id.addbt);
        subbt = (ImageButton) findViewById(R.id.subbt);
        content_xiangqing = (TextView) findViewById(R.id.commodity_content);
        edt = (EditText) findViewById(R.id.commodity_edt);

        back.setOnClickListener(this);
        button.setOnClickListener(this);
        button.setEnabled(true);

        addbt.setOnClickListener(new OnButtonClickListener());
        subbt.setOnClickListener(new OnButtonClickListener());

        edt.addTextChangedListener(new OnTextChangeListener());
        // With TYPE_NULL the box is given no input type, so the quantity is meant to change
        // through the two step buttons.
        edt.setInputType(InputType.TYPE_NULL);

        //从上一个界面获取数据，赋值到控件上
        Intent intent = getIntent();
        if (intent != null) {
            //获取上个界面传来的对象
            JenFenShangChengBean.RecordBean data = intent.getParcelableExtra("recordBean");
            // The item arrives as a Parcelable under "recordBean", while the user's current points
            // come as a separate string extra "score".
            picture = data.getPicture();
            goods_name = data.getGoods_name();
            numm = data.getNum();
            id = data.getId();
            score = intent.getStringExtra("score");
            content1 = data.getContent();
            price = data.getPrice();

            // The picture field is a path appended to a fixed host to build the image URL.
            LoadImage.loadPicture(context, "http://test.admin.example/" + picture ,image);
            shangpin.setText(goods_name);
            // shuzi shows the stock count numm, which the success dialog later reduces by the
            // exchanged quantity.
            shuzi.setText(numm);
            content_xiangqing.setText(content1);
            commodityIntegralJifen.setText(price);
        }
    }

    /**
     * Runs after every text change, including the setText calls made by the step buttons. It warns
     * only when the text parses to a negative number; otherwise it hides the caret.
     */
    class OnTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable edt_text) {

            String numString = edt_text.toString();
            if (numString != null && !numString.equals("")) {
                // Empty text is skipped above, so only non-empty text reaches parseInt.
                int numInt = Integer.parseInt(numString);
                if (numInt < 0) {
                    ToastUtils.showShort(context, "请输入一个大于0的数字");
                } else {
                    // The caret is moved to the end and focus is cleared so the box looks like a
                    // display rather than an input field.
                    edt.setSelection(edt.getText().toString().length());
                    edt.clearFocus();
                    edt.setCursorVisible(false);
                }
            }
        }
    }

    /**
     * 商品立即兑换数量编辑框的加减数量的点击事件
     */
    class OnButtonClickListener implements View.OnClickListener {
        /**
         * Working count for one click, parsed from the box again on each click, so no value
         * carries over between clicks.
         */
        private int num1;

        @Override
        public void onClick(View v) {
            numString = edt.getText().toString();
            // An empty box is set to "0" instead of being stepped, so the first click on an empty
            // field only initialises it.
            if (numString != null && !numString.equals("")) {
                switch (v.getId()) {
                    // addbt lowers the count by one and does nothing at 0. For example, 3 becomes
                    // 2, and 1 becomes 0. Reaching 0 disables addbt and the exchange button and
                    // swaps addbt's background.
                    case R.id.addbt:

                        trim = edt.getText().toString().trim();
                        num1 = Integer.valueOf(trim);

                        if (num1 != 0) {

                            num1--;

                            // Reached only when the box already held a negative number; the box
                            // text is then left as it was and a toast is shown.
                            if (num1 < 0) {
                                num1--;
                                ToastUtils.showShort(context, "请输入一个大于0的数字");
                            } else {
                                // This setText fires OnTextChangeListener, which hides the caret
                                // again, so the two lines after it repeat that step.
                                edt.setText(String.valueOf(num1));
                                trim = edt.getText().toString().trim();
                                edt.clearFocus();
                                edt.setCursorVisible(false);
                            }
                            if (num1 == 0) {
                                addbt.setEnabled(false);
                                button.setEnabled(false);
                                Drawable drawable = getBaseContext().getResources().getDrawable(R.drawable.zhihui_jianqu_xin);
                                addbt.setBackgroundDrawable(drawable);
                            }
                        }
                        break;
                    // subbt raises the count by one; for example, 0 becomes 1. Any positive result
                    // re-enables addbt and the exchange button and restores addbt's normal
                    // background.
                    case R.id.subbt:
                        trim = edt.getText().toString().trim();
                        Integer.parseInt(trim);
                        num1 = Integer.valueOf(trim);
                        num1++;
                        // Only a box holding a value below -1 is still negative after the
                        // increment; the text is then kept and a toast is shown.
                        if (num1 < 0) {
                            num1++;
                            ToastUtils.showShort(context, "请输入一个大于0的数字");
                        } else {
                            edt.setText(String.valueOf(num1));
                            trim = edt.getText().toString().trim();
                            edt.clearFocus();
                            edt.setCursorVisible(false);
                        }
                        if (num1 > 0) {
                            addbt.setEnabled(true);
                            button.setEnabled(true);
                            Drawable drawable = getBaseContext().getResources().getDrawable(R.drawable.jianqu_wd);
                            addbt.setBackgroundDrawable(drawable);
                        }
                        break;
                }
            } else {
                edt.setText("0");
            }
        }

    }

    /**
     * Back closes the screen without a result; the exchange button starts the request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commodity_back:
                finish();
                break;
            case R.id.commodity_button://立即兑换
                duihuan();

                break;
        }
    }

    /**
     * Parses the box as the amount and rejects zero or less with a toast. Otherwise it sends the
     * item id, name and quantity string to getduihuan, passing empty strings for the other three
     * arguments.
     */
    private void duihuan() {
        numString = edt.getText().toString();
        Integer amount = Integer.valueOf(numString);
        if (amount <= 0) {
            ToastUtils.showShort(context, "请选择兑换数量!");
        } else {
            ServiceFactory.getInstance().getduihuan("", id, goods_name, numString, "", "").enqueue(new Callback<CheckBean>() {
                @Override
                public void onResponse(Call<CheckBean> call, Response<CheckBean> response) {
                    // Status 200 means the exchange succeeded. Any other status shows the body's
                    // list text in the failure dialog. A response that arrives after the screen
                    // closed shows nothing.
                    if (isFinishing()) {
                        return;
                    }
                    // A response without a body is reported with a toast only, and no dialog
                    // appears.
                    if (response.body() == null) {
                        ToastUtils.showShort(context, "请求失败");
                    } else if (response.body().getStatus() == 200) {
                        // Remaining points = score − quantity × unit price. For example, score
                        // 500, quantity 2 and price 120 give 500 − 240 = 260. All three strings
                        // must parse as integers.
                        Integer i = Integer.valueOf(score);
                        Integer integer = Integer.valueOf(numString);
                        Integer in = Integer.valueOf(price);

                        int shijian = integer * in;
                        zhongjifen = i - shijian;
                        showDialog();
                    } else {
                        // getList carries the server's failure text, which shibaiDialog displays.
                        shibai = response.body().getList();
                        shibaiDialog();
                    }
                }

                @Override
                public void onFailure(Call<CheckBean> call, Throwable t) {
                    // Transport failures get only a toast; the user stays on this screen with the
                    // chosen quantity intact.
                    ToastUtils.showShort(context, "网络请求失败");
                }
            });

        }
    }

    private void showDialog() {
        // The dialog is shown first, then its window content is replaced with the custom layout
        // and the buttons are looked up on that window; shibaiDialog follows the same order.
        alertDialog = new AlertDialog.Builder(this, R.style.common_dialog_style).create();
        alertDialog.show();

        Window window = alertDialog.getWindow();

        window.setContentView(R.layout.commodity_dialog_layout);

        setDialogWindowAttr1(alertDialog, context);

        //查看订单详情
        TextView chaKan = (TextView) window.findViewById(R.id.shangpinxiangqing_chengguan_chakan);
        //关闭
        TextView guanBi = (TextView) window.findViewById(R.id.shangpinxiangqing_chengguan_guanbi);

        guanBi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                //返回上一个界面
                Intent intent = new Intent();
                // Remaining stock is the original count minus the exchanged quantity; for example,
                // 10 − 2 gives 8. It is returned together with zhongjifen under RESULT_OK.
                Integer num = Integer.valueOf(numm);
                Integer string = Integer.valueOf(numString);
                intent.putExtra("shangPinNum", num - string);//商品剩余数量
                intent.putExtra("zhongjifen", zhongjifen);
                setResult(RESULT_OK, intent);

                finish();
            }
        });

        chaKan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The next screen receives display values only, all as strings except type. With
                // type 1, its back button opens CommodityActivity.
                Intent intent = new Intent(context, CommodityXiangQingActivity.class);
                intent.putExtra("shangpin_name", goods_name);
                intent.putExtra("shangpin_tupian", picture);
                intent.putExtra("shangpin_jifen", price);
                intent.putExtra("shangpin_num", numString);
                intent.putExtra("shangpin_xiangqing", content1);
                //type=1的时候关闭回到商城界面
                intent.putExtra("type", 1);
                startActivityByIntent(intent, true);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows the failure text held in shibai. Closing it only dismisses the dialog, so the user
     * stays here and can try again.
     */
    private void shibaiDialog() {
        alertDialog1 = new AlertDialog.Builder(this, R.style.common_dialog_style).create();
        alertDialog1.show();

        Window window = alertDialog1.getWindow();

        window.setContentView(R.layout.commodity_shibaidialog_layout);

        setDialogWindowAttr1(alertDialog1, context);

        //关闭
        TextView guanBi = (TextView) window.findViewById(R.id.shangpinxiangqing_shibai_guanbi);
        TextView tishiziti = (TextView) window.findViewById(R.id.textView5);
        tishiziti.setText(shibai);

        guanBi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
            }
        });
    }

    /**
     * Dismisses any dialog still open so it is not left attached to the window of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        if (alertDialog1 != null) {
            alertDialog1.dismiss();
        }
    }
}
