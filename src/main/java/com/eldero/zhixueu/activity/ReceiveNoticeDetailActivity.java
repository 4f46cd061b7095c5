/*
 * Shows one received class notice and the actions for its attachment. On start it reads notice_Id
 * and position from the launching intent and fetches the notice with getNoticeDetail. The result
 * is stored in mEntity, and setData fills the header, the content and either an image list or a
 * single attachment row. Tapping the attachment row opens a bottom dialog with three actions:
 * preview the file, download it and hand it to ZhuanFaActivity, or post its details to a
 * collection endpoint. Each of these actions reads mEntity, which is set only after the detail
 * request succeeds. A successful fetch also sets result code 2007, carrying back the position that
 * was passed in.
 */
package com.eldero.zhixueu.activity;

import android.app.Dialog;
import android.content.Context;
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
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.ToastUtil;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.hyphenate.easeui.domain.ZhuanFaActivity;
import com.hyphenate.easeui.utils.DownloadUtil;
import com.hyphenate.easeui.utils.DynamicViodeActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReceiveNoticeDetailActivity extends BaseActivity implements View.OnClickListener, CallbackInterface {


    private Context mContext;
    private ImageView imageTitle;
    private TextView sendNoticeDetailTitle;
    private TextView sendNoticeDetailClass;
    private TextView sendNoticeTeacherName;
    private TextView sendNoticeDetailTime;
    private TextView sendNoticeDetailContent;
    private RecyclerView noticeImgDetailRecyclerView;
    /**
     * Image paths shown in the RecyclerView. setData replaces this with the entity's own list, and
     * OnImageClICKlisten reads it again when an image is tapped.
     */
    private List<String> imagList = new ArrayList<String>();
    private AssignmentRecyclerViewAdapter adapter;
    private TextView sendFileTypeName;
    private TextView sendFileNameText;
    private TextView sendFileSizeText;
    private RelativeLayout sendWenjainDiv;
    /**
     * The notice returned by getNoticeDetail. It stays null until that request succeeds, and
     * yulan, downLoad, downloadFile and shoucang all dereference it.
     */
    private ClassNoticeItemEntity mEntity;
    private RelativeLayout title;
    private ImageButton sendNoticeFanhui;
    /**
     * 底部展示
     */
    private Dialog mCameraDialog;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_send_notice_detail;
    }

    @Override
    public void initData() {
        CommonAction.getInstance().addActivity(this);
        mContext = this;
        initView();
        // The listener is attached here, after initView has looked up the row. setData makes the
        // row visible only when the notice has a fileUrl.
        sendWenjainDiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNormalDialog();
            }
        });
    }


    private void initView() {
        sendNoticeFanhui = (ImageButton) findViewById(R.id.send_notice_fanhui);
        sendNoticeDetailTitle = (TextView) findViewById(R.id.send_notice_detail_title);
        sendNoticeDetailClass = (TextView) findViewById(R.id.send_notice_detail_class);
        imageTitle = (ImageView) findViewById(R.id.image_title);
        sendNoticeTeacherName = (TextView) findViewById(R.id.send_notice_teacher_name);
        sendNoticeDetailTime = (TextView) findViewById(R.id.send_notice_detail_time);
        title = (RelativeLayout) findViewById(R.id.title);
        sendNoticeDetailContent = (TextView) findViewById(R.id.send_notice_detail_content);
        noticeImgDetailRecyclerView = (RecyclerView) findViewById(R.id.notice_img_detail_recyclerView);
        sendFileTypeName = (TextView) findViewById(R.id.send_file_type_name);
        sendFileNameText = (TextView) findViewById(R.id.send_file_name_text);
        sendFileSizeText = (TextView) findViewById(R.id.send_file_size_text);
        sendWenjainDiv = (RelativeLayout) findViewById(R.id.send_wenjain_div);
        sendNoticeFanhui.setOnClickListener(this);
        // This view holds a fixed screen header. The notice's own title goes into
        // sendNoticeDetailClass in setData.
        sendNoticeDetailTitle.setText("通知详情");
        Intent intent = getIntent();
        if (intent != null) {
            String noticeId = intent.getStringExtra("notice_Id");
            // Defaults to -1 when the extra is absent. The value is only echoed back in the
            // activity result.
            int position = intent.getIntExtra("position", -1);
            // A missing notice_Id extra gives a null noticeId, which is still sent as the request
            // parameter.
            getNoticeDetail(noticeId,position);
        }

    }

    /**
     * Does nothing for a null entity. For the avatar, a value starting with "http" is used as a
     * full URL. Any other non-empty value is appended to the fixed base address, so
     * "uploads/a.png" becomes base + "uploads/a.png". An empty avatar shows the placeholder
     * drawable.
     */
    private void setData(ClassNoticeItemEntity entity) {
        try {
            if (entity != null) {
                // Only these two views are null-checked. The others are expected to have been
                // found by initView.
                if (sendNoticeDetailClass != null)
                    sendNoticeDetailClass.setText(entity.title);
                if (sendNoticeDetailContent != null)
                    sendNoticeDetailContent.setText(entity.content);
                sendNoticeDetailTime.setText(entity.createdTime);
                sendNoticeTeacherName.setText(entity.name);
                if (!TextUtils.isEmpty(entity.avatar)) {
                    if (entity.avatar.startsWith("http"))
                        LoadImage.loadTheCirclePicture(this, entity.avatar, imageTitle);
                    else
                        LoadImage.loadTheCirclePicture(this, "http://test.admin.example/" + entity.avatar, imageTitle);
                } else {
                    LoadImage.loadTheCirclePicture(this, R.drawable.zhanwei_touxiang, imageTitle);
                }

                // There are three cases. No file and no images hides both views. No file but some
                // images shows the list. Any non-empty fileUrl shows the attachment row and hides
                // the images, even when images exist. imgList.isEmpty() runs only when fileUrl is
                // empty; a null imgList then throws and lands in the catch below.
                if (TextUtils.isEmpty(entity.fileUrl) && (entity.imgList.isEmpty())) {
                    sendWenjainDiv.setVisibility(View.GONE);
                    noticeImgDetailRecyclerView.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(entity.fileUrl)) {
                    sendWenjainDiv.setVisibility(View.GONE);
                    noticeImgDetailRecyclerView.setVisibility(View.VISIBLE);
                    imagList.clear();
                    // From here on, imagList refers to the entity's list, so the adapter and the
                    // image-tap handler read that list. The clear() on the line before empties the
                    // previous list object.
                    imagList = entity.imgList;
                    setRecyclerAdapter();
                } else {
                    sendWenjainDiv.setVisibility(View.VISIBLE);
                    noticeImgDetailRecyclerView.setVisibility(View.GONE);
                    sendFileNameText.setText(entity.fileName);
                    sendFileSizeText.setText(entity.fileSize);
                    sendFileTypeName.setText(entity.suffix);
                }

            }
        } catch (Exception e) {
            // Any exception stops the remaining views from being filled. It is only printed.
            e.printStackTrace();
        }

    }

    /**
     * 获得要下载的文件名
     **/
    String filename;

    /**
     * Chooses a preview by suffix, matched case-sensitively with or without a leading dot. Image
     * suffixes open the image pager with the single fileUrl. Video suffixes open
     * DynamicViodeActivity with the URL under "media". Anything else falls through to downLoad,
     * which saves the file and opens it. That includes an empty suffix or an uppercase one such as
     * "JPG".
     */
    private void yulan() {
        if (!TextUtils.isEmpty(mEntity.suffix)) {
            String fileType = mEntity.suffix;
            switch (fileType) {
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
                    ArrayList<String> urlList = new ArrayList<>();
                    urlList.add(mEntity.fileUrl);
                    // Numbering is turned off because the pager only ever holds this one URL.
                    PictureConfig config = new PictureConfig.Builder()
                            .setListData(urlList)
                            .setPosition(-1)
                            .setIsShowNumber(false)
                            .needDownload(true)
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
                    Intent intent = new Intent(this, DynamicViodeActivity.class);
                    intent.putExtra("media", mEntity.fileUrl);
                    startActivity(intent);
                    break;

                default:
                    downLoad();
                    break;
            }
        } else {
            downLoad();
        }


    }

    /**
     * Saves under fileName plus its suffix when one is set, adding a dot only when missing, or under
     * an empty name when fileName is empty. On success the file is handed to DownloadUtil.openFile.
     * Progress updates are ignored.
     */
    private void downLoad() {
        // This local variable shadows the filename field, so downLoad never reads or changes the
        // name that downloadFile leaves in the field.
        String filename = "";
        if (!TextUtils.isEmpty(mEntity.fileName)) {
            filename = mEntity.fileName;
            if (!TextUtils.isEmpty(mEntity.suffix)) {
                filename += mEntity.suffix.startsWith(".") ? mEntity.suffix : "." + mEntity.suffix;
            }
        }
        showLoading();
        // Both the success and the failure callback hide the loading indicator. Only a failure
        // shows a toast.
        DownloadUtil.get().downloadFile(mEntity.fileUrl, filename, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                hideLoading();
                DownloadUtil.get().openFile(ReceiveNoticeDetailActivity.this, file);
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
     * Builds the saved name from fileName and suffix, adding a dot only when missing: "report"
     * with "pdf" or ".pdf" both give "report.pdf"; a null suffix leaves fileName as it is. With
     * an empty fileName, the field filename keeps its earlier value, which is null on first use.
     */
    private void downloadFile() {
        if (!TextUtils.isEmpty(mEntity.fileName)) {
            if (mEntity.suffix == null) {
                filename = mEntity.fileName;
            } else if (mEntity.suffix.startsWith(".")) {
                filename = mEntity.fileName + mEntity.suffix;
            } else {
                filename = mEntity.fileName + "." + mEntity.suffix;
            }
        }
        showLoading();
        // On success, the current user's picture and name are passed along with the local path,
        // saved name, suffix and size. The name comes from the filename field, so it is the one
        // built above or an earlier one.
        DownloadUtil.get().downloadFile(mEntity.fileUrl, filename, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                hideLoading();
                Intent intent = new Intent(ReceiveNoticeDetailActivity.this, ZhuanFaActivity.class);
                intent.putExtra("userPic", AccountUtils.getInstance(mContext).getUser().picture);
                intent.putExtra("userName", AccountUtils.getInstance(mContext).getUser().name);
                intent.putExtra("filePath", file.getPath());
                intent.putExtra("fileName", filename);
                intent.putExtra("suffix", mEntity.suffix);
                intent.putExtra("fileSize", mEntity.fileSize);
                startActivityByIntent(intent, false);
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
     * 收藏
     */
    private void shoucang() {

        // Posts the attachment's URL, name, size and suffix as a JSON body, together with the
        // notice id and the sender name from the entity. The success toast is shown only in
        // onSuccess. onError hides the loader and adds no message of its own.
        try {
            showLoading();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fileUrl", mEntity.fileUrl);
            jsonObject.put("noticeId", mEntity.id);
            jsonObject.put("fileName", mEntity.fileName);
            jsonObject.put("fileSize", mEntity.fileSize);
            jsonObject.put("suffix", mEntity.suffix);
            jsonObject.put("name", mEntity.name);
            OkGo.<BaseResponse<String>>post(API.CLASS_NOTICE_FILE_COLLECTION)
                    .upJson(jsonObject.toString())
                    .execute(new RequestCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {
                            hideLoading();
                            ToastUtil.showToastS("收藏成功");

                        }

                        @Override
                        public void onError(Response<BaseResponse<String>> response) {
                            super.onError(response);
                            hideLoading();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler serves all four entries of the bottom dialog. mCameraDialog is set in
     * showNormalDialog before these listeners are attached, so the null checks pass whenever a tap
     * arrives.
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // This entry is labelled as the preview action in showNormalDialog. It runs yulan
                // and then closes the dialog.
                case R.id.photo_album_tv:

                    if (mCameraDialog != null) {
                        yulan();
                        mCameraDialog.dismiss();
                    }

                    break;


                // The second entry closes the dialog first, then downloads the file and opens the
                // forwarding screen.
                case R.id.video_album_tv:
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                        downloadFile();
                    }

                    break;

                // The third entry posts the file to the collection endpoint and then closes the
                // dialog.
                case R.id.git:
                    if (mCameraDialog != null) {
                        shoucang();
                        mCameraDialog.dismiss();
                    }

                    break;
                case R.id.btn_cancel:
                    if (mCameraDialog != null) {
                        mCameraDialog.dismiss();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a new dialog on every tap of the attachment row and replaces mCameraDialog with it.
     * The window sits at the bottom, spans the full screen width and is shifted by -20 on the y
     * axis.
     */
    private void showNormalDialog() {
        mCameraDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.notice_bottom_dialog, null);

        TextView photoTv = (TextView) root.findViewById(R.id.photo_album_tv);
        photoTv.setText("预览");
        photoTv.setOnClickListener(btnlistener);

        TextView voidTv = (TextView) root.findViewById(R.id.video_album_tv);
        voidTv.setText("转发");
        voidTv.setOnClickListener(btnlistener);

        TextView git = (TextView) root.findViewById(R.id.git);
        git.setText("收藏");
        git.setOnClickListener(btnlistener);


        Button btn_cancel = (Button) root.findViewById(R.id.btn_cancel);
        btn_cancel.setText("取消");
        btn_cancel.setOnClickListener(btnlistener);

        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;

        // measure(0, 0) passes MeasureSpec.UNSPECIFIED with size 0, so the root reports its
        // natural height, and that height becomes the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        mCameraDialog.show();
    }

    /**
     * Only the back button is routed here; it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_notice_fanhui:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * initRecyclerView
     **/
    private void setRecyclerAdapter() {
        adapter = new AssignmentRecyclerViewAdapter(this, imagList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        noticeImgDetailRecyclerView.setLayoutManager(linearLayoutManager);
        noticeImgDetailRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    public void OnItemClickBack(int position) {

    }

    @Override
    public void OnImageClICKlisten(View v, int posion) {
        // Builds absolute URLs for the pager. An entry containing "http" anywhere is kept as it
        // is. Any other entry is prefixed with the base address, so "uploads/b.png" becomes base +
        // "uploads/b.png". The pager then opens at the tapped position with numbering shown.
        ArrayList<String> imagl = new ArrayList<>();
        for (int j = 0; j < imagList.size(); j++) {
            String s = imagList.get(j);
            // This is a contains test, unlike the startsWith test that setData uses for the
            // avatar.
            if (s.indexOf("http") != -1) {
                imagl.add(s);
            } else {
                imagl.add("http://test.admin.example/" + s);
            }
        }

        PictureConfig config = new PictureConfig.Builder()
                .setListData(imagl)
                .setPosition(posion)
                .setIsShowNumber(true)
                .needDownload(true)
                .build();
        ImagePagerActivity.startActivity(this, config);

    }

    @Override
    public void onImageClickBig(View v, String url, int position) {

    }

    /**
     * 网络请求
     **/
    private void getNoticeDetail(String noticeId,final int position) {
        showLoading();
        OkGo.<BaseResponse<ClassNoticeItemEntity>>get(API.CLASS_NOTICE_DETAIL)
                .params("noticeId", noticeId)
                .execute(new RequestCallback<BaseResponse<ClassNoticeItemEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ClassNoticeItemEntity>> response) {
                        hideLoading();
                        // data inside the body may itself be null. The result is still set, and
                        // setData then ignores the null entity.
                        if (null != response.body()) {
                            mEntity = response.body().data;
                            Intent intent = new Intent();
                            intent.putExtra("position",position);
                            // Result code 2007 carries back the position extra received at start,
                            // and is set only when the response has a body.
                            setResult(2007,intent);
                            setData(mEntity);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<ClassNoticeItemEntity>> response) {
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
