/*
 * Lets a user compose a class post from text plus either picked images or a recorded video, choose
 * the target class, and send it as one multipart POST. initData reads the starting class from the
 * launching intent and then calls initView, which wires the photo grid, the class list and their
 * click handlers. Picked images live in two index-aligned lists: path strings for display and
 * ImageItems for upload. A recorded video is tracked through mediaPath, its thumbnail bitmap, its
 * size and its duration. Tapping the done view runs initdata, which chooses the image, video or
 * text-only upload. A successful upload returns result code 200 with the chosen class id and name,
 * then finishes the activity.
 */
package com.eldero.zhixueu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.Interface.CallBackCloseLisenter;
import com.eldero.zhixueu.Interface.CallBackItemLisenter;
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
 * 新建动态
 */
public class DynamicNewActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    /**
     * The PhotoAdapter and the image viewer read these path strings. The list must stay
     * index-aligned with paths1, because a removal at position n is applied to both.
     */
    private List<String> list = new ArrayList<>();//选择的图片的List集合
    /**
     * Raw items from the latest picker result; they are copied into list and paths1.
     */
    private ArrayList<ImageItem> paths = new ArrayList<>();
    /**
     * The current image selection, used for compression and upload and as the picker's starting
     * selection. While it is non-empty, camera recording is refused and initdata takes the image
     * branch.
     */
    private ArrayList<ImageItem> paths1 = new ArrayList<>();
    private Dialog bottomDialog;//底部弹出选择像机像册的dialog
    /**
     * Replaced by each recording result.
     */
    private ArrayList<VideoInfo> videoList = new ArrayList<>();//选中的视频文件
    //视频相关
    private ImageView dynamicVideoImage;//视频连接文件
    private RelativeLayout dynamicVideoRelativeLayout;//视频父布局
    private String mediaPath;                           //文件的路径
    /**
     * Assigned from a background thread after a recording. A non-null value is what makes initdata
     * take the video branch, and closing the video clears it.
     */
    private Bitmap videoThumbnail = null;               //视频第一帧图片
    /**
     * Directory under external storage; saveBitmapFile writes its single thumbnail file inside it.
     */
    private String cachePath;                           //缓存路径
    private EditText contentEt;
    private RecyclerView recyclerViewPicker;
    private TextView dynamicWancheng;
    private PhotoAdapter photoAdapter;
    /**
     * Sent to the server as agencyClassId and handed back to the caller in the result intent.
     */
    private String class_id; // 班级id
    private String className; // 班级名称

    private BaseListViewAdapter adapterClassList;
    /**
     * Backs the class picker adapter. It holds the same ClassEntity objects as the logged-in
     * user's classList, so isCheck flags set here change those objects too.
     */
    private List<ClassEntity> allClassList = new ArrayList<>();
    private TextView mShowClassName;

    private RelativeLayout mShowClassLayout;
    private AlertDialog alertDialog;

    //视频文件的大小  时长
    private long mVideoSize = 0;
    private long duration = 0;
    @Override
    public int getLayoutResource() {
        return R.layout.dynamic_xinjian;
    }

    /**
     * context is assigned first because initView, setClassAdapter, imageLiuLan and selectClass all
     * use it.
     */
    @Override
    public void initData() {
        context = this;
        CommonAction.getInstance().addActivity(this);
        contentEt = findViewById(R.id.content_et);
        recyclerViewPicker = findViewById(R.id.recycler_view_picker);
        dynamicVideoImage = findViewById(R.id.dynamic_video_image);
        dynamicVideoRelativeLayout = findViewById(R.id.dynamic_video_relative_layout);
        dynamicWancheng = findViewById(R.id.dynamic_wancheng);
        mShowClassLayout = findViewById(R.id.rl_show_class_layout);
        mShowClassName = findViewById(R.id.tv_show_class_name);


        ImageView dynamic_fanhui = findViewById(R.id.dynamic_fanhui);
        ImageView iv_colse = findViewById(R.id.iv_colse);
        dynamic_fanhui.setOnClickListener(this);
        iv_colse.setOnClickListener(this);
        dynamicWancheng.setOnClickListener(this);
        dynamicVideoImage.setOnClickListener(this);

        //获取跳转时传递过来的值
        Bundle bundle = getIntent().getExtras();
        // getExtras() returns null when the intent carries no extras, so the launcher must supply
        // a bundle. A missing key only yields null here.
        class_id = bundle.getString("class_id");
        className = bundle.getString("class_name");
        mShowClassName.setText(className);
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        EditTextUtils.setEditextMax(contentEt, 300, "内容不得超过300字符！");
        //照片，视频缓存文件
        cachePath = Environment.getExternalStorageDirectory() + "/bjhj/file/";
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        imagePickers(true, 9, false);

        //创建照片显示的adapter
        LinearLayoutManager grm = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                // 禁止纵向滚动
                return false;
            }
        };
        grm.setOrientation(LinearLayoutManager.VERTICAL);

        //绑定适配器
        recyclerViewPicker.setLayoutManager(grm);
        // The adapter reads list directly, so each change to list is followed by
        // notifyDataSetChanged, as in the close callback and the picker result.
        photoAdapter = new PhotoAdapter(9, this, list);
        recyclerViewPicker.setAdapter(photoAdapter);
        photoAdapter.setCallBackLisenter(new CallBackCloseLisenter() {
            @Override
            public void onColseButton(View view, int position) {
                // Both removals use the same position to keep list and paths1 aligned. Removing
                // from only one would upload a different image from the one shown.
                list.remove(position);
                paths1.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });

        //点击item上的图片 和 关闭按钮上的事件
        photoAdapter.setCallBackItemLisenter(new CallBackItemLisenter() {
            @Override
            public void onItemLisenter(View view, int position) {
                // Item view type 1 opens the source dialog. Any other type opens the viewer at
                // that position, which indexes list.
                if (photoAdapter.getItemViewType(position) == 1) {
                    // 打开选择,本次允许选择的数量
                    show();
                } else {
                    imageLiuLan(position);
                }
            }
        });

        //限制emoji表情
        EditTextUtils.shieldEmoji(contentEt);

        mShowClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClass();
            }
        });
        //设置默认选中的班级
        AccountUtils.getInstance(this);
        // When class_id is empty, the loop is skipped and the existing isCheck flags stay as they
        // are. Otherwise exactly the entity whose id matches is marked.
        List<ClassEntity> classList = AccountUtils.getUser().classList;
        //给班级list数据集合赋值 前先清空
        allClassList.clear();
        if (!TextUtils.isEmpty(class_id)) {
            for (ClassEntity e: classList) {
                if (e.id.equals(class_id)) {
                    e.isCheck = true;
                } else {
                    e.isCheck = false;
                }
            }
        }
        // allClassList is cleared just above and then refilled, so it holds one copy of the user's
        // classes.
        allClassList.addAll(classList);
        //初始化班级信息
        setClassAdapter();

    }


    /**
     * 浏览点击的图片
     */
    private void imageLiuLan(int position) {
        // The viewer gets the same path strings the grid shows and opens at the tapped position.
        PictureConfig mConfig = new PictureConfig.Builder()
                .setListData(list)
                .setPosition(position)
                .setIsShowNumber(true)
                .needDownload(true)
                .build();
        ImagePagerActivity.startActivity(context, mConfig);
    }

    /**
     * 选择相册或拍摄的底部dialog
     */
    private void show() {
        // Each call builds a new Dialog and replaces bottomDialog. The handlers in onClick cancel
        // whichever one is current.
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_bottom, null);
        //init popup dialog view
        Button PopupOk = (Button) contentView.findViewById(R.id.popup_ok);

        Button popup_xiangji = (Button) contentView.findViewById(R.id.popup_xiangji);
        PopupOk.setText("从相册中选择");
        popup_xiangji.setText("拍摄或录制");
        popup_xiangji.setVisibility(View.VISIBLE);

        Button PopupCancel = (Button) contentView.findViewById(R.id.popup_cancel);
        // All three buttons route to this activity's onClick, which tells them apart by view id.
        PopupOk.setOnClickListener(this);
        PopupCancel.setOnClickListener(this);
        popup_xiangji.setOnClickListener(this);
        bottomDialog.setContentView(contentView);
        Window dialogWindow = bottomDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -20;
        //set width
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        //set height
        contentView.measure(0, 0);
        layoutParams.height = contentView.getMeasuredHeight();
        dialogWindow.setAttributes(layoutParams);

        // Full screen width plus bottom gravity place the dialog along the bottom edge, shifted by
        // the y value of -20 set above.
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_colse:// 关闭视频
                // Clearing only the thumbnail is enough to drop the video from the next upload,
                // because initdata tests videoThumbnail. mediaPath, size and duration keep their
                // old values until the next recording.
                videoThumbnail = null; //视频第一帧图片
                dynamicVideoRelativeLayout.setVisibility(View.GONE);   //视频父布局
                recyclerViewPicker.setVisibility(View.VISIBLE);//照片父布局
                break;
            case R.id.dynamic_fanhui:
                finish();
                break;
            case R.id.dynamic_wancheng:
                // The network is checked here and checked again inside initdata.
                if (CommonUtils.isNetWorkConnected(this)) {
                    initdata();
                } else {
                    ToastUtil.showToast("网络不给力,请检查网络连接");
                }

                break;
            case R.id.dynamic_video_image: //视频播放
                Intent intent = new Intent(this, DynamicViodeActivity.class);
                // The player receives mediaPath under the "media" extra; it is null if nothing has
                // been recorded yet.
                intent.putExtra("media", mediaPath);
                startActivity(intent);
                break;
            case R.id.popup_xiangji://像机录制
                // Recording is refused while any image is selected. Picking images while a video
                // is shown is not blocked in this switch; in that case initdata uploads the
                // images.
                if (paths1.size() == 0) {
                    Intent intent1 = new Intent(this, ViodeActivity.class);
                    startActivityByIntent(intent1, false, RESULT_CODE_VIDEO);
                    //然后将要跳转的界面跳转之后，该对话框消失
                    bottomDialog.cancel();
                } else {
                    ToastUtil.showToast("您已选择了图片");
                }
                break;
            case R.id.popup_ok://相册
                //然后将要跳转的界面跳转之后，该对话框消失
                choosePhoto(this, paths1);
                bottomDialog.cancel();
                break;
            case R.id.popup_cancel://取消dialog的显示
                bottomDialog.cancel();
                break;
        }
    }

    //选择班级弹出框
    private void selectClass() {
        // Each call creates a new dialog. show() runs before the custom layout is set on the
        // window, and the width and height fractions are applied afterwards.
        alertDialog = new AlertDialog.Builder(context, R.style.newPassword).create();
        Window window = alertDialog.getWindow();
        alertDialog.show();
        window.setContentView(R.layout.dialog_dan_class_info);
        TextView title_name = window.findViewById(R.id.dialog_class_text);
        title_name.setText("选择班级");
        ListView classListView = window.findViewById(R.id.dialog_class_list_view);
        // The list view shares the adapter built by setClassAdapter, so it shows the isCheck flags
        // currently held in allClassList.
        classListView.setAdapter(adapterClassList);
        setDialogWindowAttr1(alertDialog, context, 0.7, 0.5);
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping row 2 takes that entity's name and id, clears every isCheck
                // flag and then sets row 2's. Only one row is checked the next time the list is
                // drawn.
                mShowClassName.setText(allClassList.get(position).name);
                className = allClassList.get(position).name;
                class_id = allClassList.get(position).id;
                for (ClassEntity entity : allClassList) {
                    entity.isCheck = false;
                }
                allClassList.get(position).isCheck = true;
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 像机回调  和  视频回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RESULT_CODE_VIDEO:
                if (resultCode == Activity.RESULT_OK) {
                    //获取录制的视频
                    videoList = data.getParcelableArrayListExtra("result_video");
                    for (int i = 0; i < videoList.size(); i++) {
                        VideoInfo videoInfo = videoList.get(i);
                        if (videoInfo == null) {
                            ToastUtil.showToastS("视频文件错误");
                            break;
                        } else {
                            //设置页面的显示内容
                            dynamicVideoRelativeLayout.setVisibility(View.VISIBLE);
                            recyclerViewPicker.setVisibility(View.GONE);
                            //视频连接地址
                            mediaPath = videoInfo.getPath();
                            //获取第一帧图片
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        //获取视频第一帧图片
                                        videoThumbnail = VideoUtils.getVideoThumbnail(mediaPath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            //获取视频的大小size
                            mVideoSize = videoInfo.getSize();
                            //获取视频的时长
                            duration = videoInfo.getDuration();
                            //设置显示图标
                            Glide.with(getApplicationContext()).load(mediaPath)
                                    .centerCrop()
                                    .thumbnail(0.1f)
                                    .placeholder(R.drawable.zhanwei_base)
                                    .error(R.drawable.zhanwei_base).into(dynamicVideoImage);
                        }
                    }
                }
                break;
            case CROP_PHOTO:
                // The picker answers request CROP_PHOTO with result code
                // ImagePicker.RESULT_CODE_ITEMS.
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
                    recyclerViewPicker.setVisibility(View.VISIBLE);
                    paths = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    // The picker opens with the current selection and returns all of it, so
                    // the result replaces the lists.
                    list.clear();
                    paths1.clear();
                    for (int i = 0; i < paths.size(); i++) {
                        if (list != null) {
                            list.add(paths.get(i).path);
                            paths1.add(paths.get(i));
                        }
                    }
                }
                // This runs for every CROP_PHOTO result, including one without items, in which
                // case the lists are unchanged.
                photoAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 上传文件
     */
    private void initdata() {
        // The whole content text serves as the title. Empty or whitespace-only text is rejected
        // before the loading indicator appears.
        final String title = contentEt.getText().toString();
        if (TextUtils.isEmpty(title.trim())) {
            ToastUtil.showToast("请输入标题");
        } else {
            // The branches below hide the indicator on their rejection paths, or from the request
            // callbacks once an upload is started.
            showLoading();
            //查询当前的网络状态
            if (CommonUtils.isNetWorkConnected(this)) {

                // Priority is images first, then a video with a ready thumbnail, then a text-only
                // post.
                if (paths1.size() > 0) {

                    // Compression runs on a new thread. toList() waits for every file, so all
                    // images go out in one request, started on the main thread. A failed
                    // compression or upload start hides the loading.
                    Observable.from(paths1)
                            .subscribeOn(Schedulers.newThread())
                            .map(new Func1<ImageItem, File>() {
                                @Override
                                public File call(ImageItem path) {
                                    // Each selected image becomes a compressed file. uploadImage
                                    // deletes these files once the request succeeds or fails.
                                    return ImageUtil.qualtiy(path.path);
                                }
                            })
                            .toList()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<File>>() {
                                @Override
                                public void call(final List<File> files) {
                                    uploadImage(files, title);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    hideLoading();
                                }
                            });
                } else if (videoThumbnail != null) {
                    // 1000 * 11 is 11000, so a duration of 11000 passes and 11001 is rejected,
                    // even though the message names 10 seconds.
                    if (duration > 1000 * 11) {
                        ToastUtil.showToastS("不能选择超过10秒的视频");
                        hideLoading();
                    } else if (mVideoSize > (1024 * 1024 * 20)) {
                        ToastUtil.showToastS("不能选择超过20M的视频");
                        hideLoading();
                    } else {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        videoThumbnail.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        // The thumbnail is written to the fixed name cachePath + ".jpg", so every
                        // video post reuses the same file. It becomes the only entry under "imgs".
                        File file = saveBitmapFile(videoThumbnail);
                        List<File> imags = new ArrayList<>();
                        imags.add(file);
                        File file1 = new File(mediaPath);
                        if (!file1.exists()) {
                            file1.mkdirs();
                        }
                        uploadVideo(imags, file1, title);
                    }
                } else {
                    // A null file list makes uploadImage send a post with no images.
                    uploadImage(null, title);
                }
            } else {
                hideLoading();
                ToastUtil.showToastS("网络错误，请检查您的网络连接！");
            }
        }
    }

    /**
     * Sends the imgs files, agencyClassId, the user's name, the content and startTime as one
     * multipart POST. AccountUtils.getInstance is called before getUser, as in initView. The
     * compressed files are deleted after both success and error, and a failed delete is only
     * logged.
     */
    private void uploadImage(final List<File> imags, String title) {
        PostRequest request = OkGo.post(API.USER_CREATE_DYNAMIC)
                .isMultipart(true)
                .addFileParams("imgs", imags != null ? imags : null)
                .params("agencyClassId", class_id);
        AccountUtils.getInstance(this);
        request.params("name", AccountUtils.getUser().name)
                .params("content", title)
                .params("startTime", DateUtils.getTimeLong())
                .execute(new RequestCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        if (imags != null) {
                            for (File f : imags) {
                                if (!f.delete()) {
                                    LogUtil.i("CompressPicAsyncTask", String.format("Couldn't remove compress file in path: %s", f.getAbsolutePath()));
                                }
                            }
                        }
                        hideLoading();
                        ToastUtil.showToastS("发布成功");
                        //将班级id  班级名称
                        Intent intent = new Intent();
                        intent.putExtra("class_id", class_id);
                        intent.putExtra("class_name", className);
                        // Result code 200 with the class id and name tells the caller which class
                        // received the post.
                        DynamicNewActivity.this.setResult(200, intent);
                        DynamicNewActivity.this.finish();
                    }

                    @Override
                    public void onError(Response<BaseResponse<String>> response) {
                        super.onError(response);

                        if (imags != null) {
                            for (File f : imags) {
                                if (!f.delete()) {
                                    LogUtil.i("CompressPicAsyncTask", String.format("Couldn't remove compress file in path: %s", f.getAbsolutePath()));
                                }
                            }
                        }
                        hideLoading();

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /* 上传视频类型的动态
                 */
    private void uploadVideo(final List<File> videoThumbnail_file, File movieFile, String title) {

        // 本地文件路径
        List<File> movieList = new ArrayList<>();
        movieList.add(movieFile);
        // "movie" carries the single video file and "imgs" the thumbnail. The thumbnail is deleted
        // only on success. After an error it stays at its fixed path until the next save
        // overwrites it.
        PostRequest request = OkGo.post(API.USER_CREATE_DYNAMIC)
                .isMultipart(true)
                .addFileParams("movie", movieList)//视频
                .addFileParams("imgs", videoThumbnail_file)//动态图片
                .params("agencyClassId", class_id);//班级id
        AccountUtils.getInstance(this);
        request.params("name", AccountUtils.getUser().name)
                .params("content", title)
                .params("startTime", DateUtils.getTimeLong())
                .execute(new RequestCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        for (File f : videoThumbnail_file) {
                            if (!f.delete()) {
                                LogUtil.i("CompressPicAsyncTask", String.format("Couldn't remove compress file in path: %s", f.getAbsolutePath()));
                            }
                        }
                        hideLoading();
                        // Clearing the bitmap means a later initdata call would not resend this
                        // video.
                        videoThumbnail = null; //视频第一帧图片
                        ToastUtil.showToastS("发布成功");
                        //将班级id  班级名称
                        Intent intent = new Intent();
                        intent.putExtra("class_id", class_id);
                        intent.putExtra("class_name", className);
                        DynamicNewActivity.this.setResult(200, intent);
                        DynamicNewActivity.this.finish();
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
     * 将bitmap保存为jpg图片并保存本地
     *
     * @param bm 图片bitmap
     */
    public File saveBitmapFile(Bitmap bm) {
        // Writes the bitmap as JPEG at quality 100. On IOException the trace is printed and the
        // file is still returned, so it may be missing or incomplete.
        File file = new File(cachePath + ".jpg");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    //设置班级信息
    private void setClassAdapter() {
        // The adapter is bound to allClassList itself, so flag changes made in selectClass show up
        // without rebuilding it.
        adapterClassList = new BaseListViewAdapter(context,
                allClassList, R.layout.item_calss_info) {
            @SuppressLint("ResourceAsColor")
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                ClassEntity record = (ClassEntity) item;
                TextView view = (TextView) holder.getView(R.id.item_class_info_tv);
                view.setText(record.name);
                RadioButton radbut = (RadioButton) holder.getView(R.id.radbut);
                // The radio is set in both directions because rows are reused, and a reused row
                // would otherwise keep the previous row's state.
                if (record.isCheck) {
                    radbut.setChecked(true);
                } else {
                    radbut.setChecked(false);
                }
            }
        };
    }

    /**
     * 销毁时关闭加载框
     */
    @Override
    protected void onDestroy() {
        // Hides the loading indicator so it does not outlive the activity when the screen is
        // closed during an upload.
        super.onDestroy();
        hideLoading();
    }


}
