/*
 * Runs a screen for writing a class notice: a title, a body, a receipt switch, the target classes
 * chosen in a dialog, and either up to nine photos or one file attachment. The file can be picked
 * from local storage (isLocalFile 1) or from the favorites screen (isLocalFile 2). Pressing send
 * calls startSendNotice, then sendNotice to validate, then sendClassNotice, which picks UpImgFile,
 * collectFile, collectUrl or downLoadImage by what is attached. Each of these posts one multipart
 * request to API.CLASS_NOTICE_CREATE. On success it calls setResultData and finishes, and the send
 * button stays disabled while a request is running. The bottom menu keeps photos and a file from
 * being attached together, and the back paths ask before throwing away edits.
 */
package com.eldero.zhixueu.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.EvveTro.pictureviewer.ImagePagerActivity;
import com.EvveTro.pictureviewer.PictureConfig;
import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.Interface.CallBackCloseLisenter;
import com.eldero.zhixueu.Interface.CallBackItemLisenter;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.PhotoAdapter;
import com.eldero.zhixueu.bean.ClassEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.util.ImageUtil;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.DateUtils;
import com.eldero.zhixueu.utils.EditTextUtils;
import com.eldero.zhixueu.utils.LogUtil;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.eldero.zhixueu.views.dialog.DeleteAlbumDialog;
import com.eldero.zhixueu.views.dialog.ShowClassDialog;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.hyphenate.easeui.domain.ShouCangActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.DownloadUtil;
import com.hyphenate.easeui.utils.FileUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * des:发布通知
 */
