/*
 * Shows one notice the current user sent, fetched by the id passed in the intent, and offers
 * withdrawal, receipt or unread statistics, image viewing and attachment preview or forwarding.
 * initData reads notice_Id and position and calls getNoticeDetail, whose success callback stores
 * mEntity and lets setData fill the views. The click handlers read mEntity, so they depend on that
 * request having completed; the delete path checks for null explicitly. Withdrawal asks for
 * confirmation, posts the id and returns result code 2008 with the caller's position. Attachment
 * taps open a bottom dialog whose preview dispatches on the file suffix and whose forward
 * downloads the file before opening the forwarding screen.
 */
package com.eldero.zhixueu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvveTro.pictureviewer.ImagePagerActivity;
import com.EvveTro.pictureviewer.PictureConfig;
import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.Interface.CallbackInterface;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.AssignmentRecyclerViewAdapter;
import com.eldero.zhixueu.bean.ClassNoticeItemEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.DateUtils;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.hyphenate.easeui.domain.ZhuanFaActivity;
import com.hyphenate.easeui.utils.DownloadUtil;
import com.hyphenate.easeui.utils.DynamicViodeActivity;
import com.hyphenate.easeui.utils.UploadPromptDialoge;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendNoticeDetailActivity extends BaseActivity implements View.OnClickListener,CallbackInterface{

    private TextView sendNoticeDetailTitle,sendNoticeDetailClass;
    private ImageView imageTitle;
    private ImageButton imageFanhui;

    /**
     * True when the notice asks for receipts (isReceipt equals 1); decides which statistics screen
     * the bottom button opens.
     */
    private boolean  isHuiZhi;

    private TextView sendNoticeTeacherName,sendNoticeDetailTime,sendNoticeBtn;
    private TextView sendNoticeDetailContent;
    private RecyclerView noticeImgDetailRecyclerView;

    private AssignmentRecyclerViewAdapter adapter;
    /**
     * Image URLs shown in the list and passed to the picture viewer; setData points it at the
     * entity's own list.
     */
    private List<String> imagList = new ArrayList<>();

    private TextView sendFileTypeName,sendFileNameText,sendFileSizeText,lookNoticeTextBtn;
    private RelativeLayout sendWenjainDiv;
    private String noticeId;
    private ImageView im_delete;
    private UploadPromptDialoge uploadPromptDialoge;
    /**
     * Row index supplied by the caller, -1 when absent, echoed back on withdrawal so the caller
     * knows which row it was.
     */
    private int position;
    private Context mContext;
    private ClassNoticeItemEntity mEntity;
    /**
     *下载文件名称
     */
    String filename;

    /**
     * 文件预览/转发窗口
     */
    private Dialog mCameraDialog;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_send_notice_detail;
    }

    @Override
    public void initData() {
        mContext = this;
        CommonAction.getInstance().addActivity(this);
        initView();

        // Created here and only dismissed in onDestroy.
        uploadPromptDialoge = new UploadPromptDialoge(this, R.style.CustomDialog);


        Intent intent = getIntent();
        if(intent != null){
            noticeId = intent.getStringExtra("notice_Id");
            position = intent.getIntExtra("position",-1);
            getNoticeDetail(noticeId);
        }



    }

    private void initView() {

        sendNoticeDetailTitle = (TextView)findViewById(R.id.send_notice_detail_title);
        sendNoticeDetailClass = (TextView)findViewById(R.id.send_notice_detail_class);
        imageTitle = (ImageView) findViewById(R.id.image_title);
        imageFanhui = (ImageButton)findViewById(R.id.send_notice_fanhui);
        sendNoticeTeacherName = (TextView)findViewById(R.id.send_notice_teacher_name);
        sendNoticeDetailTime = (TextView)findViewById(R.id.send_notice_detail_time);
        sendNoticeBtn = (TextView)findViewById(R.id.send_notice_text_btn);
        sendNoticeDetailContent = (TextView)findViewById(R.id.send_notice_detail_content);
        noticeImgDetailRecyclerView = (RecyclerView)findViewById(R.id.notice_img_detail_recyclerView);
        sendFileTypeName = (TextView)findViewById(R.id.send_file_type_name);
        sendFileNameText = (TextView)findViewById(R.id.send_file_name_text);
        sendFileSizeText = (TextView)findViewById(R.id.send_file_size_text);
        sendWenjainDiv = (RelativeLayout)findViewById(R.id.send_wenjain_div);
        lookNoticeTextBtn = (TextView)findViewById(R.id.look_notice_text_btn);
        im_delete = (ImageView) findViewById(R.id.im_delete);
        // The delete icon is always visible; whether withdrawal is allowed is decided when it is
        // clicked.
        im_delete.setVisibility(View.VISIBLE);

        sendNoticeDetailTitle.setText("通知详情");

        imageFanhui.setOnClickListener(this);
        sendNoticeBtn.setOnClickListener(this);
        lookNoticeTextBtn.setOnClickListener((View.OnClickListener) this);
        sendWenjainDiv.setOnClickListener(this);
        im_delete.setOnClickListener(this);
    }

    /**
     * 根据通知id 获取通知详情
     * @param noticeId
     */
    private void getNoticeDetail(String noticeId) {

        // The loading indicator is hidden in both the success and the error callback.
        showLoading();
        OkGo.<BaseResponse<ClassNoticeItemEntity>>get(API.CLASS_NOTICE_DETAIL)
                .params("noticeId",noticeId)
                .execute(new RequestCallback<BaseResponse<ClassNoticeItemEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ClassNoticeItemEntity>> response) {
                        hideLoading();
                        // With a null body mEntity stays unset, so the views stay empty and the
                        // delete click is ignored.
                        if(response.body()!=null){
                            mEntity = response.body().data;
                            setData();
                        }
                    }
                    @Override
                    public void onError(Response<BaseResponse<ClassNoticeItemEntity>> response) {
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

    /**
     * 删除通知
     */
    private void deleteNotice() {
        // Request body is {"noticeId": id}; if building it throws, the exception is printed and no
        // request is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("noticeId",noticeId);

        OkGo.<BaseResponse<String>>post(API.NOTICE_DELETE)
                .upJson(jsonObject)
                .execute(new RequestCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        // Any success callback counts as withdrawn: toast, result code 2008
                        // carrying the original position, then the screen closes.
                        ToastUtils.showShort(mContext, "撤回通知成功");
                        Intent intent = new Intent();
                        intent.putExtra("position",position);
                        SendNoticeDetailActivity.this.setResult(2008,intent);
                        finish();
                    }
                    @Override
                    public void onError(Response<BaseResponse<String>> response) {
                        // Errors go only to the base callback; the screen stays open.
                        super.onError(response);
                    }
                });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新数据
     */
    private void setData() {
        // Any isReceipt value other than 1 selects the unread-details mode.
        if(1==mEntity.isReceipt){
            isHuiZhi = true;
            sendNoticeBtn.setVisibility(View.VISIBLE);
            sendNoticeBtn.setText("查看回执情况");
        }else{
            isHuiZhi = false;
            sendNoticeBtn.setVisibility(View.VISIBLE);
            sendNoticeBtn.setText("查看未读详情");
        }

        sendNoticeDetailClass.setText(mEntity.title);
        sendNoticeDetailContent.setText(mEntity.content);
        sendNoticeDetailTime.setText(mEntity.createdTime);
        sendNoticeTeacherName.setText(mEntity.name);

        // An avatar starting with "http" is used as is, any other non-empty value is treated as a
        // path and prefixed with a fixed image host, and an empty one shows the placeholder
        // drawable.
        if(!TextUtils.isEmpty(mEntity.avatar)){
            if(mEntity.avatar.startsWith("http")){
                LoadImage.loadTheCirclePicture(this, mEntity.avatar,imageTitle);
            }else{
                LoadImage.loadTheCirclePicture(this, "http://test.admin.school.example/"+mEntity.avatar,imageTitle);
            }

        }else{
            LoadImage.loadTheCirclePicture(this,R.drawable.zhanwei_touxiang,imageTitle);
        }

        // Three layouts: no file and no images hides both areas; images only shows the list; a
        // file shows only the file row, hiding images even when some exist. imgList must be
        // non-null for isEmpty here.
        if(TextUtils.isEmpty(mEntity.fileUrl)&& mEntity.imgList.isEmpty()){//文件和图片都为空
            sendWenjainDiv.setVisibility(View.GONE);
            noticeImgDetailRecyclerView.setVisibility(View.GONE);
        }else {
            if(TextUtils.isEmpty(mEntity.fileUrl)){//文件是空 图片有
                sendWenjainDiv.setVisibility(View.GONE);
                noticeImgDetailRecyclerView.setVisibility(View.VISIBLE);
                imagList.clear();
                // Clearing first empties the previous list object; imagList then refers to the
                // entity's list, which the new adapter and the image viewer both use.
                imagList = mEntity.imgList;
                setRecyclerAdapter();
            }else{//文件不为空
                sendWenjainDiv.setVisibility(View.VISIBLE);
                noticeImgDetailRecyclerView.setVisibility(View.GONE);

                sendFileNameText.setText(mEntity.fileName);
                sendFileSizeText.setText(mEntity.fileSize);
                    sendFileTypeName.setText(mEntity.suffix);

            }
        }
    }
    /**
     * 文件预览/转发 对话框
     */
    private void showNoramalDialog() {

        // Bottom-anchored dialog stretched to the screen width; measure(0, 0) passes unspecified
        // specs, so the height becomes the content's natural height.
        mCameraDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.sendnotice_dialog_layout, null);
        TextView photo_tv = (TextView) root.findViewById(R.id.photo_album_tv);
        photo_tv.setText("预览");
        photo_tv.setOnClickListener(btnlistener);
        TextView void_tv = (TextView) root.findViewById(R.id.video_album_tv);
        void_tv.setText("转发");
        void_tv.setOnClickListener(btnlistener);
        Button btn_cancel = (Button) root.findViewById(R.id.btn_cancel);
        btn_cancel.setText("取消");
        btn_cancel.setOnClickListener(btnlistener);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        mCameraDialog.show();
    }

    /**
     * Shared by the dialog's three buttons; preview and forward act only while the dialog
     * reference exists.
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btn_cancel:
                    if (mCameraDialog != null)
                        mCameraDialog.dismiss();
                    break;

                case R.id.photo_album_tv://预览
                    if (mCameraDialog != null) {
                        yulan();
                        mCameraDialog.dismiss();
                    }
                    break;

                case R.id.video_album_tv://转发
                    if (mCameraDialog != null) {
                        downloadFile(1);
                        mCameraDialog.dismiss();
                    }
                    break;
            }
        }
    };




    /**
     * 当为 1 时 为转发
     */
    private void downloadFile(final int type){
        // Builds the saved file's name from fileName and suffix: "plan" with "pdf" or ".pdf" both
        // give "plan.pdf", and a null suffix leaves "plan". With an empty fileName, filename keeps
        // whatever value it already held.
        if(!TextUtils.isEmpty(mEntity.fileName)){
            if(mEntity.suffix == null){
                filename =    mEntity.fileName;
            }else if(mEntity.suffix.startsWith(".")){
                filename =    mEntity.fileName+ mEntity.suffix;
            }else{
                filename =   mEntity.fileName + "." +  mEntity.suffix;
            }

        }

        showLoading();
        DownloadUtil.get().downloadFile(mEntity.fileUrl,filename,new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {

                hideLoading();

                // Type 1 forwards: the current user's picture and name plus the local path, name,
                // suffix and size go to the forwarding screen. Any other type opens the downloaded
                // file through DownloadUtil.
                if(type == 1){
                    Intent intent = new  Intent(SendNoticeDetailActivity.this, ZhuanFaActivity.class);//文件转发
                    intent.putExtra("userPic", AccountUtils.getInstance(mContext).getUser().picture);
                    intent.putExtra("userName", AccountUtils.getInstance(mContext).getUser().name);
                    intent.putExtra("filePath", file.getPath());
                    intent.putExtra("fileName", filename);
                    intent.putExtra("suffix", mEntity.suffix);
                    intent.putExtra("fileSize", mEntity.fileSize);
                    startActivityByIntent(intent, false);
                }else{
                    DownloadUtil.get().openFile(SendNoticeDetailActivity.this,file);
                }
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                ToastUtil.showToastS("下载文件失败,请稍后重试...");
                hideLoading();
            }
        });
    }

    /**
     * 预览/下载 文件
     */
    private void yulan() {
        // The suffix is matched exactly, with or without a leading dot and case-sensitively, so
        // "JPG" falls to the default download. Images open in the viewer from their URL, videos
        // are streamed by URL in the video screen, and everything else, including an empty suffix,
        // is downloaded and opened.
        if(!TextUtils.isEmpty(mEntity.suffix)){
            switch (mEntity.suffix) {
                case "bmp":
                case ".bmp":
                case "jpg":
                case ".jpg":
                case "png":
                case ".png":
                case "gif":
                case ".gif":
                case "svg":
                case ".svg":
                case "raw":
                case ".raw":
                    List<String> urlList = new ArrayList<>();
                    urlList.add(mEntity.fileUrl);
                    PictureConfig config = new PictureConfig.Builder()
                            .setListData(urlList)//图片数据List
                            .setPosition(-1)//图片下标（从第position张图片开始浏览）
                            .setIsShowNumber(false)//设置隐藏数字(只查看单张图片的时候，建议设置为true)
                            .needDownload(true)//图片下载按钮（默认为true）
                            .build();
                    ImagePagerActivity.startActivity(this, config);

                    break;
                case "mp4":
                case ".mp4":
                case "3gp":
                case ".3gp":
                case "avi":
                case ".avi":
                case "rmvb":
                case ".rmvb":
                    /**
                     * 预览视频
                     */
                    Intent intent = new Intent(this, DynamicViodeActivity.class);
                    intent.putExtra("media",mEntity.fileUrl);
                    startActivity(intent);
                    break;
                default:
                    downloadFile(0);
                    break;
            }
        }else{
            downloadFile(0);
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.send_notice_fanhui://返回
                finish();
                break;
            case R.id.im_delete://删除
                // Before the detail has loaded there is nothing to withdraw, so the click is
                // ignored.
                if(mEntity == null){
                    break;
                }
                // Withdrawal is offered only when DateUtils.timeComparison on the creation time
                // returns 2 or less; larger values only show a toast.
                if(DateUtils.timeComparison(mEntity.createdTime) > 2){
                    ToastUtils.showShort(mContext, "通知发布时长超过2分钟，不可撤回！");
                }else{
                    showDeleteDialog();
                }
                break;
            case R.id.send_notice_text_btn: //查看回执情况
                if(isHuiZhi){//有回执 查看有回执情况
                    Intent intent = new Intent(this, NotificationReceiptActivity.class);
                    // The statistics screens receive the id under "notice_id", not the "notice_Id"
                    // key this screen reads.
                    intent.putExtra("notice_id",noticeId);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(this, NoReceiptStatisticsActivity.class);
                    intent.putExtra("notice_id",noticeId);
                    startActivity(intent);
                }
                break;
            case R.id.send_wenjain_div: //文件的预览或者转发
                showNoramalDialog();
                break;
        }
    }

    private void showDeleteDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("可撤回2分钟之内发送的通知是否撤回？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("撤回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before the delete request starts; the result and
                        // finish happen in its callback.
                        deleteNotice();
                    }
                })
                .create();
        alertDialog.show();
        // Button colors are set after show(), since AlertDialog buttons exist only once the dialog
        // has been shown.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.a2eb6e4));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.a2eb6e4));

    }

    private void setRecyclerAdapter() {
        // Vertical list over imagList; the activity registers itself so image taps arrive in
        // OnImageClICKlisten.
        adapter = new AssignmentRecyclerViewAdapter(this, imagList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        noticeImgDetailRecyclerView.setLayoutManager(linearLayoutManager);
        noticeImgDetailRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    /**
     * Item clicks need no action on this screen.
     */
    @Override
    public void OnItemClickBack(int index) {

    }

    @Override
    public void OnImageClICKlisten(View v, int posion) {

        // Opens the viewer over all images, starting at the tapped index and showing the page
        // counter.
        PictureConfig config = new PictureConfig.Builder()
                .setListData(imagList)//图片数据List
                .setPosition(posion)//图片下标（从第position张图片开始浏览）
                .setIsShowNumber(true)//设置隐藏数字(只查看单张图片的时候，建议设置为true)
                .needDownload(true)//图片下载按钮（默认为true）
                .build();
        ImagePagerActivity.startActivity(this, config);

    }

    @Override
    public void onImageClickBig(View v, String imageUrl, int index) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the prompt dialog built in initData so it does not outlive the activity.
        if(uploadPromptDialoge!=null){
            uploadPromptDialoge.dismiss();
        }
    }
}
