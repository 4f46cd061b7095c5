/*
 * Lists the device's videos in a three-column grid and returns either a picked video or a newly
 * recorded one to the caller under "result_video". Position 0 of the grid and the empty-state
 * image both start the DynamicViodesActivity recorder, which needs RECORD_AUDIO and CAMERA;
 * missing permissions are requested with code 100 and a full grant then starts it. A recording
 * comes back through onActivityResult with code 0 and finishes this screen at once with a one-item
 * list. Picking any other position stores that video until the confirm button sends it back along
 * with the chosen index.
 */
package com.eldero.zhixueu.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.Interface.CallbackInterface;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.AllVideoAdapter;
import com.eldero.zhixueu.bean.VideoInfo;
import com.eldero.zhixueu.utils.SPDataUtils;
import com.eldero.zhixueu.utils.ToastUtil;
import com.hyphenate.easeui.domain.DynamicViodesActivity;
import com.hyphenate.easeui.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有视频的Activity
 */

public class ViodeActivity extends BaseActivity implements CallbackInterface, View.OnClickListener {


    private ImageView videoBack;
    private TextView queding;
    /**
     * Every video found by cursorToList; adapter positions index into this list.
     */
    private List<VideoInfo> mVideoInfoList = new ArrayList<VideoInfo>();

