/*
 * Shows a full-screen camera view limited to video recording and hands the finished clip back to
 * the screen that launched it. initData sets the window to immersive mode, configures the
 * JCameraView and wires its listeners. A successful recording writes the clip path into the
 * launching intent's extras and sets it as the result. The side buttons and the permission-granted
 * error path close the screen with no result. onResume and onPause pass the activity lifecycle on
 * to the camera view. saveBitmapFile separately writes a bitmap as a JPEG into app-private
 * storage.
 */
package com.hyphenate.easeui.domain;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.hyphenate.easeui.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Full-screen record-only camera screen. A finished recording is returned to the caller with
 * RESULT_OK as a DynamicMediaDataBean under the "viodes" extra, its path also under "mp4path".
 */
public class DynamicViodesActivity extends AppCompatActivity {
    /**
     * Created only in recordSuccess; it carries the clip path that is put into the result extras.
     */
    private DynamicMediaDataBean dynamicMediaDataBean;

    private JCameraView jCameraView;

    /**
     * Request code given to requestPermissions when the error listener finds a permission missing.
     */
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_viodes_activity);
        initData();
    }

    /**
     * Must run after setContentView, because it looks up the camera view in the inflated layout
     * and every later call here goes through that view.
     */
    public void initData(){
        // On API 19 and up the immersive-sticky flags hide the status and navigation bars and
        // bring them back only briefly on a swipe. Older versions get plain fullscreen only.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }


        jCameraView = (JCameraView) findViewById(R.id.jcameraview);
        //设置视频保存路径
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "peiqin");
        // Limits the button to recording, which matches the empty captureSuccess below.
        jCameraView.setFeatures(JCameraView.BUTTON_STATE_ONLY_RECORDER);
        jCameraView.setMediaQuality(JCameraView.MEDIA_QUALITY_MIDDLE);
        jCameraView.setTip("长按拍摄视频");

        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(DynamicViodesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED
                            &&
                            ContextCompat.checkSelfPermission(DynamicViodesActivity.this, Manifest.permission.RECORD_AUDIO) ==
                                    PackageManager.PERMISSION_GRANTED
                            &&
                            ContextCompat.checkSelfPermission(DynamicViodesActivity.this, Manifest.permission.CAMERA) ==
                                    PackageManager.PERMISSION_GRANTED) {
                        finish();       //具备权限
                    } else {
                        ActivityCompat.requestPermissions(DynamicViodesActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, GET_PERMISSION_REQUEST);      //无权限，进行权限请求
                    }
                } else {
                    finish();       //具备权限
                }

            }

            // Shows a toast only; the screen stays open.
            @Override
            public void AudioPermissionError() {
                Toast.makeText(DynamicViodesActivity.this, "给点录音权限可以?", Toast.LENGTH_SHORT).show();
            }
        });
        //JCameraView监听
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                Log.i("CJT", "url = " + url);
                dynamicMediaDataBean = new DynamicMediaDataBean();
                dynamicMediaDataBean.setMediaPath(url);
                // Reuses the launching intent rather than a new one, so any extras the caller
                // passed come back along with the new ones. If the intent had no extras, a fresh
                // Bundle is used.
                Intent intentData = getIntent();
                Bundle extras = intentData.getExtras();
                if (extras == null) {
                    extras = new Bundle();
                }
                extras.putSerializable("viodes", dynamicMediaDataBean);
                extras.putString("mp4path", url);
                intentData.putExtras(extras);
                // The result has to be set before finish() for the caller to receive it.
                setResult(RESULT_OK, intentData);
                finish();
            }
        });


        // Neither side button sets a result, so the caller receives the default RESULT_CANCELED.
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        jCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after super so the camera view follows the activity's resume and pause.
        jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }


    //用于保存图片
    public File saveBitmapFile(Bitmap bitmap) {
        // The name comes from the current time in milliseconds, e.g. 1700000000000.jpg, inside
        // getFilesDir(). JPEG quality 100 is the maximum.
        File file = new File(getFilesDir(), System.currentTimeMillis() + ".jpg");//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            // On IOException the trace is printed and the File is still returned, so it may be
            // missing or only partly written.
            e.printStackTrace();
        }
        return file;
    }
}