public class SendNewNoticeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView sendNewImageBack;
    private TextView titleText;
    /**
     * Its checked state becomes isReceipt "1" or "0", and turning it on alone counts as an unsaved
     * edit in isShowExitDialog.
     */
    private Switch need;
    private EditText newNoticeContent;
    private EditText noticeTitle;
    private TextView noticeClassTv;
    private ImageView fileDeleteBtn;
    private TextView sendNoticeBtn;
    private RecyclerView publishPhotoRecycler;
    private RelativeLayout notice_relative_layout2;
    private Context context;
    private ShowClassDialog classDialog;
    private List<ClassEntity> allClassList = new ArrayList<>();
    private HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    /**
     * Picker items kept index-aligned with imageListPath: both are filled together in
     * onActivityResult and removed at the same position, and the list is handed back to the picker
     * so it reopens with the current selection.
     */
    private ArrayList<ImageItem> paths1 = new ArrayList<>();
    /**
     * Classes confirmed in the class dialog; sendNotice refuses to send while it is empty, and
     * setResultData returns its first entry.
     */
    private List<ClassEntity> mCheckClassList = new ArrayList<>();
    /**
     * Comma-joined ids of the selected classes, for example ids 3 and 7 give "3,7", sent as
     * agencyClassIdList.
     */
    private String classIdStr;
    private String classNameStr;
    /**
     * The same list instance is given to PhotoAdapter, so changing it in place and calling
     * notifyDataSetChanged redraws the grid; its size also decides whether the photo upload path
     * is taken.
     */
    private List<String> imageListPath = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    private static final String TAG = "SendNewNoticeActivity";
    private RelativeLayout wenjainDiv;
    /**
     * Empty means no file is attached; a local pick stores a filesystem path, a favorite stores
     * the fileUrl extra, and isShowExitDialog and the photo menu option both test it.
     */
    private String filePath = "";
    private TextView fileNameTv;
    private TextView fileSizeTv;
    private String fileName;
    /**
     * Set only from the favorites result; downLoadImage recomputes it when it reads "0.0B".
     */
    private String fileSize;
    /**
     * -1 means no file, 1 a local file from request 1003, 2 a favorite from REQUEST_SHOUCANG;
     * sendClassNotice branches on it when no photos are chosen.
     */
    private int isLocalFile = -1;
    /**
     * For a local file this is the text after the last dot of the path, without the dot; a
     * favorite's suffix comes from its extra and may carry a leading dot, which is why the
     * favorites branch tests both spellings.
     */
    private String fileSuffix = "";
    private TextView fileTypeNameTv;
    private Dialog bottomDialog;
    private final int REQUEST_SHOUCANG = 2222;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_send_new_notice;
    }

    @Override
    public void initData() {
        // Stored before anything else because the dialogs, toasts and picker calls below use it.
        context = SendNewNoticeActivity.this;
        CommonAction.getInstance().addActivity(this);
        // initView must run first: setPhotoAdapter uses publishPhotoRecycler, which initView looks
        // up.
        initView();
        setPhotoAdapter();
    }

    private void initView() {
        sendNewImageBack = (ImageView) findViewById(R.id.send_new_image_back);
        fileDeleteBtn = (ImageView) findViewById(R.id.file_delete_btn);
        titleText = (TextView) findViewById(R.id.send_title_text);
        sendNoticeBtn = (TextView) findViewById(R.id.send_notice_btn);
        need = (Switch) findViewById(R.id.need);
        noticeTitle = (EditText) findViewById(R.id.notice_title);
        newNoticeContent = (EditText) findViewById(R.id.new_notice_content);
        noticeClassTv = (TextView) findViewById(R.id.notice_class_tv);
        fileSizeTv = (TextView) findViewById(R.id.file_size_text);
        fileNameTv = (TextView) findViewById(R.id.file_name_text);
        fileTypeNameTv = (TextView) findViewById(R.id.file_type_name);
        publishPhotoRecycler = (RecyclerView) findViewById(R.id.new_notice_photo_relative);
        notice_relative_layout2 = (RelativeLayout) findViewById(R.id.notice_relative_layout2);
        wenjainDiv = (RelativeLayout) findViewById(R.id.wenjain_div);
        AccountUtils.getInstance(this);
        // Clears the isCheck flag on each class of the signed-in account, so every class starts
        // unchecked on this screen.
        List<ClassEntity> classList = AccountUtils.getUser().classList;
        for (ClassEntity classEntity : classList) {
            classEntity.isCheck = false;
        }
        titleText.setText("发布通知");
        sendNoticeBtn.setText("发布");
        sendNewImageBack.setOnClickListener(this);
        fileDeleteBtn.setOnClickListener(this);
        sendNoticeBtn.setOnClickListener(this);
        notice_relative_layout2.setOnClickListener(this);
        // Clearing before addAll keeps the copy from growing if initView runs again.
        allClassList.clear();
        allClassList.addAll(classList);
        newNoticeContent.setMinHeight(10);
        // Caps the title at 26 characters and the body at 1000, each with its own message shown at
        // the limit.
        EditTextUtils.setEditextMax(noticeTitle, 26, "通知标题最多26个字符");
        EditTextUtils.setEditextMax(newNoticeContent, 1000, "通知内容最多1000个字符");
    }

    /**
     * 显示图片九宫格布局
     */
    private void setPhotoAdapter() {
        // Sets up the image picker through the base class with true, 9 and false; the 9 matches
        // the nine-cell limit given to PhotoAdapter below.
        imagePickers(true, 9, false);
        // Three-column grid with vertical scrolling turned off, so the grid does not scroll on its
        // own inside the page.
        RecyclerView.LayoutManager grm = new GridLayoutManager(SendNewNoticeActivity.this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        ((GridLayoutManager) grm).setOrientation(GridLayoutManager.VERTICAL);
        publishPhotoRecycler.setLayoutManager(grm);
        photoAdapter = new PhotoAdapter(9, SendNewNoticeActivity.this, imageListPath);
        publishPhotoRecycler.setAdapter(photoAdapter);
        photoAdapter.setCallBackLisenter(new CallBackCloseLisenter() {
            @Override
            public void onColseButton(View v, int position) {
                // Removing the same index from both lists keeps imageListPath and paths1 aligned,
                // so the picker's next selection matches the grid.
                imageListPath.remove(position);
                paths1.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });
        photoAdapter.setCallBackItemLisenter(new CallBackItemLisenter() {
            @Override
            public void onItemLisenter(View v, int position) {
                //添加照片
                if (photoAdapter.getItemViewType(position) == 1) {
                    show();
                    //查看照片
                } else {
                    imageLiuLan(position);
                }
            }
        });
    }

    /**
     * 开始发布通知
     */
    private void startSendNotice() {
        // Connectivity is checked before validation; the switch is turned into the receipt flag
        // "1" (on) or "0" (off).
        if (CommonUtils.isNetWorkConnected(SendNewNoticeActivity.this)) {
            if (need.isChecked()) {
                sendNotice("1");
            } else {
                sendNotice("0");
            }
        } else {
            ToastUtil.showToast("网络不给力,请检查网络连接");
        }
    }

    /**
     * 发布通知
     */
    private void sendNotice(String hui) {
        String title = noticeTitle.getText().toString();
        String content = newNoticeContent.getText().toString();
        // Checks run in order: title, then content, then classes. The first one that fails shows a
        // toast and returns before the button is disabled.
        if (title.isEmpty()) {
            ToastUtils.showShort(SendNewNoticeActivity.this, "请输入通知标题");
            return;
        }
        if (content.isEmpty()) {
            ToastUtils.showShort(SendNewNoticeActivity.this, "请输入通知内容");
            return;
        }
        if (mCheckClassList == null || mCheckClassList.isEmpty() || mCheckClassList.size() <= 0) {
            ToastUtils.showShort(SendNewNoticeActivity.this, "请选择发布的班级");
            return;
        }
        // Disabled so a second tap cannot send twice while the request runs; the error callbacks
        // below turn it back on.
        sendNoticeBtn.setEnabled(false);
        sendClassNotice(hui, classIdStr, title, content);
    }

    private void sendClassNotice(String hui, String classIdStr, String title, String content) {

        // Photos are checked first. Each path is compressed on a new thread, toList waits for all
        // of them, and then everything is uploaded in one request from the main thread. A failed
        // compression or upload start hides the loading and enables the button again.
        if (imageListPath.size() > 0) {
            showLoading();
            Observable.from(imageListPath)
                    .subscribeOn(Schedulers.newThread())
                    .map(new Func1<String, File>() {
                        @Override
                        public File call(String realPathFromUri) {
                            return ImageUtil.qualtiy(realPathFromUri);
                        }
                    }).toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<File>>() {
                        @Override
                        public void call(List<File> files) {
                            UpImgFile(files, hui, classIdStr, title, content);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                            sendNoticeBtn.setEnabled(true);
                        }
                    });
        } else {
            // With no photos, isLocalFile picks the path: a local file, a favorite, or a text-only
            // notice.
            if (isLocalFile != -1) {
                if (isLocalFile == 1) {
                    //1本地文件，2手机端收藏文件
                    if (!fileSuffix.isEmpty()) {
                        // Local suffixes come from splitting the path, so they never start with a
                        // dot. A local image is compressed right here on the calling thread and
                        // sent as an imgs part; any other type is uploaded whole by collectFile.
                        if ("jpg".equals(fileSuffix) || "gif".equals(fileSuffix) || "png".equals(fileSuffix) || "bmp".equals(fileSuffix)) {
                            List<File> imags = new ArrayList<>();
                            File file = ImageUtil.qualtiy(filePath);
                            imags.add(file);
                            UpImgFile(imags, hui, classIdStr, title, content);
                        } else {
                            collectFile(hui, classIdStr, title, content);
                        }
                    } else {
                        collectFile(hui, classIdStr, title, content);
                    }
                } else {
                    // A favorite image is downloaded and then sent as an imgs part; any other
                    // favorite is sent by URL only through collectUrl.
                    if (!fileSuffix.isEmpty()) {
                        if ("jpg".equals(fileSuffix) || ".jpg".equals(fileSuffix) ||
                                "gif".equals(fileSuffix) || ".gif".equals(fileSuffix) ||
                                "png".equals(fileSuffix) || ".png".equals(fileSuffix) ||
                                ".bmp".equals(fileSuffix) || "bmp".equals(fileSuffix)) {
                            downLoadImage(hui, classIdStr, title, content);
                        } else {
                            collectUrl(hui, classIdStr, title, content);
                        }
                    } else {
                        collectUrl(hui, classIdStr, title, content);
                    }

                }
            } else {
                // A null list makes UpImgFile leave out the imgs part, so only the text fields are
                // posted.
                UpImgFile(null, hui, classIdStr, title, content);
            }
        }

    }

    /**
     * @param hui         回执
     * @param classIdStr  班级id
     * @param title       标题
     * @param content     内容
     *                    2手机端收藏文件
     */
    private void collectUrl(String hui, String classIdStr, String title, String content) {
        // Sends the favorite's URL as fileUrl instead of uploading bytes, along with the name,
        // size and suffix taken from the favorites result.
        try {
            showLoading();
            OkGo.<BaseResponse<String>>post(API.CLASS_NOTICE_CREATE)
                    .isMultipart(true)
                    .params("fileUrl", filePath)
                    .params("agencyClassIdList", classIdStr)
                    .params("title", title)
                    .params("content", content)
                    .params("isReceipt", hui)
                    .params("fileName", fileName)
                    .params("fileSize", fileSize)
                    .params("fileSuffix", fileSuffix)
                    .params("startTime", DateUtils.getTimeLong())
                    .execute(new RequestCallback<BaseResponse<String>>() {

                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {
                            // The button is enabled again and the loading hidden before finish, in
                            // the same order as UpImgFile's success.
                            sendNoticeBtn.setEnabled(true);
                            hideLoading();
                            ToastUtil.showToastS("发布成功");
                            setResultData();
                            finish();
                        }

                        @Override
                        public void onError(Response<BaseResponse<String>> response) {
                            super.onError(response);
                            hideLoading();
                            sendNoticeBtn.setEnabled(true);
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
     * @param hui         回执
     * @param classIdStr  班级id
     * @param title       标题
     * @param content     内容
     *                    1,本地文件
     */
    private void collectFile(String hui, String classIdStr, String title, String content) {
        try {
            showLoading();
            OkGo.<BaseResponse<String>>post(API.CLASS_NOTICE_CREATE)
                    .isMultipart(true)
                    .params("file", new File(filePath))
                    .params("agencyClassIdList", classIdStr)
                    .params("title", title)
                    .params("content", content)
                    .params("isReceipt", hui)
                    .params("fileName", fileName)
                    .params("fileSize", fileSize)
                    .params("fileSuffix", fileSuffix)
                    .params("startTime", DateUtils.getTimeLong())
                    .execute(new RequestCallback<BaseResponse<String>>() {

                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {
                            hideLoading();
                            ToastUtil.showToastS("发布成功");
                            setResultData();
                            finish();
                        }

                        @Override
                        public void onError(Response<BaseResponse<String>> response) {
                            super.onError(response);
                            hideLoading();
                            sendNoticeBtn.setEnabled(true);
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
     * 上传文件和图片
     */
    private void UpImgFile(final List<File> imags, String hui, String classIdStr, String title, String content) {
        showLoading();
        PostRequest<BaseResponse<String>> request = OkGo.<BaseResponse<String>>post(API.CLASS_NOTICE_CREATE);
        // All four sending paths hit the same endpoint; here the imgs part is added only when
        // there are files to send.
        if (imags != null) {
            request.addFileParams("imgs", imags);
        }
        request.isMultipart(true)
                .params("agencyClassIdList", classIdStr)
                .params("title", title)
                .params("content", content)
                .params("isReceipt", hui)
                .params("startTime", DateUtils.getTimeLong())
                .execute(new RequestCallback<BaseResponse<String>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        // The files handed in are deleted whether the request succeeds or fails;
                        // when a delete fails, the only effect is a log line.
                        if (imags != null) {
                            for (File f : imags) {
                                if (!f.delete()) {
                                    LogUtil.i("CompressPicAsyncTask", String.format("Couldn't remove compress file in path: %s", f.getAbsolutePath()));
                                }
                            }
                        }
                        sendNoticeBtn.setEnabled(true);
                        hideLoading();
                        ToastUtil.showToastS("发布成功");
                        // The result is set before finish so the calling screen receives it.
                        setResultData();
                        finish();
                    }

                    @Override
                    public void onError(Response<BaseResponse<String>> response) {
                        super.onError(response);
                        hideLoading();
                        sendNoticeBtn.setEnabled(true);
                        if (imags != null) {
                            for (File f : imags) {
                                if (!f.delete()) {
                                    LogUtil.i("CompressPicAsyncTask", String.format("Couldn't remove compress file in path: %s", f.getAbsolutePath()));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

    }

    /**
     * 如果是图片，则下载图片然后转换成文件在上传
     *
     * @param hui         0,1是否开启回执
     * @param classIdStr  班级id
     * @param title       标题
     * @param content     内容页面
     */
    private void downLoadImage(String hui, String classIdStr, String title, String content) {
        // The loading stays shown through the download and the following UpImgFile call, which
        // shows it again.
        showLoading();
        // A dot is added only when the suffix lacks one: "photo" + "jpg" and "photo" + ".jpg" both
        // give "photo.jpg".
        DownloadUtil.get().downloadFile(filePath, fileName + (fileSuffix.startsWith(".") ? "" : ".") + fileSuffix, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                try {
                    // A favorite that reports "0.0B" gets its size measured from the downloaded
                    // file; an exception there is printed, and the upload still goes ahead.
                    if (fileSize.equals("0.0B")) {
                        fileSize = FileUtils.getFileOrFilesSize(file.getPath(), 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<File> imags = new ArrayList<>();
                imags.add(file);
                // The downloaded image is sent like a local photo and is deleted by UpImgFile once
                // the request ends.
                UpImgFile(imags, hui, classIdStr, title, content);
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed() {
                // No request is sent; the button comes back and a download-failed toast is shown.
                sendNoticeBtn.setEnabled(true);
                hideLoading();
                ToastUtil.showToastS("文件下载失败");
            }
        });
    }

    /**
     * 设置返回值
     */
    private void setResultData() {
        Intent intent = new Intent();
        // With no class selected no result is set. Otherwise result code 205 carries the first
        // selected class, so picking A then B returns A's name and id.
        if (mCheckClassList == null || mCheckClassList.isEmpty() || mCheckClassList.size() <= 0) {
            return;
        }

        intent.putExtra("class_name", mCheckClassList.get(0).name);
        intent.putExtra("class_id", mCheckClassList.get(0).id);
        setResult(205, intent);
    }

    /**
     * 是否显示退出对话框
     */
    private boolean isShowExitDialog() {
        // Any typed title or content, a photo, an attached file, or the receipt switch turned on
        // counts as unsaved work; for example, only the switch on still shows the exit dialog.
        if (!noticeTitle.getText().toString().isEmpty() || !newNoticeContent.getText().toString().isEmpty() || imageListPath.size() > 0 || !filePath.isEmpty() || need.isChecked()) {
            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CROP_PHOTO:
                // Photos come back under request code CROP_PHOTO with result code
                // ImagePicker.RESULT_CODE_ITEMS. Any other result only logs and refreshes the grid.
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {  //选择照片添加到GridView中
                    if (data != null) {
                        // The picker returns its items under the key "extra_result_items".
                        ArrayList<ImageItem> paths = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        // The picker opens with the current selection and returns all of it, so
                        // the result replaces the lists.
                        imageListPath.clear();
                        paths1.clear();
                        for (int i = 0; i < paths.size(); i++) {
                            if (imageListPath != null) {
                                imageListPath.add(paths.get(i).path);
                                paths1.add(paths.get(i));
                            }
                        }
                    }
                } else {
                    Log.e("", "失败");
                }
                photoAdapter.notifyDataSetChanged();
                break;
            // Result of selectFileFromLocal; the returned URI is turned into a filesystem path.
            case 1003:
                if (null != data) {
                    //获得文件路径
                    filePath = EaseChatFragment.getPath(context, data.getData());
                    if (!filePath.isEmpty()) {
                        fileName = FileUtils.getFileName(filePath);
                        // The suffix is whatever follows the last dot: "/sdcard/a.b/report.pdf"
                        // gives "pdf". A path without any dot yields the whole path, which matches
                        // no allowed type and is rejected.
                        String[] userIdJiequ = filePath.split("\\.");
                        fileSuffix = userIdJiequ[userIdJiequ.length - 1];
                        if (!fileSuffix.isEmpty()) {
                            // The allowed types are matched exactly and in lower case, so "JPG" is
                            // rejected.
                            if ("jpg".equals(fileSuffix) || "gif".equals(fileSuffix) || "png".equals(fileSuffix) || "bmp".equals(fileSuffix)
                                    || "txt".equals(fileSuffix) || "doc".equals(fileSuffix) || "pdf".equals(fileSuffix) || "docx".equals(fileSuffix)
                                    || "xls".equals(fileSuffix) || "xlsx".equals(fileSuffix) || "zip".equals(fileSuffix)) {
                                // Marks a local file, hides the photo grid and shows the file card
                                // with its type and name.
                                isLocalFile = 1;
                                publishPhotoRecycler.setVisibility(View.GONE);
                                wenjainDiv.setVisibility(View.VISIBLE);
                                fileTypeNameTv.setText(fileSuffix);
                                fileNameTv.setText(fileName);
                            } else {
                                ToastUtils.showShort(context, "不支持当前类型文件格式！");
                                // Clearing the path leaves the notice with no attachment, so the
                                // photo option stays available.
                                filePath = "";
                            }
                        }
                    } else {
                        ToastUtils.showShort(context, "当前文件不存在！");
                        filePath = "";
                    }
                }
                break;
            case REQUEST_SHOUCANG://收藏
                if (null != data) {
                    // A favorite sets all four file fields from the returned extras, and its size
                    // is shown on the card too.
                    isLocalFile = 2;
                    filePath = data.getStringExtra("fileUrl");
                    fileName = data.getStringExtra("fileName");
                    fileSize = data.getStringExtra("fileSize");
                    fileSuffix = data.getStringExtra("fileSuffix");

                    //更改UI界面显示
                    publishPhotoRecycler.setVisibility(View.GONE);
                    wenjainDiv.setVisibility(View.VISIBLE);
                    fileTypeNameTv.setText(fileSuffix);
                    fileNameTv.setText(fileName);
                    fileSizeTv.setText(fileSize);
                }
                break;
        }
    }

    /**
     * 显示班级选择对话框
     */
    private void showClassDialog() {
        // A new dialog is built only when none is showing, so taps cannot stack dialogs; it
        // receives mCheckClassList as the current selection.
        if (classDialog == null || !classDialog.isShowing()) {
            classDialog = new ShowClassDialog(context, mCheckClassList);
            classDialog.show();
            classDialog.setCanceledOnTouchOutside(true);
            classDialog.setBtnClick(new ShowClassDialog.ConfirmCallBack() {

                @Override
                public void callBack(List<ClassEntity> classList) {
                    classDialog.dismiss();
                    mCheckClassList.clear();
                    mCheckClassList.addAll(classList);
                    // Builds the id and name strings by appending a comma after each entry and
                    // cutting off the last one on every pass. If the confirmed list is empty the
                    // loop does not run, and both strings keep their earlier values, but
                    // sendNotice still refuses to send.
                    StringBuffer stringBuffer1 = new StringBuffer();
                    StringBuffer stringBuffer2 = new StringBuffer();
                    for (ClassEntity e : mCheckClassList) {
                        stringBuffer1.append(e.id).append(",");
                        stringBuffer2.append(e.name).append(",");
                        classIdStr = stringBuffer1.toString().substring(0, stringBuffer1.toString().length() - 1);
                        classNameStr = stringBuffer2.toString().substring(0, stringBuffer2.toString().length() - 1);
                    }
                    noticeClassTv.setText(classNameStr);
                }
            });
        }
    }

    private void show() {
        // A bottom sheet with the options photos, file, favorites and cancel; each button reports
        // to this activity's onClick.
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_bottom, null);
        Button PopupOk = (Button) contentView.findViewById(R.id.popup_ok);
        Button popup_xiangji = (Button) contentView.findViewById(R.id.popup_xiangji);
        Button shouchang = (Button) contentView.findViewById(R.id.popup_shouchang);

        PopupOk.setText("选择照片");
        popup_xiangji.setText("选择文件");
        shouchang.setText("收藏");
        popup_xiangji.setVisibility(View.VISIBLE);
        shouchang.setVisibility(View.VISIBLE);

        Button PopupCancel = (Button) contentView.findViewById(R.id.popup_cancel);
        PopupOk.setOnClickListener(this);
        PopupCancel.setOnClickListener(this);
        popup_xiangji.setOnClickListener(this);
        shouchang.setOnClickListener(this);
        bottomDialog.setContentView(contentView);
        Window dialogWindow = bottomDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        // The sheet spans the screen width; measure(0, 0) measures the content unconstrained, and
        // that natural height becomes the window height.
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        contentView.measure(0, 0);
        lp.height = contentView.getMeasuredHeight();
        dialogWindow.setAttributes(lp);
        // Pinned to the bottom edge, with the y offset of -20 set above applied from there.
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * 显示对话框
     */
    private void showExitDialog() {
        // Only the confirm action is handled here: it closes the dialog and finishes, dropping
        // whatever was typed or attached.
        final DeleteAlbumDialog dialog = new DeleteAlbumDialog(context, "你已经编辑了一些内容现在退出，本次编辑内容不会保存 确定退出吗?");
        dialog.show();
        // Tapping outside does not close it, so leaving needs an explicit choice.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmClickListener(new DeleteAlbumDialog.ConfirmClickListener() {
            @Override
            public void confirm() {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * 图片浏览
     */
    private void imageLiuLan(int position) {
        // The cast works because imageListPath was created as an ArrayList; the viewer opens at
        // the tapped position with a counter and a download option.
        ArrayList<String> ur = (ArrayList) imageListPath;
        PictureConfig config = new PictureConfig.Builder()
                .setListData(ur)
                .setPosition(position)
                .setIsShowNumber(true)
                .needDownload(true)
                .build();
        ImagePagerActivity.startActivity(context, config);
    }

    /**
     * 选择本地文件
     */
    protected void selectFileFromLocal() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "*/*");
            }
            // The choice comes back in onActivityResult under request code 1003; if no app can
            // handle the intent, the exception is caught and nothing happens.
            startActivityForResult(intent, 1003);
        } catch (ActivityNotFoundException e) {
        }
    }


    /**
     * 选择收藏
     */
    protected void shouchang() {
        Intent intent = new Intent(context, ShouCangActivity.class);
        // Opens the favorites screen with type 2; its result returns fileUrl, fileName, fileSize
        // and fileSuffix under REQUEST_SHOUCANG.
        intent.putExtra("type", 2);
        startActivityForResult(intent, REQUEST_SHOUCANG);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The title bar back button behaves the same as onBackPressed.
            case R.id.send_new_image_back:
                if (isShowExitDialog()) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.send_notice_btn:
                startSendNotice();
                break;
            case R.id.notice_relative_layout2:
                showClassDialog();
                break;
            // Removing the file resets filePath and isLocalFile, so the next send posts the notice
            // without a file. fileName and fileSuffix keep their old values, but they are not read
            // while isLocalFile is -1.
            case R.id.file_delete_btn:
                wenjainDiv.setVisibility(View.GONE);
                filePath = "";
                publishPhotoRecycler.setVisibility(View.VISIBLE);
                photoAdapter.notifyDataSetChanged();
                isLocalFile = -1;
                break;
            // The file and favorites options are refused once photos are chosen, and the photo
            // option is refused once a file is attached; the menu closes in every case.
            case R.id.popup_xiangji://选择文件
                if (imageListPath.size() == 0) {
                    selectFileFromLocal();
                } else {
                    ToastUtils.showShort(context, "您已选择了照片！");
                }
                bottomDialog.cancel();
                break;
            case R.id.popup_ok://选择照片
                if (filePath.isEmpty()) {
                    // paths1 is passed so the picker opens with the photos already chosen.
                    choosePhoto(SendNewNoticeActivity.this, paths1);
                } else {
                    ToastUtils.showShort(context, "您已选择了文件！");
                }
                bottomDialog.cancel();
                break;
            case R.id.popup_shouchang://收藏文件
                if (imageListPath.size() == 0) {
                    shouchang();
                } else {
                    ToastUtils.showShort(context, "您已选择了照片！");
                }
                bottomDialog.cancel();
                break;
            case R.id.popup_cancel:
                bottomDialog.cancel();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭dialog
        if (classDialog != null) {
            classDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (isShowExitDialog()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * lastTotalRxBytes用来记录 “最后一次流量” ，lastTimeStamp用来记录 “最后一次时间戳”
     */
    private long lastTotalRxBytes = 0;
    /**
     * Both start at 0 and only take real values when startShowNetSpeed is called.
     */
    private long lastTimeStamp = 0;

    /**
     * 计算自上次记录以来的网速
     */
    public String getNetSpeed() {
        long nowTotalRxBytes = getTotalRxBytes();
        long nowTimeStamp = System.currentTimeMillis();
        // The difference in KB is multiplied by 1000 and divided by the elapsed milliseconds to
        // give KB per second; for example, 512 KB over 2000 ms gives 512 * 1000 / 2000 = 256, or
        // "256 kb/s". The reading then becomes the baseline for the next call.
        long speed = (nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp);//毫秒转换

        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;

        return String.valueOf(speed) + " kb/s";
    }

    /**
     * 获取手机接收流量数据
     */
    public long getTotalRxBytes() {
        // The per-app count is only used to test for support. The value returned is the
        // device-wide received total divided by 1024, or 0 when per-app stats are unsupported.
        return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
    }

    /**
     * 开始记录流量数据
     */
    public void startShowNetSpeed() {
        // Records the starting count and time that the first getNetSpeed call measures against.
        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = System.currentTimeMillis();
    }
}
