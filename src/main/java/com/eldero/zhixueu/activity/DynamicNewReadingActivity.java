/*
 * Shares a reading record to a class's dynamic feed with a short text. initView reads the record
 * and display fields from the intent, marks the class matching the passed classId as checked, and
 * builds the adapter the class picker uses. Tapping finish checks the text, the chosen class and
 * the network. It then sends the text to a sensitive-word check, and only an unflagged result
 * leads to the create-dynamic post. Success posts a DynamivUpData event and closes the screen.
 * classId is shared state: it is set from the intent and overwritten by the picker, and its value
 * is what gets posted.
 */
package com.eldero.zhixueu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.ClassEntity;
import com.eldero.zhixueu.event.DynamivUpData;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.DateUtils;
import com.eldero.zhixueu.utils.EditTextUtils;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.hyphenate.easeui.EASY_API;
import com.hyphenate.easeui.bean.SensitiveWordBean;
import com.hyphenate.easeui.utils.UploadPromptDialoge;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 转发新的阅读
 */
public class DynamicNewReadingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView dynamicFanhui, im_read_album;
    private TextView dynamicWancheng, tv_read_title, tv_read_user_name, tv_read_user_class;
    private EditText contentEt;
    private Context context;
    private List<ClassEntity> allClassList = new ArrayList<>();
    private BaseListViewAdapter adapterClassList;
    private RelativeLayout mShowClassLayout;
    private TextView mShowClassName;
    /**
     * studentId and readingRecordId come only from the intent and are sent unchanged; classId is
     * also changed by selectClass.
     */
    private String classId, studentId, readingRecordId;
    private AlertDialog alertDialog;
    private UploadPromptDialoge uploadPromptDialoge;

    @Override
    public int getLayoutResource() {
        return R.layout.dynamic_new_reading;
    }

    @Override
    public void initData() {
        // The dialog must exist before any send, since sensitiveWords shows it and both request
        // callbacks dismiss it.
        uploadPromptDialoge = new UploadPromptDialoge(this, R.style.CustomDialog);
        // context is assigned before initView runs, because initView uses it for Glide and
        // setClassAdapter uses it to build the adapter.
        context = this;
        initView();
    }

    private void initView() {
        contentEt = findViewById(R.id.content_et);
        dynamicFanhui = findViewById(R.id.dynamic_fanhui);
        dynamicWancheng = findViewById(R.id.dynamic_wancheng);
        im_read_album = findViewById(R.id.im_read_album);
        tv_read_title = findViewById(R.id.tv_read_title);
        tv_read_user_name = findViewById(R.id.tv_read_user_name);
        tv_read_user_class = findViewById(R.id.tv_read_user_class);
        mShowClassLayout = findViewById(R.id.rl_show_class_layout);
        mShowClassName = findViewById(R.id.tv_show_class_name);
        dynamicWancheng.setOnClickListener(this);
        dynamicFanhui.setOnClickListener(this);
        // Caps the content at 300 characters and shows the given message when the limit is hit.
        EditTextUtils.setEditextMax(contentEt, 300, "内容不得超过300字符！");
        studentId = getIntent().getStringExtra("studentId");
        readingRecordId = getIntent().getStringExtra("readingRecordId");
        tv_read_user_class.setText("" + getIntent().getStringExtra("readClassName"));
        tv_read_user_name.setText("" + getIntent().getStringExtra("readStudentName"));
        tv_read_title.setText("" + getIntent().getStringExtra("readContentTitle"));
        Glide.with(context).load("" + getIntent().getStringExtra("readImg")).placeholder(R.drawable.icon_dy_vioce).error(R.drawable.icon_dy_vioce).into(im_read_album);
        // The class row has its own listener rather than going through onClick, so it opens the
        // picker dialog directly.
        mShowClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClass();
            }
        });
        AccountUtils.getInstance(this);
        // The loop below sets isCheck on these same ClassEntity objects, and addAll only copies
        // references, so the flags also stay on the user's own list.
        List<ClassEntity> classList = AccountUtils.getUser().classList;
        classId = getIntent().getStringExtra("classId");
        allClassList.clear();
        // With no classId, the flags keep whatever values they had and no class name is shown; the
        // user must pick one before initdata accepts a send.
        if (!TextUtils.isEmpty(classId)) {
            for (ClassEntity classEntity : classList) {
                // For example, if classId is "7" and the ids are "3" and "7", only the second
                // entry is checked and its name is shown; if nothing matches, every entry ends
                // unchecked.
                if (classEntity.id.equals(classId)) {
                    classEntity.isCheck = true;
                    mShowClassName.setText(classEntity.name);
                } else {
                    classEntity.isCheck = false;
                }
            }
        }
        // allClassList was cleared first, so calling initView again does not add duplicate
        // entries.
        allClassList.addAll(classList);
        setClassAdapter();
    }

    @Override
    public void onClick(View view) {
        // Only the back and finish views registered above reach this switch.
        switch (view.getId()) {
            case R.id.dynamic_fanhui:
                finish();
                break;
            case R.id.dynamic_wancheng:
                initdata();
                break;
        }
    }

    //检测敏感词汇
    private void sensitiveWords(final String content) {
        // The upload dialog opened here is dismissed in shareDynamic's onSuccess, or on a flagged word or an error.
        uploadPromptDialoge.show();
        OkGo.<BaseResponse<SensitiveWordBean>>get(EASY_API.SENSITIVE_WORD_FILTERING)
                .params("content", content)
                .execute(new RequestCallback<BaseResponse<SensitiveWordBean>>() {
                             @Override
                             public void onSuccess(Response<BaseResponse<SensitiveWordBean>> response) {
                                 // When a word is flagged, the dialog is closed and nothing is
                                 // posted; otherwise the dialog stays up while shareDynamic runs.
                                 SensitiveWordBean dataBean = response.body().data;
                                 if (dataBean.isHaveSensitiveWord) {
                                     uploadPromptDialoge.dismiss();
                                     Toast.makeText(context, "该条信息包涵敏感词汇，发送失败", Toast.LENGTH_SHORT).show();
                                 } else {//检测没有敏感词汇
                                     shareDynamic(content);
                                 }
                             }

                             @Override
                             public void onError(Response<BaseResponse<SensitiveWordBean>> response) {
                                 super.onError(response);
                                 uploadPromptDialoge.dismiss();
                             }
                         }

                );
    }


    // 点击完成
    private void initdata() {
        // Despite its name, this holds the content text. It is trimmed only for the emptiness
        // check, so "  hi " is sent with its spaces, while "   " gets the "请输入标题" prompt.
        String title = contentEt.getText().toString();
        if (TextUtils.isEmpty(title.trim())) {
            ToastUtil.showToast("请输入标题");
        } else if (TextUtils.isEmpty(classId)) {
            ToastUtil.showToast("请选择要发布的班级");
        } else {
            // The network check runs before any request, so when offline no upload dialog has been
            // shown yet.
            if (CommonUtils.isNetWorkConnected(this)) {
                sensitiveWords(title);
            } else {
                hideLoading();
                ToastUtils.showShort(this, "网络错误，请检查您的网络连接！");
            }
        }
    }

    //发送数据
    private void shareDynamic(String content) {
        // The post is sent as multipart. name is read from the current user at send time, and
        // startTime comes from DateUtils.getTimeLong.
        OkGo.<BaseResponse<String>>post(API.USER_CREATE_DYNAMIC)
                .isMultipart(true)
                .params("studentId", studentId)
                .params("name", AccountUtils.getUser().name)
                .params("agencyClassId", classId)
                .params("content", content)
                .params("readingRecordId", readingRecordId)
                .params("startTime", DateUtils.getTimeLong())
                .execute(new RequestCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        uploadPromptDialoge.dismiss();
                        // The event is posted before finish so that subscribers can refresh the
                        // feed.
                        EventBus.getDefault().post(new DynamivUpData());
                        ToastUtil.showToastS("分享到动态成功");
                        finish();
                    }

                    @Override
                    public void onError(Response<BaseResponse<String>> response) {
                        super.onError(response);
                        uploadPromptDialoge.dismiss();
                        hideLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 选择要发布的班级
     */
    private void selectClass() {
        // A new dialog is built on every call but reuses adapterClassList, so earlier selections
        // show through its isCheck flags.
        alertDialog = new AlertDialog.Builder(context, R.style.newPassword).create();
        Window window = alertDialog.getWindow();
        alertDialog.show();
        window.setContentView(R.layout.dialog_dan_class_info);

        TextView title = (TextView) window.findViewById(R.id.dialog_class_text);
        title.setText("选择班级");
        ListView classListView = (ListView) window.findViewById(R.id.dialog_class_list_view);
        // The shared adapter is backed by allClassList, so positions in this list index straight
        // into allClassList below.
        classListView.setAdapter(adapterClassList);

        setDialogWindowAttr1(alertDialog, context, 0.7, 0.5);

        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping position 2 sets the shown name and classId from the third
                // entry, clears every flag and checks only that one, so reopening the picker shows
                // a single selection.
                String name = allClassList.get(position).name;
                mShowClassName.setText(name);
                classId = allClassList.get(position).id;
                for (ClassEntity classEntity : allClassList) {
                    classEntity.isCheck = false;
                }
                allClassList.get(position).isCheck = true;
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 适配器
     */
    private void setClassAdapter() {
        // The adapter wraps allClassList itself rather than a copy, so isCheck changes show the
        // next time the rows are bound.
        adapterClassList = new BaseListViewAdapter(context, allClassList, R.layout.item_calss_info) {

            @SuppressLint("ResourceAsColor")
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                ClassEntity recor = (ClassEntity) item;
                TextView tv = holder.getView(R.id.item_class_info_tv);
                tv.setText(recor.name);
                RadioButton radioButton = (RadioButton) holder.getView(R.id.radbut);
                // The checked state is set in both branches, so each row reflects only its own
                // item's flag.
                if (recor.isCheck) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
            }

        };
    }

}
