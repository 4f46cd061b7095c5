/*
 * Shows a single receipt for a notice. The notice_id and student_id extras are read from the
 * launching intent and the receipt details are requested. The sender's avatar, name and time, plus
 * the receipt image, are then filled in. The header and content label are set to fixed text before
 * the request, and the back image closes the screen.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.ReceiptDetailsEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.ToastUtil;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 教学通回执详情
 */
public class RecriptNoticeActivity extends BaseActivity {
    
    /**
     * Set in initView. The image loader uses it inside the network callback.
     */
    private Context context;

    private ImageView image_title_head;
    private TextView tv_receipt_details_title;
    private ImageView im_receipt_details_back;
    private TextView send_notice_teacher_name;
    private TextView send_notice_detail_time;
    private TextView send_notice_detail_content;
    /**
     * Shows the receipt picture, loaded from data.img.
     */
    private ImageView im_receipt_details;
    private TextView tv_receipt_details_notice_title;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_recript_notice;
    }

    @Override
    public void initData() {
        initView();
    }

    private void initView() {
        context = this;



        im_receipt_details_back= (ImageView) findViewById(R.id.im_receipt_details_back);
        image_title_head= (ImageView) findViewById(R.id.image_title_head);
        tv_receipt_details_title= (TextView) findViewById(R.id.tv_receipt_details_title);
        send_notice_teacher_name= (TextView) findViewById(R.id.send_notice_teacher_name);
        send_notice_detail_time= (TextView) findViewById(R.id.send_notice_detail_time);
        send_notice_detail_content= (TextView) findViewById(R.id.send_notice_detail_content);
        im_receipt_details= (ImageView) findViewById(R.id.im_receipt_details);
        tv_receipt_details_title.setText("回执详情");
        send_notice_detail_content.setText("回执内容");
        im_receipt_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Either extra may be null. Only an empty notice_id stops the request; student_id is sent
        // even when null.
        String student_id = getIntent().getStringExtra("student_id");
        String notice_id = getIntent().getStringExtra("notice_id");
        getNoticeReceiptDetails(notice_id,student_id);
    }

    /**
     * 获取回执信息
     *
     * @params noticeId
     * @params studentId
     */
    private void getNoticeReceiptDetails(String noticeId, String studentId) {
        // An empty or null noticeId shows an error toast instead of making any request.
        if(!TextUtils.isEmpty(noticeId)){
            showLoading();
            OkGo.<BaseResponse<ReceiptDetailsEntity>>get(API.NOTICE_RECEIPT_DETAIL)
                    .params("noticeId",noticeId)
                    .params("studentId",studentId)
                    .execute(new RequestCallback<BaseResponse<ReceiptDetailsEntity>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<ReceiptDetailsEntity>> response) {
                            hideLoading();
                            if(response.body() != null){
                                BaseResponse<ReceiptDetailsEntity> body = response.body();
                                ReceiptDetailsEntity data = body.getData();
                                // The avatar value is passed to the loader as given. Unlike the
                                // notice detail screen, no base address is prefixed.
                                LoadImage.loadTheCirclePicture(context,data.avatar,image_title_head);
                                send_notice_teacher_name.setText(data.name);
                                send_notice_detail_time.setText(data.createdTime);
                                LoadImage.loadPicture(context,data.img,im_receipt_details);
                            }

                        }

                        @Override
                        public void onError(Response<BaseResponse<ReceiptDetailsEntity>> response) {
                            // Errors only hide the loading indicator; this screen shows no message
                            // of its own.
                            super.onError(response);
                            hideLoading();
                        }
                    });
        } else {
            ToastUtil.showToastS("数据参数异常...");
        }
    }

}
