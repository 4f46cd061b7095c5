/*
 * Screen for adding a reward item to a class: pick an icon from a 4-column grid, enter a name and
 * a score, and save through a Retrofit call. The chosen icon is kept in preferences under
 * Constant.AUTO_UPDATE rather than in a field. The icon callback writes it there and the save
 * click reads it back. On save, the stored drawable id is mapped to its backend code through the
 * parallel icons and numbers arrays. The screen closes only when the server answers status 200.
 */
package com.eldero.zhixueu.myModular;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.eldero.zhixueu.Interface.CallbackInterface;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.adapter.MypulsAdapter;
import com.eldero.zhixueu.bean.TuiChuDengLuBean;
import com.eldero.zhixueu.http.ServiceFactory;
import com.eldero.zhixueu.utils.Constant;
import com.eldero.zhixueu.utils.LogUtil;
import com.eldero.zhixueu.utils.SPDataUtils;
import com.eldero.zhixueu.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 给班级（"class_one_id"）添加一个奖励项：选图标、填名称和分值后保存。
 */
public class AddAnExpressionActiviyt extends BaseActivity implements CallbackInterface, View.OnClickListener {

    // 图标与后台编号一一对应（同 MyGradeAdapter 的对照，编号 6 没有图标）
    private final int[] icons = {R.drawable.bangzhu_0, R.drawable.huaer_1, R.drawable.jiangpa_2, R.drawable.jushou_3,
            R.drawable.sikao_4, R.drawable.suibian_5, R.drawable.tinghua_7, R.drawable.tuandui_8, R.drawable.xigua_9,
            R.drawable.zhuyili_10, R.drawable.kaoshimanfen_11, R.drawable.zouyemanfen_12};
    /**
     * numbers runs parallel to icons by index: numbers[i] is the code for icons[i], so both arrays
     * must keep the same length and order.
     */
    private final String[] numbers = {"0", "1", "2", "3", "4", "5", "7", "8", "9", "10", "11", "12"};
    private MypulsAdapter adapter;
    private EditText name, score;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_expression;
    }

    @Override
    public void initData() {
        name = findViewById(R.id.add_expression_name);
        score = findViewById(R.id.add_expression_score);
        RecyclerView iconList = findViewById(R.id.add_expression_icons);
        // Four icons per row.
        iconList.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new MypulsAdapter(this, icons);
        // The adapter reports icon taps back through CallbackInterface, which lands in
        // OnImageClICKlisten.
        adapter.setCallbackInterface(this);
        iconList.setAdapter(adapter);
        findViewById(R.id.add_expression_back).setOnClickListener(this);
        findViewById(R.id.add_expression_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only back and save register this listener, so any click that is not back is treated as
        // save.
        if (v.getId() == R.id.add_expression_back) {
            finish();
            return;
        }
        // Falls back to bangzhu_0 when no value is stored, and bangzhu_0 maps to code "0".
        int resID = (Integer) SPDataUtils.get(this, Constant.AUTO_UPDATE, R.drawable.bangzhu_0);
        String pic = numbers[0];
        // A linear search maps the drawable id to its code. For example, tinghua_7 sits at index 6
        // and gives "7", because code 6 has no icon. If nothing matches, pic stays "0".
        for (int i = 0; i < icons.length; i++) {
            if (icons[i] == resID) pic = numbers[i];
        }
        // Name and score are trimmed but not checked here. The server's reply decides whether they
        // are accepted.
        ServiceFactory.getInstance()
                .getpulsjia("", getIntent().getStringExtra("class_one_id"), name.getText().toString().trim(), score.getText().toString().trim(), pic)
                .enqueue(new Callback<TuiChuDengLuBean>() {
                    @Override
                    public void onResponse(Call<TuiChuDengLuBean> call, Response<TuiChuDengLuBean> response) {
                        // A null body, as Retrofit gives for a non-2xx reply, is shown as a save
                        // failure.
                        if (response.body() == null) {
                            ToastUtils.showShort(AddAnExpressionActiviyt.this, "保存失败");
                            return;
                        }
                        if (response.body().getStatus() == 200) {
                            finish();
                        } else {
                            // For any status other than 200, the body's list value is shown as the
                            // error text.
                            ToastUtils.showShort(AddAnExpressionActiviyt.this, response.body().getList());
                        }
                    }

                    @Override
                    public void onFailure(Call<TuiChuDengLuBean> call, Throwable t) {
                        LogUtil.e("失败", t.toString());
                        ToastUtils.showShort(AddAnExpressionActiviyt.this, "保存失败");
                    }
                });
    }

    /**
     * 点选图标：记为选中（Constant.AUTO_UPDATE），刷新标记
     */
    @Override
    public void OnImageClICKlisten(View view, int position) {
        // Stores the drawable id, not the backend code; onClick maps it to the code at save time.
        // notifyDataSetChanged redraws every cell.
        SPDataUtils.put(this, Constant.AUTO_UPDATE, icons[position]);
        adapter.notifyDataSetChanged();
    }

    /**
     * Left empty: this screen reacts only to icon taps.
     */
    @Override
    public void OnItemClickBack(int position) {
    }

    @Override
    public void onImageClickBig(View view, String srcPath, int index) {
    }
}
