/*
 * Lets someone registering as a teacher choose one class as their head class from the classes
 * passed in, then submits the registration. initView reads the "userInfo" and "selectClassBean"
 * extras. listview_select binds each row's radio button to the class's isHead flag. onItemClick
 * toggles the flags and records the chosen id in headerId. Tapping the right bar requires a
 * non-empty headerId, then classzuce posts account, name, password and every class with a 1/0 head
 * flag. On success a toast is shown, LoginActivity is opened and CommonAction.finishOtherActivity
 * is called.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.GradeEntity;
import com.eldero.zhixueu.bean.LoginEntity;
import com.eldero.zhixueu.bean.RegisterUserTempEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.ToastUtil;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends com.eldero.zhixueu.activity.BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private Context context;
    private com.eldero.zhixueu.adapter.BaseListViewAdapter adapter;
    private ListView listView;
    private List<GradeEntity> selectClassBean;
    private TextView title, wancheng;
    private ImageView back;
    /**
     * Supplies the phone, name and password sent with the registration.
     */
    private RegisterUserTempEntity userTempEntity;
    //选中的班主任班级id
    private String headerId;

    public int getLayoutResource() {
        return R.layout.activity_selsct;
    }

    public void initData() {
        this.context = this;
        CommonAction.getInstance().addActivity(this);
        initView();
        listview_select();

    }


    private void initView() {
        back = (ImageView) findViewById(R.id.base_img_left_back);
        title = (TextView) findViewById(R.id.base_middle_bar);
        wancheng = (TextView) findViewById(R.id.base_right_bar);
        listView = (ListView) findViewById(R.id.selsct_listview);
        Intent intent;
        title.setText("选择班级");
        wancheng.setText("完成");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        wancheng.setOnClickListener(this);
        intent = getIntent();
        if (intent != null) {
            userTempEntity = (RegisterUserTempEntity) getIntent().getSerializableExtra("userInfo");
            // If the extra is absent, the list stays null and is handed to the adapter as null.
            selectClassBean = intent.getParcelableArrayListExtra("selectClassBean");
        }

    }

    private void listview_select() {
        adapter = new com.eldero.zhixueu.adapter.BaseListViewAdapter(this, selectClassBean, R.layout.listview_selectadapter) {
            @Override
            public void convert(com.eldero.zhixueu.holder.ViewHolder holder, Object o, int position) {
                GradeEntity data = (GradeEntity) o;
                holder.setText(R.id.list_select_text, data.name);
                RadioButton radbut = (RadioButton) holder.getView(R.id.list_select_radiobutton);
                // A focusable child would take the row's clicks, so this keeps taps reaching the
                // ListView's item listener.
                radbut.setFocusable(false);
                // The checked state is set from isHead on every bind because row views are reused.
                if (data.isHead) {
                    radbut.setChecked(true);
                } else {
                    radbut.setChecked(false);
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        //再次点击已选中的班级取消选择，否则只保留当前班级为选中
        if (selectClassBean.get(position).isHead) {
            // Tapping the checked class again unchecks it and sets headerId to "", which blocks
            // submission until another class is chosen.
            selectClassBean.get(position).isHead = false;
            headerId = "";
        } else {
            // Clears every flag before marking the tapped class, so after this branch exactly one
            // class is the head class.
            for (GradeEntity e : selectClassBean) {
                e.isHead = false;
            }
            selectClassBean.get(position).isHead = true;
            headerId = selectClassBean.get(position).id;
        }
        adapter.notifyDataSetChanged();
    }

    private void classzuce() {
        showLoading();

        try {
            // Builds one entry per class. For example, with classes a, b and c and b chosen, this
            // gives [{id:a,isHead:0},{id:b,isHead:1},{id:c,isHead:0}].
            JSONArray jsonArray = new JSONArray();
            for (GradeEntity e : selectClassBean) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", e.id);
                if (e.isHead) {
                    jsonObject.put("isHead", 1);
                } else {
                    jsonObject.put("isHead", 0);
                }
                jsonArray.put(jsonObject);
            }
            JSONObject jsonObject = new JSONObject();
            // The phone number is sent as "account".
            jsonObject.put("account", userTempEntity.phone);
            jsonObject.put("name", userTempEntity.name);
            jsonObject.put("password", userTempEntity.pwd);
            jsonObject.put("classList", jsonArray);

            // The whole object is posted as a JSON body.
            OkGo.<BaseResponse<LoginEntity>>post(API.TEACHER_REGISTER)
                    .upJson(jsonObject.toString())
                    .execute(new RequestCallback<BaseResponse<LoginEntity>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<LoginEntity>> response) {
                            hideLoading();
                            ToastUtil.showToastS("已提交至后台审核，请稍后尝试登录");
                            startActivityByIntent(context, LoginActivity.class, false);
                            // Called after LoginActivity has been started, so the new login screen
                            // is in place when CommonAction closes the others.
                            CommonAction.getInstance().finishOtherActivity();
                        }

                        @Override
                        public void onError(Response<BaseResponse<LoginEntity>> response) {
                            super.onError(response);
                            hideLoading();
                        }
                    });

        } catch (Exception e) {
            // Any exception while building the body, such as a JSONException from put, stops
            // before the request is sent; hideLoading undoes the showLoading above.
            e.printStackTrace();
            hideLoading();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_img_left_back:
                finish();
                break;
            case R.id.base_right_bar:

                // TextUtils.isEmpty is true for both null and "". This covers a class never chosen
                // and one chosen and then unchosen. headerId starts null even if the incoming
                // classes already have isHead set.
                if (TextUtils.isEmpty(headerId)) {
                    ToastUtil.showToast("请选择班级");
                } else {
                    classzuce();
                }

                break;
        }

    }
}
