/*
 * Edits the home address received in the "address" extra and posts it to the server as JSON. The
 * field is limited to 36 characters and opens with the cursor after the prefilled text. After a
 * successful save the screen sets result code 205 and closes, which MyPersonalActivity treats as
 * the signal to refetch the user; after an error it stays open so the user can try again.
 */
package com.eldero.zhixueu.myModular;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.EditTextUtils;
import com.eldero.zhixueu.utils.ToastUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

/**
 * 修改地址
 */
public class MyPersonalAddressActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView save;
    private EditText editText;
    private Context context;
    /**
     * Holds the text from the last save tap.
     */
    private String s;


    @Override
    public int getLayoutResource() {
        return R.layout.activity_mypersonaladdress;
    }

    @Override
    public void initData() {
        init();

    }

    private void init() {
        back = (ImageView) findViewById(R.id.mypersonaladdress_back);
        save = (TextView) findViewById(R.id.mypersonaladdress_save);
        editText = (EditText) findViewById(R.id.mypersonaladdress_edittext);

        back.setOnClickListener(this);
        save.setOnClickListener(this);
        editText.setOnClickListener(this);
        context = this;
        Intent intent = getIntent();
        // Prefills the field and puts the cursor at the end; a missing or empty extra leaves the
        // field blank.
        if (intent != null) {
            String address = intent.getStringExtra("address");
            if (!TextUtils.isEmpty(address)) {
                editText.setText(address);
                editText.setSelection(address.length());
            }
        }
        EditTextUtils.setEditextMax(editText, 36, "家庭地址不可超过36个字符");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mypersonaladdress_back:
                finish();
                break;
            case R.id.mypersonaladdress_save:
                s = editText.getText().toString();
                // Only an empty field is rejected; the text is not trimmed, so text made only of
                // spaces is sent as it is.
                if (s.isEmpty()) {
                    ToastUtils.showShort(context, "请填写您的地址");
                } else {
                    //更新我得地址
                    updateAddress(s);
                }
                break;
        }
    }


    /**
     * 更新地址
     *
     * @param s
     */

    private void updateAddress(String s) {

        try {

            // The body is {"address": s}; a JSONException from put is caught below, and then no
            // request is sent.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("address", s);
            OkGo.<BaseResponse<String>>post(API.STUDENT_UPDATE_ADDRESS)
                    .upJson(jsonObject)
                    .execute(new RequestCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {


                            hideLoading();
                            // 205 is the code MyPersonalActivity checks in its 3002 branch before
                            // refetching the user.
                            setResult(205);
                            finish();

                        }

                        @Override
                        public void onError(Response<BaseResponse<String>> response) {
                            super.onError(response);
                            hideLoading();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
