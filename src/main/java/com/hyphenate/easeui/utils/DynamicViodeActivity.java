/*
 * Plays a local video whose path arrives in the launching intent, and offers actions on the chat
 * message it came from. A long press on the player's controller opens a bottom dialog when a
 * message was passed in. From that dialog the user can forward the video to another screen or
 * upload it as a collection through OkGo. The remaining helpers send form posts with OkHttp. One
 * of them fetches class records, joins their ids with trailing commas into allClassId, and then
 * chains into a second request for forward targets. The player is paused in onPause and released
 * in onDestroy.
 */
package com.hyphenate.easeui.utils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.EASY_API;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.bean.AllClassBean;
import com.hyphenate.easeui.bean.ZhuanFaNean;
import com.hyphenate.easeui.domain.ZhuanFaActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicViodeActivity extends AppCompatActivity {

    /**
     * Null checks in onPause and onDestroy guard against findViewById having returned null for
     * this view.
     */
    private WxPlayer wxPlayer;
    private String mUserAvatar;//头像
    /**
     * Sent along when forwarding, under the extra key "class_id".
     */
    private String mHxId;//环信id

    /**
     * Replaced by a new dialog on every long press, and the button listeners dismiss whatever
     * dialog this field holds at click time.
     */
    private Dialog bottomDialog;
    private String mUserName;
    /**
     * Null when the intent carries no "msg" extra; in that case a long press shows nothing.
     */
    private EMMessage msg;
    /**
     * One file object serves two purposes: its path is the forward "filePath", and it is the
     * multipart part uploaded by collectionFile.
     */
    private File file;
    private ProgressBar mBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dynamic_viode_activity1);
        initData();
    }

    public void initData(){
        //初始化播放控件
        wxPlayer = findViewById(R.id.paly_video);
        mBar = findViewById(R.id.progress_bar);

        Intent intent = getIntent();
        // The same path is the playback source and the thumbnail source, so it must point at a
        // readable local video.
        String media = intent.getStringExtra("media");
        mUserAvatar = intent.getStringExtra("avatar");
        mHxId = intent.getStringExtra("huanxinId");
        mUserName = intent.getStringExtra("username");
        msg = getIntent().getParcelableExtra("msg");

        wxPlayer.setVideoPath(media);// 设置视频路径

        //设置控制器
        WxMediaController controller = new WxMediaController(this);
        //设置 视频第一帧图片 、设置 封面图片压缩 高度。
        controller.setThumbImage(media).
                setThumbHeight(640);
        // The "media" extra must be non-null here, because the File constructor throws
        // NullPointerException on a null path.
        file = new File(media);

        // The listener returns false, so the long click is not marked as consumed, even after the
        // dialog is shown.
        controller.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
               if (msg != null){
                   bottomDialog = new Dialog(DynamicViodeActivity.this, R.style.BottomDialog);
                   View contentView = LayoutInflater.from(DynamicViodeActivity.this).inflate(R.layout.vedio_bottom_dialog2, null);
                   Button sendBtn = (Button) contentView.findViewById(R.id.send_out_btn);
                   Button preservationBtn = (Button) contentView.findViewById(R.id.preservation_btn);
                   Button shouchangBtn = contentView.findViewById(R.id.shouchang_btn);
                   Button cancelBtn = (Button) contentView.findViewById(R.id.cancel_btn);

                   sendBtn.setVisibility(View.VISIBLE);
                   sendBtn.setText("转发");
                   preservationBtn.setText("保存");
                   // Only forward, collect and cancel stay visible; the save button is hidden.
                   preservationBtn.setVisibility(View.GONE);
                   //是否是发出去的消息 是则隐藏收藏按钮
                   if (msg != null){
                       // Sent messages hide the collect button and received ones show it, so only
                       // incoming videos can be collected.
                       if(msg.direct()== EMMessage.Direct.SEND){
                           shouchangBtn.setVisibility(View.GONE);
                       }else {
                           shouchangBtn.setVisibility(View.VISIBLE);
                       }

                   }
                   shouchangBtn.setText("收藏");
                   cancelBtn.setText( "取消");

                   sendBtn.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // The dialog is dismissed before the next screen starts, so it is not
                           // left open behind it.
                           bottomDialog.dismiss();
                           Intent intent = new Intent(DynamicViodeActivity.this, ZhuanFaActivity.class);
                           intent.putExtra("class_id", mHxId);
                           intent.putExtra("msg", msg);
                           intent.putExtra("filePath",file.getPath());
                           intent.putExtra("userPic", mUserAvatar);
                           intent.putExtra("userName", mUserName);
                           startActivity(intent);
                       }
                   });

                   shouchangBtn.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           bottomDialog.dismiss();
                           // Reached only from this dialog, which is built only when msg is
                           // non-null, so collectionFile can read msg without a null check.
                           collectionFile();
                       }
                   });

                   cancelBtn.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           bottomDialog.dismiss();
                       }
                   });

                   // The view is inflated with a null parent, so it has no layout params until
                   // setContentView attaches it to the window; getLayoutParams must come after
                   // this call.
                   bottomDialog.setContentView(contentView);
                   ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                   // Stretches the sheet to the full screen width in pixels.
                   layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                   contentView.setLayoutParams(layoutParams);
                   // Touches outside do not close the dialog; the buttons dismiss it.
                   bottomDialog.setCanceledOnTouchOutside(false);
                   bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
                   bottomDialog.show();
               }
                return false;
            }
        });


        wxPlayer.setMediaController(controller);


    }

    /**
     * Shows the progress bar, picks a sender name, and posts the video file as a multipart upload.
     * Each outcome hides the bar and shows a toast.
     */
    private void collectionFile(){
        if (mBar != null){
            mBar.setVisibility(View.VISIBLE);
        }
        // A missing "userName" attribute defaults to "", which falls back to mUserName. For
        // example, an attribute of "" becomes the intent's "username" extra.
        String fromName = msg.getStringAttribute("userName", "");
        if (fromName.equals("")){
            fromName = mUserName;
        }
        try {
            // The request is asynchronous, so this method returns at once and the result arrives
            // through the callbacks below.
            OkGo.<BaseResponse<String>>post(EASY_API.USER_AGENCY_COLLECTION)
                    .isMultipart(true)
                    .params("file",file)
                    .params("username",fromName)
                    .execute(new RequestCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {
                            if (mBar != null){
                                mBar.setVisibility(View.GONE);
                            }
                            Toast.makeText(DynamicViodeActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(Response<BaseResponse<String>> response) {
                            // The parent error handling runs first, then the bar is hidden and the
                            // failure toast is shown.
                            super.onError(response);
                            if (mBar != null){
                                mBar.setVisibility(View.GONE);
                            }
                            Toast.makeText(DynamicViodeActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (mBar != null){
                mBar.setVisibility(View.GONE);
            }
            Toast.makeText(DynamicViodeActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     *收藏视频
     */
    private void shoucang( final Dialog bottomDialog) {
        // Assumes the message body is a video body; any other body type throws ClassCastException.
        EMVideoMessageBody body = (EMVideoMessageBody) msg.getBody();
        MultipartBody.Builder bodyimg = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        OkHttpClient okHttpClientimg = new OkHttpClient.Builder()
                .build();
        String formeName = msg.getStringAttribute("userName", "");
        if (formeName.equals("")){
        }
        String fileName2 = msg.getStringAttribute("fileName", "");
        // A message without "fileSize" is sent as "0.0B".
        String fileSize = msg.getStringAttribute("fileSize", "0.0B");
        String filePic = msg.getStringAttribute("Pic", "");
        // The "fileName" attribute fills both "url" and "fileName", while "collection_name" comes
        // from the video body's own file name.
        MultipartBody build = bodyimg
                .addFormDataPart("user_id", "")
                .addFormDataPart("user_type", "0")
                .addFormDataPart("url", fileName2)
                .addFormDataPart("collection_name",body.getFileName())
                .addFormDataPart("releaseUserName",formeName)
                .addFormDataPart("fileSize",fileSize)
                .addFormDataPart("fileName",fileName2)
                .build();

        Request requestImg = new Request.Builder().post(build)
                .url("http://app.example:8081/home/Demo/collectionFile")
                .build();
        okHttpClientimg.newCall(requestImg).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DynamicViodeActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                    }
                });
                bottomDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
               // The body can be read only once, so it is kept as a string for the parsing below.
               final String string = response.body().string();

                try {
                JSONObject jsonObject = new JSONObject(string);
                    // Status 1 shows the "list" field as the toast text. A missing "status",
                    // "list" or "message" field throws JSONException and leads to the parse-error
                    // toast.
                    if (jsonObject.getInt("status") == 1){

                       final String list = jsonObject.getString("list");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DynamicViodeActivity.this, list, Toast.LENGTH_SHORT).show();
                            }
                        });
                        bottomDialog.dismiss();
                    }else {
                        final String errorMsg = jsonObject.getString("message");
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty server message falls back to the generic failure text.
                                Toast.makeText(DynamicViodeActivity.this, TextUtils.isEmpty(errorMsg) ? "收藏失败":errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DynamicViodeActivity.this, "数据解析异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Set by getAllClass in its network callback, then passed straight into getData.
     */
    private String allClassId;
    /**
     * 根据一串班级id获取可转发的用户
     */
    private void getData(String allClassId) {

    // 去掉末尾的逗号
    String substring = allClassId.isEmpty() ? allClassId : allClassId.substring(0, allClassId.length() - 1);
        MultipartBody.Builder bodyimg = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        OkHttpClient okHttpClientimg = new OkHttpClient.Builder()
                .build();
        MultipartBody build = bodyimg
                .addFormDataPart("class_id", substring)//传班级id
                .addFormDataPart("teacher_id", "")
                .build();
        Request requestImg = new Request.Builder().post(build)
                .url("http://app.example:8081/home/Notice/teacherGetForwardUser")
                .build();
        okHttpClientimg.newCall(requestImg).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //此方法在子线程中运行
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                if (response.isSuccessful()){
                    String string = response.body().string();
                    //根据回复的Json数据 封装成JavaBean
                    ZhuanFaNean newsBean = new Gson().fromJson(string,ZhuanFaNean.class);
                    // The status is compared as the string "1", so a null status simply fails the
                    // check.
                    if ("1".equals(newsBean.getStatus())){
                    }

                } else {
                    // Successful responses are closed by string() when it reads the body, so only
                    // failed ones need an explicit close.
                    response.close();
                }
            }
        });

    }

    /**
     * 获取老师所有班级 然后拿到一串班级id
     */
    public void getAllClass(String school_id,String teacher_id,String role) {
        MultipartBody.Builder bodyimg = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        OkHttpClient okHttpClientimg = new OkHttpClient.Builder()
                .build();

        MultipartBody build = bodyimg
                .addFormDataPart("school_id", school_id)
                .addFormDataPart("uid", teacher_id)
                .addFormDataPart("role", role)
                .build();
        Request requestImg = new Request.Builder().post(build)
                .url("http://app.example:8081/home/public/show_class")
                .build();
        okHttpClientimg.newCall(requestImg).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //此方法在子线程中运行
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                if (response.isSuccessful()){
                    String string = response.body().string();
                    //根据回复的Json数据 封装成JavaBean
                    AllClassBean newsBean = new Gson().fromJson(string,AllClassBean.class);

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.delete(0, stringBuilder.length());
                    // Each id is followed by a comma. For example, records 3 and 7 give "3,7,". An
                    // empty record list gives "", which getData sends as an empty class_id.
                    for (int i = 0; i < newsBean.getRecord().size(); i++) {
                        String id = newsBean.getRecord().get(i).getId();
                        stringBuilder.append(newsBean.getRecord().get(i).getId()).append(",");
                    }
                    allClassId = stringBuilder.toString();
                    // The second request starts only after this response has been parsed, so the
                    // two calls always run in sequence.
                    getData(allClassId);
                } else {
                    response.close();
                }
            }
        });


    }
    @Override
    protected void onDestroy() {
        // Releases the player's resources when the screen is destroyed.
        super.onDestroy();
        if (wxPlayer != null) {
            wxPlayer.release();
        }
    }


    @Override
    protected void onPause() {
        // Playback stops whenever the screen leaves the foreground, and nothing here resumes it on
        // return.
        super.onPause();
        if (wxPlayer != null) {
            wxPlayer.pause();
        }
    }
}