    private RecyclerView recyclerView;
    private ImageView wu_video;
    private AllVideoAdapter adapter;
    /**
     * Preselected position from the "selectPos" extra, -1 when the extra is absent.
     */
    private int selectPos;
    /**
     * The current choice: each path that fills it clears it first, so it holds at most one video.
     */
    private List<VideoInfo> mVideoInfo = new ArrayList<VideoInfo>();
    /**
     * Index of the picked video, -1 until a non-zero position is tapped; returned as the
     * "position" extra.
     */
    private int indext = -1;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_video;
    }

    @Override
    public void initData() {
        //添加到公共管理类中去
        CommonAction.getInstance().addActivity(this);
        initView();

        cursorToList();
        // The grid is set up only when at least one video exists; otherwise the wu_video image is
        // shown instead.
        if (mVideoInfoList.size() > 0) {
            //获取布局管理器
            GridLayoutManager grm = new GridLayoutManager(this, 3);
            //设置滑动的方向，方向是向下
            grm.setOrientation(LinearLayoutManager.VERTICAL);
            //将管理器设备到RecycleView中去
            recyclerView.setLayoutManager(grm);
            //初始化RecycleVIew的适配器
            adapter = new AllVideoAdapter(this, mVideoInfoList);
            recyclerView.setAdapter(adapter);
            // The preselection only highlights a row in the adapter; mVideoInfo and indext stay
            // unset until the user taps.
            if (selectPos != -1) {
                adapter.setIsIndext(false);
                adapter.setIndext(selectPos);
            }
            adapter.setCallbackInterface(this);
        } else {
            //显示无视频
            wu_video.setVisibility(View.VISIBLE);
            wu_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean permission_audio = ContextCompat.checkSelfPermission(ViodeActivity.this, Manifest.permission
                            .RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                    boolean permission_camre = ContextCompat.checkSelfPermission(ViodeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                    if (permission_audio && permission_camre) {
                        Intent intent = new Intent(ViodeActivity.this, DynamicViodesActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
                    } else {
                        // Request code 100; onRequestPermissionsResult does not check it and
                        // starts the recorder on any full grant.
                        ActivityCompat.requestPermissions(ViodeActivity.this, new String[]{Manifest.permission
                                .RECORD_AUDIO, Manifest.permission.CAMERA}, 100);
                    }
                }
            });
        }
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.fl_content);
        videoBack = (ImageView) findViewById(R.id.video_back);
        queding = (TextView) findViewById(R.id.queding_viode);
        wu_video = (ImageView) findViewById(R.id.wu_video);
        selectPos = this.getIntent().getIntExtra("selectPos", -1);

        videoBack.setOnClickListener(this);
        queding.setOnClickListener(this);
    }

    /**
     * True only when at least one result exists and every one is granted; an empty array, as from
     * a cancelled request, gives false.
     */
    private boolean verifyPermisson(int[] grantResults) {
        if (grantResults.length >= 1) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The request code is not checked, so any grant opens the DynamicViodesActivity recorder,
        // with code 0 like the other starts, so onActivityResult takes its recording.
        if (verifyPermisson(grantResults)) {
            Intent intent = new Intent(this, DynamicViodesActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void OnItemClickBack(int position) {
        // Cleared first so a tap on position 0 leaves no video selected.
        mVideoInfo.clear();
        //首先将mVideoInfo 清空
        if (position == 0) {
            boolean permission_audio = ContextCompat.checkSelfPermission(ViodeActivity.this, Manifest.permission
                    .RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            boolean permission_camre = ContextCompat.checkSelfPermission(ViodeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            if (permission_audio && permission_camre) {
                Intent intent = new Intent(ViodeActivity.this, DynamicViodesActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            } else {
                ActivityCompat.requestPermissions(ViodeActivity.this, new String[]{Manifest.permission
                        .RECORD_AUDIO, Manifest.permission.CAMERA}, 100);
            }
        } else {
            indext = position;
            mVideoInfo.add(mVideoInfoList.get(position));
            // Marks the row in the adapter so it is drawn as selected.
            adapter.setIndext(position);
            adapter.setIsIndext(false);
        }
    }


    @Override
    public void OnImageClICKlisten(View view, int posion) {
        // Opens the recorder for any posion, with no permission check.
        Intent intent = new Intent(ViodeActivity.this, DynamicViodesActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onImageClickBig(View view, String item, int index) {

    }

    /**
     * 读取设备视频
     */
    private List<VideoInfo> cursorToList() {
        // Queries every column of external video storage with no filter or sort order.
        Cursor videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
                null, null);

        // Cleared so that calling this again does not duplicate entries.
        mVideoInfoList.clear();
        while (videoCursor.moveToNext()) {
            int _id = videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            String title = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
            String album = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
            String artist = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
            String display_name = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media
                    .DISPLAY_NAME));
            String mime_type = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
            String path = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            // Duration is read with getInt and widened to long.
            long duration = videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
            long size = videoCursor.getLong(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));

            VideoInfo videoInfo = new VideoInfo(_id, title, album, artist, display_name, mime_type, path,
                    size,
                    duration);
            mVideoInfoList.add(videoInfo);
        }
        videoCursor.close();
        return mVideoInfoList;
    }

    //拍摄完毕后，数据回传
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled, which every recorder start in this class uses.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK && data != null) {
                    try {
                        String mp4path = null;

                        mp4path = data.getStringExtra("mp4path");
                        File videoFile = new File(mp4path);
                        // If the returned file does not exist, the method returns and the screen
                        // stays open without a result.
                        if (!videoFile.exists()) {
                            return;
                        }
                        // Size comes from FileUtils and is cast to long before it is stored in the
                        // VideoInfo.
                        long autoFileOrFilesSize = (long) FileUtils.getAutoFileOrFilesSize(mp4path);
                        if (!mp4path.isEmpty() && mp4path != "" && mp4path != null) {
                            // The recording replaces any video picked from the grid.
                            mVideoInfo.clear();
                            VideoInfo videoInfo = new VideoInfo();
                            videoInfo.setPath(mp4path);
                            videoInfo.setSize(autoFileOrFilesSize);
                            mVideoInfo.add(videoInfo);
                            // The launching intent is reused as the result, so the caller gets its
                            // own extras back alongside the video list.
                            Intent intent = getIntent();
                            intent.putParcelableArrayListExtra("result_video", (ArrayList<VideoInfo>) mVideoInfo);
                            setResult(RESULT_OK, intent);
                            ViodeActivity.this.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while reading the result shows a toast and keeps the
                        // screen open.
                        ToastUtil.showToastS("文件路劲错误,请稍后重试");

                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_back:
                finish();
                break;
            case R.id.queding_viode:
                // Confirm returns the current choice, which may be an empty list with position -1
                // if nothing was tapped.
                Intent intent = getIntent();
                intent.putParcelableArrayListExtra("result_video", (ArrayList<VideoInfo>) mVideoInfo);
                intent.putExtra("position", indext);
                // The stored value is overwritten with -1 two lines later, before finish, so the
                // key holds -1 once confirm completes.
                SPDataUtils.put(this, "address_bg_style", indext);
                setResult(RESULT_OK, intent);
                SPDataUtils.put(this, "address_bg_style", -1);
                finish();

                break;
        }
    }
}
