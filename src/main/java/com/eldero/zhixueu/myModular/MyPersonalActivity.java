/*
 * Shows the signed-in user's avatar, name and address from the locally stored account, and lets
 * the user change each of them. Name and address edits open separate screens for a result, with
 * request codes 3001 and 3002. Avatar changes start from a bottom dialog that offers camera
 * capture, after a camera permission check, or picking from the gallery; the chosen image is
 * compressed when possible and uploaded. A name saved with RESULT_OK and returned data, an address
 * saved with code 205, or a successful upload leads to getUserInfo. It refetches the user from the
 * server, replaces the stored account and redraws the screen through showUserInfo.
 */
package com.eldero.zhixueu.myModular;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.bean.ClassEntity;
import com.eldero.zhixueu.bean.UpdateAvatarEntity;
import com.eldero.zhixueu.bean.UserInfoEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.util.ImageUtil;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.LogUtil;
import com.eldero.zhixueu.utils.ToastUtil;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;

/**
 * 个人信息
 */
public class MyPersonalActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;     //返回按钮
    private RelativeLayout layout_name;     //名字
    private RelativeLayout layout_address;  //地址
    private RelativeLayout layout_touxiang; //头像
    private TextView name;                  //名字
    private TextView zhuzhi;                //地址
    private Context context;
    /**
     * Holds the last non-empty stored address, because showUserInfo only overwrites it with a
     * non-empty value; it is passed to the address screen as its starting text.
     */
    private String address;
    private TextView mypersonalDingdan;
    /**
     * Holds the last non-empty stored name; an empty name on refresh leaves the previous value in
     * place for the name screen.
     */
    private String userName;
    private ImageView touXiang;
    /**
     * Name returned by the name screen under "modificationName", without the 老师 suffix that screen
     * appends in its request; once set, it is preferred over userName.
     */
    private String modificationName;
    /**
     * Items returned by the image picker; only the first one is uploaded.
     */
    private ArrayList<ImageItem> paths;
    private ClassEntity mCurrentClass;
    /**
     * Set only when compression throws, and compared by reference in the upload callbacks so that
     * this uncompressed pick is not deleted.
     */
    private File originalUpload;    //未压缩时上传的原图,上传后保留


    @Override
    public int getLayoutResource() {
        return R.layout.activity_mypersonal;
    }

    @Override
    public void initData() {
        initView();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mypersonal_back:  //返回按钮
                finish();
                break;
            case R.id.mypersonal_name_Layout:   //姓名
                Intent nameIntent = new Intent(this, MyPersonalNameActivity.class);
                // Prefers the name returned by the last edit, so the edit screen opens with the
                // most recently saved text.
                if(!TextUtils.isEmpty(modificationName)){
                    nameIntent.putExtra("userNameStr", modificationName);
                }else {
                    nameIntent.putExtra("userNameStr", userName);
                }

                // The "MyPersona" marker makes the shared edit screen show the nickname form
                // instead of the group-name form.
                nameIntent.putExtra("type", "MyPersona");//进入的标记
                // Request code 3001 sends the reply to the nickname branch of onActivityResult.
                startActivityByIntent(nameIntent, false, 3001);//修改昵称
                break;
            case R.id.mypersonal_address:   //家庭住址
                Intent intent = new Intent(this, MyPersonalAddressActivity.class);
                intent.putExtra("address", address);
                // Request code 3002; the address screen answers with result code 205 after a
                // successful save.
                startActivityByIntent(intent, false, 3002);
                break;
            case R.id.mypersonal_touxiang://头像
                showNormalDialog();
                break;
        }
    }


    /**
     * Created anew on each avatar tap; the listener below checks it for null before using it.
     */
    private Dialog mCameraDialog;
    /**
     * 底部显示弹出框
     */
    private void showNormalDialog() {
        mCameraDialog = new Dialog(this, R.style.BottomDialog);

        LinearLayout root = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.dynamic_bottom_dialog, null);
        //拍照
        TextView photoTv = (TextView) root.findViewById(R.id.photo_album_tv);
        // The ids come from a shared layout and their labels are replaced here, so photo_album_tv
        // means taking a photo and video_album_tv means picking from the gallery.
        photoTv.setText("拍照");
        photoTv.setOnClickListener(btnlistener);
        //我的相册
        TextView videoTv = (TextView) root.findViewById(R.id.video_album_tv);
        videoTv.setText("从相册获取");
        videoTv.setOnClickListener(btnlistener);
        //取消
        Button btnCancel = (Button) root.findViewById(R.id.btn_cancel);
        btnCancel.setText("取消");
        btnCancel.setOnClickListener(btnlistener);

        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        // Full screen width; the height comes from measuring the inflated root with unspecified
        // specs (0 is an unspecified spec of size 0), so the window wraps its content.
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        mCameraDialog.show();

    }

    /**
     * Handles the three dialog entries; each of them dismisses the dialog when it exists.
     */
    private View.OnClickListener btnlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.photo_album_tv:
                    //获取拍照 的权限是否授权
                    if (mCameraDialog != null) {
                        boolean b;
                        // With the permission held the camera opens at once; otherwise a request
                        // with code 100 is made, and onRequestPermissionsResult opens the camera
                        // if it is granted.
                        if (ContextCompat.checkSelfPermission(MyPersonalActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            b = true;
                        } else {
                            b = false;
                        }

                        if (b) {//去拍照界面
                            openCame(MyPersonalActivity.this);
                        } else {

                            // 去获取拍照得权限
                            ActivityCompat.requestPermissions(MyPersonalActivity.this, new String[]{Manifest.permission.CAMERA}, 100);//请求权限
                        }
                        // Dismissed in both branches, so the dialog does not stay behind the
                        // camera or the system permission prompt.
                        mCameraDialog.dismiss();

                    }
                    break;
                case R.id.video_album_tv:
                    if (mCameraDialog != null) {
                        choosePhoto(context);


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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any loading indicator still shown, for example when the screen closes while an
        // upload or refetch is pending.
        hideLoading();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The only permission request made in this class is the camera request with code 100, so a
        // full grant here goes straight to the camera.
        if (verifyPermisson(grantResults)) {
            openCame(this);

        }

    }


    /**
     * 检查权限
     *
     * @param grantResults
     * @return
     */
    private boolean verifyPermisson(int[] grantResults) {
        // True only when the array has at least one entry and every entry is granted; an empty
        // array gives false. For example, {GRANTED} gives true, while {GRANTED, DENIED} returns
        // false at the second entry.
        boolean b = false;
        if (grantResults.length >= 1) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return b;

                }

            }
            b = true;
        }
        return b;
    }


    /**
     * 重写 onActivityResult  判断返回的图片是否选中成功
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Four results are handled: gallery pick, camera capture, nickname edit (3001) and address
        // edit (3002); other codes are ignored.
        switch (requestCode) {

            /**获取图片的onActivityResult()方法*/
            case CROP_PHOTO:

                // The picker signals a selection with its own result code, not with RESULT_OK.
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                    if (data != null) {
                        // Clears the camera file, so a later PAIZHAO_PHOTO result without a fresh
                        // capture returns early at the null check.
                        tempFile = null;
                        //获取选中的图片
                        paths = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        // An empty selection only shows a failure toast and uploads nothing.
                        if (paths.isEmpty()) {
                            com.eldero.zhixueu.utils.ToastUtil.showToastS("获取图片失败");

                        } else {
                            // Compression is tried first; if it throws, the uncompressed original
                            // is uploaded instead and remembered in originalUpload so that it is
                            // kept after the upload.
                            try {
                                File file = ImageUtil.qualtiy(paths.get(0).path);
                                uploadImage(file);
                            } catch (Exception e) {

                                e.printStackTrace();
                                File file = new File(paths.get(0).path);
                                originalUpload = file;
                                uploadImage(file);

                            }


                        }

                    }
                } else {
                    LogUtil.e("", "失败");
                }
                break;
            case PAIZHAO_PHOTO:


                if (resultCode == RESULT_OK) {
                    // Without a pending camera file, whether it was cleared by a gallery pick or
                    // never set, the method ends here.
                    if (tempFile == null || "".equals(tempFile.getPath())) {
                        return;
                    }
                    // Uploads only when compression returned a file that exists; otherwise nothing
                    // is sent.
                    File file = ImageUtil.qualtiy(tempFile.getPath());
                    if (file != null && file.exists()) {
                        uploadImage(file);
                    }

                }

                break;
            case 3001:
                //修改昵称返回
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // Kept so that the next visit to the name screen starts from it; the
                        // refetch then redraws the stored user.
                        this.modificationName = data.getStringExtra("modificationName");
                        getUserInfo();
                    }


                }
                break;
            case 3002:
                //修改地址返回
                if (resultCode == 205) {

                    getUserInfo();
                }
                break;

            default:
                break;


        }
    }


    /**
     * 上传要用的方法
     *
     * @param path
     */

    private void uploadImage(File path) {
        // Posts the file as the multipart field "avatar". On success the loading indicator stays
        // up until getUserInfo hides it. The file passed in is deleted after either outcome unless
        // it is the picked original, and a failed delete is only logged.
        showLoading();
        try {
            PostRequest request = OkGo.post(API.USER_UPDATE_AVATAR).isMultipart(true);
            request.params("avatar", path);
            request.execute(new RequestCallback<BaseResponse<UpdateAvatarEntity>>() {


                @Override
                public void onSuccess(Response<BaseResponse<UpdateAvatarEntity>> response) {
                    getUserInfo();
                    // Reference comparison: only the exact File object kept in originalUpload is
                    // spared from deletion.
                    if (path != originalUpload && !path.delete()) {
                        LogUtil.i("CompressPicAsyncTask", String.format("Couldn't remove compress file in path: %s", path.getAbsolutePath()));
                    }
                }

                @Override
                public void onError(Response<BaseResponse<UpdateAvatarEntity>> response) {
                    super.onError(response);
                    hideLoading();
                    if (path != originalUpload && !path.delete()) {
                        LogUtil.i("CompressPicAsyncTask", String.format("Couldn't remove compress file in path: %s", path.getAbsolutePath()));
                    }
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
     * 更新头像或昵称  重新加载用户信息
     */

    private void getUserInfo() {
        // Runs after each successful change. Its success callback also hides the loading indicator
        // that uploadImage left up.
        OkGo.<BaseResponse<UserInfoEntity>>get(API.USER_INFO)
                .execute(new RequestCallback<BaseResponse<UserInfoEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<UserInfoEntity>> response) {


                        hideLoading();
                        // The class marking below runs only when data and its class list are
                        // present.
                        UserInfoEntity userInfoEntity = response.body().data;
                        // Every head-teacher class is marked shown. Only when no class is
                        // head-teacher is the first class marked instead.
                        if (userInfoEntity != null && userInfoEntity.classList != null) {
                            //记录每个班级

                            boolean hasHead = false;
                            for (ClassEntity classEntity : userInfoEntity.classList) {
                                if (classEntity.isHead == 1) {//表示它是否为班主任
                                    //表示该班级已显示消息
                                    classEntity.isShow = true;
                                    hasHead = true;
                                }
                            }
                            if (!hasHead && !userInfoEntity.classList.isEmpty()) {
                                //显示教师班级的第一个
                                userInfoEntity.classList.get(0).isShow = true;
                            }
                        }

                        //清除用户信息
                        AccountUtils.getInstance(MyPersonalActivity.this);
                        // The stored account is cleared and then rewritten with the fetched user,
                        // and showUserInfo reads it back to redraw the screen.
                        AccountUtils.clearUserInfo();

                        LogUtil.e("清除用户信息", "MyPersonalActivity");
                        //设置用户信息
                        AccountUtils.getInstance(MyPersonalActivity.this);
                        AccountUtils.saveUser(userInfoEntity);
                        ToastUtil.showToastS("修改成功");
                        showUserInfo();
                    }

                    @Override
                    public void onError(Response<BaseResponse<UserInfoEntity>> response) {
                        hideLoading();
                        ToastUtil.showToastS("修改成功");
                    }

                });

    }


    /**
     * 初始化控件
     */
    private void initView() {

        // Must be set before showUserInfo, which passes it to the image loader.
        context = this;
        //返回按钮
        back = (ImageView) findViewById(R.id.mypersonal_back);
        touXiang = (ImageView) findViewById(R.id.touXiang);
        //姓名
        layout_name = (RelativeLayout) findViewById(R.id.mypersonal_name_Layout);
        //地址
        layout_address = (RelativeLayout) findViewById(R.id.mypersonal_address);
        //头像
        layout_touxiang = (RelativeLayout) findViewById(R.id.mypersonal_touxiang);
        //地址
        zhuzhi = (TextView) findViewById(R.id.mypersonal_zhuzhi);
        //姓名
        name = (TextView) findViewById(R.id.mypersonal_name);
        mypersonalDingdan = (TextView) findViewById(R.id.mypersonal_dingdan);
        //返回
        back.setOnClickListener(this);
        //姓名layout
        layout_name.setOnClickListener(this);
        //地址layout
        layout_address.setOnClickListener(this);
        //头像
        layout_touxiang.setOnClickListener(this);
        mypersonalDingdan.setOnClickListener(this);
        //配置图片选择器
        imagePickers(false, 1, false);

        // Fills the screen from the locally stored account, so it shows data without waiting for a
        // network call.
        showUserInfo();


    }

    /***
     *  展示用户信息
     */
    private void showUserInfo() {
        // getInstance is called before each static accessor of AccountUtils, the same pattern used
        // in getUserInfo.
        AccountUtils.getInstance(this);

        UserInfoEntity entity = AccountUtils.getUser();
        AccountUtils.getInstance(this);

        mCurrentClass = AccountUtils.getCurrentClass();
        // 设置用户头像
        if (!TextUtils.isEmpty(entity.picture)) {
            // A placeholder drawable is loaded when no avatar URL is stored.
            LoadImage.loadTheCirclePicture(context, entity.picture,  touXiang);
        } else {
            LoadImage.loadTheCirclePicture(context, R.drawable.zhanwei_touxiang,  touXiang);
        }

        // 设置昵称
        if (!TextUtils.isEmpty(entity.name)) {
            userName = entity.name;
            name.setText(userName);
        } else {
            name.setText("");
        }

        // With no stored or earlier address, the label shows the 家庭住址 placeholder text instead.
        if (!TextUtils.isEmpty(entity.address)) {
            address = entity.address;
        }

        if (!TextUtils.isEmpty(address)) {
            zhuzhi.setText(address);
        } else {
            zhuzhi.setText("家庭住址");
        }


    }
}
