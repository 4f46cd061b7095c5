/*
 * Shows a screen for writing or editing a text comment on one student and sends it to the server.
 * initData reads the student, class, mode, content and id extras from the launching Intent, shows
 * the student name and blocks emoji input in the text box. The finish button first checks
 * connectivity and then, by mode, calls addEvaluate or upDataEvaluate. Both send the text through
 * ServiceFactory asynchronously and close the screen when the returned status is 1; otherwise they
 * show a toast.
 */
package com.eldero.zhixueu.myModular;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.bean.CheckBean;
import com.eldero.zhixueu.http.ServiceFactory;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.EditTextUtils;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddMzypActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mzypBack;
    private TextView mzypWancheng;
    private Context context;
    private EditText pingYuContent;
    private String studentName;
    private String studentId;
    private String classID;
    private TextView studentNamePingYu;
    /**
     * Mode code from the caller: "110" creates a new comment and "111" edits an existing one. With
     * any other value the finish button does nothing.
     */
    private String type;
    private String content;
    /**
     * Server id of the comment being edited, used only on the "111" path.
     */
    private String id;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_mzyp;
    }

    @Override
    public void initData() {
        context = this;
        mzypBack = (ImageView) findViewById(R.id.mzyp_back);
        mzypWancheng = (TextView) findViewById(R.id.mzyp_wancheng);
        studentNamePingYu = (TextView) findViewById(R.id.student_name_ping_yu);
        pingYuContent = (EditText) findViewById(R.id.ping_yu_content);
        mzypBack.setOnClickListener(this);
        mzypWancheng.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            studentName = intent.getStringExtra("studentName");
            studentId = intent.getStringExtra("studentId");
            classID = intent.getStringExtra("classID");
            type = intent.getStringExtra("type");
            content = intent.getStringExtra("content");
            id = intent.getStringExtra("id");
            // Only in edit mode is the old text prefilled, so saving without changes sends the
            // same content back.
            if ("111".equals(type)) {
                pingYuContent.setText(content);
            }
        }
        // If the studentName extra is absent, string concatenation renders it here as the text
        // null.
        studentNamePingYu.setText(studentName + "同学近期的表现:");

        EditTextUtils.shieldEmoji(pingYuContent);
    }

    /**
     * 添加评语
     */
    private void addEvaluate() {
        String s = pingYuContent.getText().toString();
        // isEmpty rejects only a zero-length string, so text made only of spaces is still sent.
        if (s.isEmpty()) {
            ToastUtils.showShort(context, "请输入评语内容！");
        } else {
            ServiceFactory.getInstance().addEvaluateList(studentId, "", classID, s).enqueue(new Callback<CheckBean>() {
                @Override
                public void onResponse(Call<CheckBean> call, Response<CheckBean> response) {
                    if (response.body() == null) {
                        ToastUtil.showToast("网络不给力,请检查网络状态");
                    } else if ("1".equals("" + response.body().getStatus())) {
                        finish();
                    } else {
                        // On any status other than 1, the body's list value is shown as the
                        // message and the screen stays open.
                        ToastUtils.showShort(context, response.body().getList());
                    }
                }

                @Override
                public void onFailure(Call<CheckBean> call, Throwable t) {
                    ToastUtil.showToast("网络不给力,请检查网络状态");
                }
            });
        }
    }

    /**
     * 修改评语
     */
    private void upDataEvaluate() {
        String s = pingYuContent.getText().toString();
        if (s.isEmpty()) {
            ToastUtils.showShort(context, "请输入评语内容！");
        } else {
            // An update sends only the comment id and the new text. Student and class are not part
            // of this request.
            ServiceFactory.getInstance().upDataEvaluateList(id, s).enqueue(new Callback<CheckBean>() {
                @Override
                public void onResponse(Call<CheckBean> call, Response<CheckBean> response) {
                    if (response.body() == null) {
                        ToastUtil.showToast("网络不给力,请检查网络状态");
                    } else if ("1".equals("" + response.body().getStatus())) {
                        finish();
                    } else {
                        ToastUtils.showShort(context, response.body().getList());
                    }
                }

                @Override
                public void onFailure(Call<CheckBean> call, Throwable t) {
                    ToastUtil.showToast("网络不给力,请检查网络状态");
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mzyp_back:
                finish();
                break;
            case R.id.mzyp_wancheng:
                // Connectivity is checked before either request. When offline, the network toast
                // is shown and nothing is sent.
                if (CommonUtils.isNetWorkConnected(AddMzypActivity.this)) {
                    if ("110".equals(type)) {
                        addEvaluate();
                    }
                    if ("111".equals(type)) {
                        upDataEvaluate();
                    }
                } else {
                   ToastUtil.showToast("网络不给力,请检查网络状态");
                }
                break;

        }

    }
}
