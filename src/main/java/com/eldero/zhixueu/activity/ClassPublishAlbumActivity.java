/*
 * Publishes a class album post: a description plus either up to nine picked images or one recorded
 * video, sent as one multipart request for the chosen class. initData reads the starting class
 * from the intent extras, and initView then wires the photo grid, the source-chooser bottom sheet
 * and the class-picker dialog. Picked images are held in two index-aligned lists: list holds paths
 * for the grid and paths1 holds ImageItem objects for upload. A video result instead sets
 * mediaPath, size, duration and a thumbnail built on a background thread. The finish button runs
 * initdata, which validates the input and goes either through publishPhoto to uploadImage or
 * straight to uploadVideo; on success the class id and name go back through setResult and the
 * activity finishes.
 */
package com.eldero.zhixueu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvveTro.pictureviewer.ImagePagerActivity;
import com.EvveTro.pictureviewer.PictureConfig;
import com.bumptech.glide.Glide;
import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.Interface.CallBackCloseLisenter;
import com.eldero.zhixueu.Interface.CallBackItemLisenter;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.adapter.PhotoAdapter;
import com.eldero.zhixueu.bean.ClassEntity;
import com.eldero.zhixueu.bean.VideoInfo;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.util.ImageUtil;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.DateUtils;
import com.eldero.zhixueu.utils.EditTextUtils;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.VideoUtils;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 班级动态  发布班级相册
 */
public class ClassPublishAlbumActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentEt;
    private RecyclerView recyclerViewPicker;
    private ImageView dynamicVideoImage;
    private RelativeLayout dynamicVideoRelativeLayout;
    private TextView mShowClassName;
    private RelativeLayout mShowClassLayout;
    private TextView tv_title_name;
    private AlertDialog alertDialog;
    private BaseListViewAdapter adapterClassList;
    private Context context;
    /**
     * Image paths shown by photoAdapter. The list is kept index-aligned with paths1, so every add
     * or remove touches both lists at the same position.
     */
    private List<String> list = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    private Dialog bottomDialog;
    private String cachePath;
    private String mediaPath;
    /**
     * Set from a background thread after a video result and cleared by the close button. initdata
     * treats a non-null value as meaning a video is chosen.
     */
    private Bitmap videoThumbnail;

    /**
     * Picked images and the source for compression in publishPhoto. A non-empty list blocks
     * recording a video and takes precedence over a video when publishing.
     */
    private ArrayList<ImageItem> paths1 = new ArrayList<>();

    /**
     * Holds the latest video result list; each video result replaces it.
     */
    private ArrayList<VideoInfo> parcelableArrayListExtra = new ArrayList<>();
    private List<ClassEntity> allClassList = new ArrayList<>();
    /**
     * Size and duration of the chosen video, checked against the limits in initdata before upload.
     */
    private long mVideoSize = 0;
    private long duration = 0;
    /**
     * The current class selection, seeded from the intent extras and changed in the class dialog.
     * Both values are returned to the caller after a successful upload.
     */
    private String className;
    private String class_id;

    @Override
    public int getLayoutResource() {
        return R.layout.dynamic_xinjian;
    }

    @Override
    public void initData() {
        // The activity itself, used as the context for the dialogs, the class adapter and the
        // image viewer.
        context = this;
        CommonAction.getInstance().addActivity(this);
        contentEt = findViewById(R.id.content_et);
        recyclerViewPicker = findViewById(R.id.recycler_view_picker);
        dynamicVideoImage = findViewById(R.id.dynamic_video_image);
        dynamicVideoRelativeLayout = findViewById(R.id.dynamic_video_relative_layout);
        mShowClassLayout = findViewById(R.id.rl_show_class_layout);
        mShowClassName = findViewById(R.id.tv_show_class_name);
        tv_title_name = findViewById(R.id.tv_title_name);
        findViewById(R.id.dynamic_fanhui).setOnClickListener(this);
        findViewById(R.id.iv_colse).setOnClickListener(this);
        findViewById(R.id.dynamic_wancheng).setOnClickListener(this);
        dynamicVideoImage.setOnClickListener(this);
        contentEt.setHint("请输入相册描述");
        tv_title_name.setText("发布相册");

        // getExtras() is dereferenced directly, so the starter must always pass extras. class_id
        // may be absent or empty, in which case no class is pre-checked.
        Bundle bundle = getIntent().getExtras();
        class_id = bundle.getString("class_id");
        className = bundle.getString("class_name");

        mShowClassName.setText(className);
        initView();
    }

    private void initView() {
        EditTextUtils.setEditextMax(contentEt, 300, "内容不得超过300字符！");
        // Creates the cache directory under external storage if it is not there yet.
        cachePath = Environment.getExternalStorageDirectory() + "/bjhj/file/";
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();

        }
        imagePickers(true, 9, false);
        // Four-column grid with vertical scrolling turned off, so the grid itself never scrolls.
        LinearLayoutManager grm = new GridLayoutManager(ClassPublishAlbumActivity.this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        grm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewPicker.setLayoutManager(grm);
        // The adapter gets the same list instance, so changing list and then calling
        // notifyDataSetChanged is how the grid is updated. The 9 matches the limit passed to
        // imagePickers above.
        photoAdapter = new PhotoAdapter(9, this, list);
        recyclerViewPicker.setAdapter(photoAdapter);
        photoAdapter.setCallBackLisenter(new CallBackCloseLisenter() {
            @Override
            public void onColseButton(View view, int position) {
                // Removing at the same position from both lists keeps them aligned. For example,
                // closing position 1 of three images leaves the former positions 0 and 2, now at 0
                // and 1.
                list.remove(position);
                paths1.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });

        photoAdapter.setCallBackItemLisenter(new CallBackItemLisenter() {
            @Override
            public void onItemLisenter(View view, int position) {
                // Item view type 1 opens the source chooser; any other cell opens the viewer at
                // that position.
                if (photoAdapter.getItemViewType(position) == 1) {
                    show();
                } else {
                    imageLiuLan(position);
                }

            }
        });
        EditTextUtils.shieldEmoji(contentEt);


        mShowClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClass();
            }
        });

        AccountUtils.getInstance(this);
        // The class list must be non-null here because it is iterated directly.
        List<ClassEntity> classList = AccountUtils.getUser().classList;
        allClassList.clear();
        // With an incoming class id, only classes whose id equals it are checked. Without one, the
        // existing isCheck flags are left as they are.
        if (!TextUtils.isEmpty(class_id)) {
            for (ClassEntity e : classList) {
                if (e.id.equals(class_id)) {
                    e.isCheck = true;
                } else {
                    e.isCheck = false;
                }
            }
        }
        // allClassList holds the same ClassEntity objects as the user's list, so the isCheck
        // changes made later in the class dialog land on those objects too.
        allClassList.addAll(classList);
        setClassAdapter();

    }


    /**
     * Opens the image viewer over every path in list, starting at the tapped position.
     */
    private void imageLiuLan(int position) {
        PictureConfig config = new PictureConfig.Builder()
                .setListData(list)//数据源
                .setPosition(position)//图片下标（即要查看第几张图片）
                .setIsShowNumber(true)//是否显示数字下标
                .needDownload(true)//是否可下载
                .build();
        ImagePagerActivity.startActivity(context, config);
    }


    /**
     * Builds a new bottom sheet on each call. bottomDialog keeps the latest one so the popup
     * button clicks in onClick can cancel it.
     */
    private void show() {
        bottomDialog = new Dialog(ClassPublishAlbumActivity.this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_bottom, null);
        Button PopupOk = contentView.findViewById(R.id.popup_ok);
        Button popup_xiangji = contentView.findViewById(R.id.popup_xiangji);
        PopupOk.setText("从相册中选择");
        popup_xiangji.setText("拍摄或录制");
        popup_xiangji.setVisibility(View.VISIBLE);
        Button PopupCancel = contentView.findViewById(R.id.popup_cancel);
        PopupOk.setOnClickListener(this);
        PopupCancel.setOnClickListener(this);
        popup_xiangji.setOnClickListener(this);
        bottomDialog.setContentView(contentView);
        Window dialogWindow = bottomDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The sheet spans the screen width. measure(0, 0) passes unspecified specs, so the height
        // is whatever the content needs. y = -20 shifts the sheet 20 pixels from its
        // bottom-gravity position.
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        contentView.measure(0, 0);
        lp.height = contentView.getMeasuredHeight();
        dialogWindow.setAttributes(lp);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_colse:
                // Discarding the video only clears videoThumbnail, which is enough for initdata to
                // stop treating a video as chosen; mediaPath keeps its old value.
                videoThumbnail = null;
                dynamicVideoRelativeLayout.setVisibility(View.GONE);
                recyclerViewPicker.setVisibility(View.VISIBLE);
                break;
            case R.id.dynamic_fanhui:
                finish();
                break;
            case R.id.dynamic_wancheng:
                // initdata checks the network again itself; this first check just avoids running
                // validation while offline.
                if (CommonUtils.isNetWorkConnected(this)) {
                    initdata();
                } else {
                    ToastUtil.showToast("网络不给力,请检查网络连接");
                }

                break;
            case R.id.dynamic_video_image:
                // Plays the chosen video by passing its path as the media extra.
                Intent intent1 = new Intent(ClassPublishAlbumActivity.this, DynamicViodeActivity.class);
                intent1.putExtra("media", mediaPath);
                startActivity(intent1);
                break;

            case R.id.popup_xiangji:
                // Images and video are exclusive, so recording is only offered while no image is
                // picked.
                if (paths1.size() == 0) {
                    Intent intent = new Intent(ClassPublishAlbumActivity.this, ViodeActivity.class);
                    startActivityByIntent(intent, false, RESULT_CODE_VIDEO);
                    bottomDialog.cancel();
                } else {
                    ToastUtil.showToast("您已选择了图片");
                }
                break;
            case R.id.popup_ok:

                // The picker is handed paths1 as the current selection; its answer is handled in
                // the CROP_PHOTO branch of onActivityResult.
                choosePhoto(this, paths1);
                bottomDialog.cancel();
                break;

            case R.id.popup_cancel:
                bottomDialog.cancel();
                break;
        }

    }

    private void selectClass() {
        // Each opening builds a new dialog but reuses adapterClassList, so the rows show the
        // current isCheck flags.
        alertDialog = new AlertDialog.Builder(context, R.style.newPassword).create();
        Window window = alertDialog.getWindow();
        alertDialog.show();
        window.setContentView(R.layout.dialog_dan_class_info);
        TextView dialog_class_text = window.findViewById(R.id.dialog_class_text);
        dialog_class_text.setText("选择班级");
        ListView dialog_class_list_view = window.findViewById(R.id.dialog_class_list_view);
        dialog_class_list_view.setAdapter(adapterClassList);
        setDialogWindowAttr1(alertDialog, context, 0.7, 0.5);
        dialog_class_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Selecting a row updates the label and both selection fields. It then clears
                // every flag before checking the chosen one, so only one radio button shows as
                // checked the next time the dialog opens.
                mShowClassName.setText(allClassList.get(position).name);
                className = allClassList.get(position).name;
                class_id = allClassList.get(position).id;
                for (ClassEntity i : allClassList) {
                    i.isCheck = false;
                }
                allClassList.get(position).isCheck = true;
                alertDialog.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A RESULT_OK answer is expected to carry data with the result_video list.
            case RESULT_CODE_VIDEO:
                if (resultCode == RESULT_OK) {

                    parcelableArrayListExtra = data.getParcelableArrayListExtra("result_video");

                    // Each entry overwrites mediaPath, size and duration, so with several results
                    // the last one wins. A null entry shows a toast and stops, keeping whatever
                    // earlier entries already set.
                    for (int i = 0; i < parcelableArrayListExtra.size(); i++) {
                        VideoInfo videoInfo = parcelableArrayListExtra.get(i);
                        if (videoInfo == null) {
                            ToastUtil.showToastS("视频文件错误");
                            return;
                        }

                        dynamicVideoRelativeLayout.setVisibility(View.VISIBLE);
                        recyclerViewPicker.setVisibility(View.GONE);
                        mediaPath =videoInfo.getPath();

                        // The thumbnail is decoded off the main thread. Until run completes, or if
                        // it throws, videoThumbnail keeps its previous value, which is what
                        // initdata checks.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    videoThumbnail = VideoUtils.getVideoThumbnail(mediaPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                        mVideoSize = videoInfo.getSize();
                        duration = videoInfo.getDuration();
                        // Shows the video preview, loading a tenth-size thumbnail first and
                        // showing the placeholder drawable while loading or on error.
                        Glide.with(getApplicationContext()).load(mediaPath).centerCrop().thumbnail(0.1f).placeholder(R.drawable.zhanwei_base).error(R.drawable.zhanwei_base).into(dynamicVideoImage);

                    }
                }


                break;
            case CROP_PHOTO:
                // The picker answers request CROP_PHOTO with result code
                // ImagePicker.RESULT_CODE_ITEMS, not RESULT_OK.
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                    if (data != null) {
                        recyclerViewPicker.setVisibility(View.VISIBLE);
                        ArrayList<ImageItem> paths = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

                        // The picker opens with the current selection and returns all of it, so
                        // the result replaces the lists.
                        list.clear();
                        paths1.clear();

                        // Copies both the path and the ImageItem at each index, so list and paths1
                        // stay aligned.
                        for (int i = 0; i < paths.size(); i++) {

                            if (list != null) {
                                list.add(paths.get(i).path);
                                paths1.add(paths.get(i));

                            }
                        }

                    }
                }
                // Runs for any result on this request, including a cancel, so the grid redraws
                // either way.
                photoAdapter.notifyDataSetChanged();
                break;

        }
    }

    private void initdata() {
        String title = contentEt.getText().toString();

        // A description made only of whitespace counts as empty; the untrimmed text is what gets
        // sent.
        if (TextUtils.isEmpty(title.trim())) {
            ToastUtil.showToast("请输入相册描述！");
        } else {

            if (CommonUtils.isNetWorkConnected(this)) {
                // Picked images win over a video when both could apply.
                if (paths1.size() > 0) {
                    showLoading();
                    publishPhoto(class_id, title);

                } else if (videoThumbnail != null) {
                    showLoading();
                    // duration is compared with 11000 and the size with 20 * 1024 * 1024 =
                    // 20971520. For example, a duration of 12000 or a size of 25000000 is
                    // rejected, and the loading is hidden again.
                    if (duration > 1000 * 11) {// 判断视频时间
                        ToastUtil.showToastS("不能选择超过10秒的视频");
                        hideLoading();
                    } else if (mVideoSize > 1024 * 1024 * 20) {// 判断视频大小
                        ToastUtil.showToastS("不能选择超过20M的视频");
                        hideLoading();
                    } else {

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        videoThumbnail.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        // saveBitmapFile writes the thumbnail next to the video as mediaPath +
                        // ".jpg"; that file is sent as the only entry of imgs.
                        File file = saveBitmapFile(videoThumbnail);

                        List<File> imags = new ArrayList<>();
                        imags.add(file);
                        File file1 = new File(mediaPath);
                        if (!file1.exists()) {
                            file1.mkdirs();
                        }

                        uploadVideo(class_id, imags, file1, title);

                    }
                } else {
                    ToastUtil.showToastS("请选择照片或者视频");
                }
            } else {
                // Shows the network error toast when the check here finds no connection.
                hideLoading();
                ToastUtil.showToastS("网络错误，请检查您的网络连接！");
            }

        }

    }

    /**
     * Each picked image is compressed by ImageUtil.qualtiy on a new thread. toList waits until
     * every image is done, then the upload starts on the main thread. A failed compression or
     * upload start hides the loading.
     */
    private void publishPhoto(final String classId, final String content) {
        showLoading();
        // map keeps the source order, so the compressed files line up with paths1, and toList
        // emits a single list only after the last image is done.
        Observable.from(paths1)
                .subscribeOn(Schedulers.newThread())
                .map(new Func1<ImageItem, File>() {
                    @Override
                    public File call(ImageItem path) {
                        return ImageUtil.qualtiy(path.path);
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<File>>() {
                    @Override
                    public void call(List<File> files) {
                        uploadImage(files, content, classId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                    }
                });
    }

    private void uploadImage(final List<File> imags, String content, final String classId) {

        // Sends all compressed files under the imgs key, together with the class id, the
        // description and a startTime taken from DateUtils.getTimeLong.
        OkGo.<BaseResponse<String>>post(API.TEACHER_CLASS_CREATE_ALBUM)
                .isMultipart(true)
                .addFileParams("imgs", imags)
                .params("agencyClassId", classId)
                .params("content", content)
                .params("startTime", DateUtils.getTimeLong().longValue())
                .execute(new RequestCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        hideLoading();
                        // The compressed copies are temporary and are deleted whether the upload
                        // succeeds or fails. A retry compresses again from paths1, which still
                        // holds the picked originals.
                        if (imags != null) {
                            for (File f : imags) {
                                if (!f.delete()) {
                                    LogUtil.i("CompressPicAsyncTask", String.format("Couldn't remove compress file in path: %s", f.getAbsolutePath()));
                                }
                            }
                        }
                        ToastUtil.showToastS("发布成功");

                        // The caller receives the class id and the class name used for this post.
                        Intent intent = new Intent();
                        intent.putExtra("classId", classId);
                        intent.putExtra("className", className);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Response<BaseResponse<String>> response) {
                        super.onError(response);
                        hideLoading();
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

    private void uploadVideo(final String classId, final List<File> imags, final File file, String title) {

        // Uses the same endpoint as uploadImage, with the video sent as movie and the thumbnail as
        // the only imgs file.
        OkGo.<BaseResponse<String>>post(API.TEACHER_CLASS_CREATE_ALBUM)
                .isMultipart(true)
                .params("movie", file)
                .addFileParams("imgs", imags)
                .params("agencyClassId", classId)
                .params("content", title)
                .params("startTime", DateUtils.getTimeLong().longValue())
                .execute(new RequestCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        hideLoading();
                        // On success, both the thumbnail JPEG and the video file at mediaPath are
                        // deleted, so the video is not available afterwards.
                        for (File f : imags) {
                            if (!f.delete()) {
                                LogUtil.i("CompressPicAsyncTask", String.format("Couldn't remove compress file in path: %s", f.getAbsolutePath()));
                            }
                        }
                        if (!file.delete()) {
                            LogUtil.i("CompressPicAsyncTask", String.format("Couldn't remove compress file in path: %s", file.getAbsolutePath()));
                        }
                        videoThumbnail = null;
                        ToastUtil.showToastS("发布成功");
                        Intent intent = new Intent();
                        intent.putExtra("classId", classId);
                        intent.putExtra("className", className);
                        setResult(RESULT_OK, intent);
                        finish();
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
    }


    /**
     * Writes the bitmap as a quality-100 JPEG to mediaPath + ".jpg". An IOException is only
     * printed and the File is still returned, so callers get the path whether or not the write
     * succeeded.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        File file = new File(mediaPath + ".jpg");//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


    private void setClassAdapter() {
        // The row binder shows the class name and sets the radio button from isCheck, so the
        // selection state lives only in the ClassEntity objects.
        adapterClassList = new BaseListViewAdapter(context, allClassList, R.layout.item_calss_info) {
            @SuppressLint("ResourceAsColor")
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                ClassEntity recor = (ClassEntity) item;
                TextView view = (TextView) holder.getView(R.id.item_class_info_tv);
                view.setText(recor.name);
                RadioButton radbut = (RadioButton) holder.getView(R.id.radbut);
                if (recor.isCheck) {
                    radbut.setChecked(true);
                } else {
                    radbut.setChecked(false);
                }
            }
        };

    }

    @Override
    protected void onDestroy() {
        // Calls hideLoading so a loading indicator started by a publish still in progress is
        // hidden when the activity is destroyed.
        super.onDestroy();
        hideLoading();
    }
}
