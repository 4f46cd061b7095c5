/*
 * Lets the user forward an existing chat message, or a file given by path, to up to five chosen
 * class groups and teachers. On start it reads the message and file details from the launching
 * Intent and loads the class and teacher lists from the server into two adapters. The adapters'
 * check callbacks fill mSelectTeacher and mSelectClass. The send button then runs sendPeopleMsg
 * for one-to-one chats and sendGroupMsg for groups, which pass each built message to
 * sendDanMessage or sendQunMessage to add attributes, save it locally and send it. A status
 * callback on the last message closes the activity. getZXFileName and upFile are a two-step HTTP
 * upload that ends in those same send helpers.
 */
package com.hyphenate.easeui.domain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.githang.statusbar.StatusBarCompat;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.EASY_API;
import com.hyphenate.easeui.OnCheckedListener;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.adapter.ClassAdapter;
import com.hyphenate.easeui.adapter.TeacherAdapter;
import com.hyphenate.easeui.bean.ForwardClassEntity;
import com.hyphenate.easeui.bean.ForwardGroupEntity;
import com.hyphenate.easeui.bean.ForwardTeacherEntity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.ui.MyListview;
import com.hyphenate.easeui.utils.FileUtils;
import com.hyphenate.easeui.utils.ThreadUtils;
import com.hyphenate.easeui.utils.UploadPromptDialoge;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanFaActivity extends AppCompatActivity {
    private RelativeLayout title_relative_layout;
    /**
     * The message being forwarded, read from the "msg" extra; null means a file given by filePath
     * is being sent instead.
     */
    private EMMessage msg;
    /**
     * Most recent outgoing message, shared by both send loops; after a loop it holds the last
     * message built, which is the one that gets the status callback.
     */
    private EMMessage message;
    /**
     * Optional hook that adds extra attributes to every outgoing message; it is skipped while
     * null.
     */
    EaseChatFragment.EaseChatFragmentHelper chatFragmentHelper;
    /**
     * Request code for the search screen, matched in onActivityResult.
     */
    private int EASE_SEARCH=600;
    private int chatType;
    private TextView send_msg;
    private ScrollView mContentLayout;
    private LinearLayout mEmptyLayout;
    /**
     * Passed on to the search screen.
     */
    private String class_id;
    /**
     * className is the class the caller came from and decides whether setResult(500) fires; suffix
     * and fileSize may be filled in lazily during sending.
     */
    private String mUserPic,userName,className,filePath,fileName,suffix,fileSize;
    /**
     * Current recipients; the adapter listeners keep the combined size of both lists at five or
     * fewer.
     */
    private List<ForwardTeacherEntity> mSelectTeacher=new ArrayList<>();
    private List<ForwardClassEntity> mSelectClass=new ArrayList<>();
    /**
     * Fetches the forwardable classes and teachers and shows either the lists or the empty view;
     * the empty view's click listener calls this again as a retry.
     */
    private void getClassAndTeacherData() {
        // The dialog must exist before this call, which is why onCreate creates it before the
        // first fetch.
        uploadPromptDialoge.show();
        OkGo.<BaseResponse<ForwardGroupEntity>>get(EASY_API.USER_FORWARD_GROUP)    // 请求方式和请求url
                .execute(new RequestCallback<BaseResponse<ForwardGroupEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ForwardGroupEntity>> response) {
                        uploadPromptDialoge.dismiss();
                        // The lists are cleared and refilled in place so the adapters, which hold
                        // these same list instances, see the new data after notifyDataSetChanged.
                        if(response!=null){
                            if(mEmptyLayout.getVisibility() == View.VISIBLE){
                                mEmptyLayout.setVisibility(View.GONE);
                            }
                            if(View.GONE == mContentLayout.getVisibility()){
                                mContentLayout.setVisibility(View.VISIBLE);
                            }
                            classInfo.clear();
                            teacherInfo.clear();
                            classInfo.addAll(((response.body().data).classList));
                            teacherInfo.addAll(((response.body().data).teacherList));

                            setClassAdapter(classInfo);
                            setTeacherAdapter(teacherInfo);
                        }
                        // Runs even when response is null, in which case the lists keep their
                        // previous contents; with both lists empty only the empty view shows,
                        // otherwise each empty section is hidden on its own.
                        if(classInfo.isEmpty()&&teacherInfo.isEmpty()){
                            mContentLayout.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }else {
                            if(classInfo.isEmpty()){
                                class_linear.setVisibility(View.GONE);
                            }
                            if(teacherInfo.isEmpty()){
                                teacher_linear.setVisibility(View.GONE);
                            }
                        }
                    }
                    // On a failed request the content is hidden and the empty view is shown, so
                    // tapping it retries the request.
                    @Override
                    public void onError(Response<BaseResponse<ForwardGroupEntity>> response) {
                        super.onError(response);
                        uploadPromptDialoge.dismiss();
                        if(mContentLayout.getVisibility() == View.VISIBLE){
                            mContentLayout.setVisibility(View.GONE);
                        }
                        // Shown unconditionally, unlike the content view, which is only hidden
                        // when it was visible.
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Wires the collapse toggles, back, list touch handling, send and search; called after
     * getClassAndTeacherData, so it relies on the views that initView bound.
     */
    private void setClick() {
        class_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // f1 true means the class list is expanded, so a tap collapses it and switches to
                // the lt_sq icon; the next tap restores it. The teacher toggle below works the
                // same way with f2.
                if (f1) {
                    class_list.setVisibility(View.GONE);
                    class_down.setImageResource(R.drawable.lt_sq);
                    f1 = false;
                } else {
                    class_list.setVisibility(View.VISIBLE);
                    class_down.setImageResource(R.drawable.lt_xl);
                    f1 = true;
                }
            }
        });
        teacher_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (f2) {
                    teacher_list.setVisibility(View.GONE);
                    teacher_down.setImageResource(R.drawable.lt_sq);
                    f2 = false;
                } else {
                    teacher_list.setVisibility(View.VISIBLE);
                    teacher_down.setImageResource(R.drawable.lt_xl);
                    f2 = true;
                }
            }
        });
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Returning true consumes every touch event delivered to this listener, so the list's own
        // touch handling does not run.
        teacher_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        class_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is only shown when something is selected; it is dismissed by the last
                // message's status callback.
                if (mSelectTeacher.isEmpty() && mSelectClass.isEmpty()) {
                    Toast.makeText(ZhuanFaActivity.this, "请选择发送的班级或老师", Toast.LENGTH_SHORT).show();
                } else {
                    uploadPromptDialoge.show();
                    // Both branches can run on one tap; one-to-one sends go first, then group
                    // sends, and both write the shared message field.
                    if (!mSelectTeacher.isEmpty()) {
                        sendPeopleMsg();
                    }
                    if (!mSelectClass.isEmpty()) {
                        sendGroupMsg();
                    }

                }
            }
        });
        // Opens the search screen with the same forwarding data; its result is handled in
        // onActivityResult under EASE_SEARCH.
        sousuo_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ZhuanFaActivity.this,SouSuoActivity.class);
                intent.putExtra("msg",msg);
                intent.putExtra("class_id",class_id);
                intent.putExtra("Pic",mUserPic);
                intent.putExtra("userName",userName);
                intent.putExtra("filePath",filePath);
                intent.putExtra("fileName",fileName);
                intent.putExtra("suffix",suffix);
                intent.putExtra("fileSize",fileSize);
                startActivityForResult(intent, EASE_SEARCH);
            }
        });
    }

    /**
     * Builds one message per selected class, addressed to its hxGroupId. Each message is held as
     * pending and sent when the next one is built, so only the last is left after the loop. For
     * classes A, B and C: A becomes pending; at B, A is sent; at C, B is sent; after the loop C
     * gets the status callback and is sent.
     */
    private void sendGroupMsg() {
        // Holds the built message and its class name until the following one is ready, so the
        // final message can be given the callback before it is sent.
        EMMessage pending = null;
        String pendingName = null;
        for (ForwardClassEntity e : mSelectClass) {
            // Forwarding an existing message copies its type: text reuses the body text, while
            // file, image and video are rebuilt from filePath. Other types build nothing in this
            // pass.
            if (msg != null){
                //消息接收者ID
                switch (msg.getType()) {
                    case TXT:
                        String titContent = ((EMTextMessageBody) msg.getBody()).getMessage();
                        message = EMMessage.createTxtSendMessage(titContent, e.hxGroupId);
                        break;
                    case FILE:
                        message = EMMessage.createFileSendMessage(filePath, e.hxGroupId);
                        break;
                    case IMAGE:
                        // The boolean passed here is false, while the image branches in
                        // sendPeopleMsg and in the file-path branch pass true.
                        message = EMMessage.createImageSendMessage(filePath, false, e.hxGroupId);
                        break;
                    case VIDEO:
                        message = EMMessage.createVideoSendMessage(filePath,
                                ((EMVideoMessageBody) msg.getBody()).getLocalThumb(),
                                ((EMVideoMessageBody) msg.getBody()).getDuration(), e.hxGroupId);
                        break;
                    default:
                        break;
                }
            } else {
                // Without a message, the kind is chosen from suffix, which is filled from
                // FileUtils.getFileName(filePath) when it is empty. The result is stored in the
                // field, so later loop passes reuse it.
                if (TextUtils.isEmpty(suffix) && !TextUtils.isEmpty(filePath)) {
                    suffix = FileUtils.getFileName(filePath);
                }
                if (!TextUtils.isEmpty(suffix)) {
                    // Only these three exact lowercase suffixes build an image message; for
                    // example ".JPG" or "jpg" falls through to a file message.
                    if (".jpg".equals(suffix) || ".png".equals(suffix) || ".bmp".equals(suffix)) {
                        message = EMMessage.createImageSendMessage(filePath, true, e.hxGroupId);
                    } else {
                        message = EMMessage.createFileSendMessage(filePath, e.hxGroupId);
                    }
                } else {
                    message = EMMessage.createFileSendMessage(filePath, e.hxGroupId);
                }
                // The fileName attribute joins name and suffix with exactly one dot: "doc" with
                // ".pdf" or with "pdf" both give "doc.pdf".
                if (suffix.startsWith(".")) {
                    message.setAttribute("fileName", fileName + suffix);
                } else {
                    message.setAttribute("fileName", fileName + "." + suffix);
                }
                // The size is worked out once and cached in the field, so later recipients reuse
                // the same value.
                if (TextUtils.isEmpty(fileSize)) {
                    fileSize = FileUtils.getFileOrFilesSize(filePath, 1);
                }
                message.setAttribute("fileSize", fileSize);
            }
            // A pass that built nothing leaves pending as it was.
            if(message!=null){
                if (pending != null) {
                    sendQunMessage(pending, pendingName);
                }
                pending = message;
                pendingName = e.name;
            }
        }

        // Tests the shared message field, not pending; the callback goes on the last message
        // built, which matches pending when the final pass produced a message.
        if(message != null) {
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    uploadPromptDialoge.dismiss();
                    // The refresh broadcast is sent only when teachers were also selected.
                    if (!mSelectTeacher.isEmpty()) {
                        Intent intent = new Intent();
                        intent.setAction("voteAddNoteIntentFilter");
                        intent.putExtra("isSingChatRefresh", true);
                        sendBroadcast(intent);
                    }
                    // Result 500 is set when a checked class matches the class the caller came
                    // from.
                    if(!TextUtils.isEmpty(className)&&!classInfo.isEmpty()){
                        for(ForwardClassEntity c:classInfo){
                            if(c.isChecked&&c.name.equals(className)){
                                setResult(500);
                            }
                        }
                    }
                    // The toast is posted to the main thread through ThreadUtils, while the
                    // dismiss and finish above and below are called directly in this callback.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ZhuanFaActivity.this, "已发送", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The activity closes only after the last message succeeds; earlier messages
                    // have no callback of their own.
                    finish();
                }

                // On failure the dialog is closed but the activity stays open, so the user can
                // send again.
                @Override
                public void onError(int i, String s) {
                    uploadPromptDialoge.dismiss();
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
            sendQunMessage(pending, pendingName);
        }
    }

    /**
     * Same pending-then-send scheme as sendGroupMsg, but for one-to-one chats addressed by
     * huanxinId. Each teacher's avatar and name travel with its message, so sendDanMessage can
     * store them as toAvatar and toName.
     */
    private void sendPeopleMsg() {
        EMMessage pending = null;
        String pendingAvatar = null;
        String pendingName = null;
        for (ForwardTeacherEntity e : mSelectTeacher){
            if (msg != null) { // 转发
                //消息接收者ID
                switch (msg.getType()) {
                    case TXT:
                        String titContent = ((EMTextMessageBody) msg.getBody()).getMessage();
                        message = EMMessage.createTxtSendMessage(titContent, e.huanxinId);
                        break;
                    case FILE:
                        message = EMMessage.createFileSendMessage(filePath, e.huanxinId);
                        break;
                    case IMAGE:
                        // Unlike the group path, forwarded images here pass true.
                        message = EMMessage.createImageSendMessage(filePath, true, e.huanxinId);
                        break;
                    case VIDEO:
                        message = EMMessage.createVideoSendMessage(filePath, ((EMVideoMessageBody) msg.getBody()).getLocalThumb(),
                                ((EMVideoMessageBody) msg.getBody()).getDuration(), e.huanxinId);
                        break;
                    default:
                        break;
                }
            } else {
                if (TextUtils.isEmpty(suffix) && !TextUtils.isEmpty(filePath)) {
                    suffix = FileUtils.getFileName(filePath);
                }
                if (!TextUtils.isEmpty(suffix)) {
                    if (".jpg".equals(suffix) || ".png".equals(suffix) || ".bmp".equals(suffix)) {
                        message = EMMessage.createImageSendMessage(filePath, true, e.huanxinId);
                    } else {
                        message = EMMessage.createFileSendMessage(filePath, e.huanxinId);
                    }
                } else {
                    message = EMMessage.createFileSendMessage(filePath, e.huanxinId);
                }
                // Same single-dot join as in sendGroupMsg, written as a conditional expression.
                String messageFileName = suffix.startsWith(".") ? fileName + suffix : fileName + "." + suffix;
                message.setAttribute("fileName", messageFileName);
                if (TextUtils.isEmpty(fileSize)) {
                    fileSize = FileUtils.getFileOrFilesSize(filePath, 1);
                }
                message.setAttribute("fileSize", fileSize);
            }
            // The avatar and name are stored with the message they belong to, so each send uses
            // the recipient it was built for.
            if(message!=null){
                if (pending != null) {
                    sendDanMessage(pending, pendingAvatar, pendingName);
                }
                pending = message;
                pendingAvatar = e.avatar;
                pendingName = e.name;
            }
        }

        // The same completion handling as in sendGroupMsg. When both lists are selected, this
        // callback goes on the last one-to-one message, and sendGroupMsg later sets another on its
        // own last message.
        if(message != null) {
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    uploadPromptDialoge.dismiss();
                    if (!mSelectTeacher.isEmpty()) {
                        Intent intent = new Intent();
                        intent.setAction("voteAddNoteIntentFilter");
                        intent.putExtra("isSingChatRefresh", true);
                        sendBroadcast(intent);
                    }

                    if(!TextUtils.isEmpty(className)&&!classInfo.isEmpty()){
                        for(ForwardClassEntity c:classInfo){
                            if(c.isChecked&&c.name.equals(className)){
                                setResult(500);
                            }
                        }
                    }
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ZhuanFaActivity.this, "已发送", Toast.LENGTH_SHORT).show();
                        }
                    });
                    finish();
                }

                @Override
                public void onError(int i, String s) {
                    uploadPromptDialoge.dismiss();
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
            // Sends the final one-to-one message after its callback is in place.
            sendDanMessage(pending, pendingAvatar, pendingName);
        }
    }

    /**
     * The adapter is created once and bound to the list; later calls only refresh it, because the
     * list passed in is the same instance that was refilled in place.
     */
    private void setTeacherAdapter(List<ForwardTeacherEntity> teacherInfo) {
        if (teacherAdapter == null) {
            teacherAdapter = new TeacherAdapter(this, teacherInfo);
            teacher_list.setAdapter(teacherAdapter);
        } else {
            teacherAdapter.notifyDataSetChanged();// 刷新适配器
        }
        // The check listener is set again on every refresh.
        teacherAdapter.onChecked(new OnCheckedListener() {
            @Override
            public void onChecdked(ImageView v, int position) {
                // Tapping a checked row unchecks it and removes it from the selection. Tapping an
                // unchecked row adds it only while fewer than five are selected across teachers
                // and classes.
                boolean isChecked = teacherInfo.get(position).isChecked;
                if (isChecked) {
                    teacherInfo.get(position).isChecked = false;
                    v.setImageResource(R.drawable.xuanze_zhihui);
                    mSelectTeacher.remove(teacherInfo.get(position));
                } else if (!isChecked) {
                    // With 3 teachers and 2 classes selected the total is 5, so the toast shows
                    // and nothing changes; with 4 selected the row is added, bringing the total to
                    // 5.
                    if(mSelectTeacher.size()+mSelectClass.size()<5){
                        teacherInfo.get(position).isChecked = true;
                        v.setImageResource(R.drawable.xuanze_dianliang);
                        mSelectTeacher.add(teacherInfo.get(position));
                    }else {
                        Toast.makeText(ZhuanFaActivity.this,"最多只能选五个哦",Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * Mirrors setTeacherAdapter for classes; both listeners count against the same five-item
     * limit.
     */
    private void setClassAdapter(List<ForwardClassEntity> classInfo) {
        if (classAdapter == null) {
            classAdapter = new ClassAdapter(this, classInfo);
            class_list.setAdapter(classAdapter);
        } else {
            classAdapter.notifyDataSetChanged();// 刷新适配器
        }
        classAdapter.onChecked(new OnCheckedListener() {
            @Override
            public void onChecdked(ImageView v, int position) {
                boolean isChecked = classInfo.get(position).isChecked;
                if (isChecked) {
                    classInfo.get(position).isChecked = false;
                    v.setImageResource(R.drawable.xuanze_zhihui);
                    mSelectClass.remove(classInfo.get(position));
                } else if (!isChecked) {
                    if(mSelectTeacher.size()+mSelectClass.size()<5){
                        classInfo.get(position).isChecked = true;
                        v.setImageResource(R.drawable.xuanze_dianliang);
                        mSelectClass.add(classInfo.get(position));
                    }else {
                        Toast.makeText(ZhuanFaActivity.this,"最多只能选五个哦",Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
    }

    /**
     * Binds every view field. It must run before getClassAndTeacherData and setClick, which both
     * use these views.
     */
    private void initView() {
        send_msg = (TextView) findViewById(R.id.send_msg);
        title_relative_layout = (RelativeLayout) findViewById(R.id.title_relative_layout);
        mContentLayout = (ScrollView) findViewById(R.id.sv_content_layout);
        class_down = (ImageView) findViewById(R.id.class_down);
        class_list = (MyListview) findViewById(R.id.class_list);
        class_linear = (LinearLayout) findViewById(R.id.class_linear);
        teacher_linear = (LinearLayout) findViewById(R.id.teacher_linear);
        teacher_down = (ImageView) findViewById(R.id.teacher_down);
        teacher_list = (MyListview) findViewById(R.id.teacher_list);
        go_back = (ImageView) findViewById(R.id.go_back);
        sousuo_all = (LinearLayout) findViewById(R.id.sousuo_all);
        mEmptyLayout = (LinearLayout) findViewById(R.id.ll_transmit_empty);
        // Tapping the empty view runs the fetch again.
        mEmptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClassAndTeacherData();
            }
        });
    }

    private TeacherAdapter teacherAdapter;
    /**
     * Data lists bound to the adapters. They are refilled in place rather than replaced, and their
     * isChecked flags record the selection state.
     */
    List<ForwardClassEntity> classInfo = new ArrayList<>();
    List<ForwardTeacherEntity> teacherInfo = new ArrayList<>();


    private ClassAdapter classAdapter;
    private LinearLayout class_linear;
    private LinearLayout teacher_linear;
    private LinearLayout sousuo_all;
    private ImageView class_down;
    private MyListview class_list;
    private MyListview teacher_list;
    private ImageView teacher_down;
    private ImageView go_back;
    /**
     * Expanded state of the class and teacher lists; both start expanded.
     */
    private boolean f1 = true;
    private boolean f2 = true;

    /**
     * Order matters: the dialog and views must exist before the fetch, which shows the dialog and
     * updates views in its callbacks. The extras are read before any click can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_fa);
        // Created first because getClassAndTeacherData shows it immediately.
        uploadPromptDialoge = new UploadPromptDialoge(this, R.style.CustomDialog);
        initView();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black_deep));
        // A null "msg" extra switches both send loops to the file-path branch.
        msg = getIntent().getParcelableExtra("msg");
        class_id = getIntent().getStringExtra("class_id");
        mUserPic = getIntent().getStringExtra("userPic");
        userName = getIntent().getStringExtra("userName");
        className = getIntent().getStringExtra("className");
        filePath = getIntent().getStringExtra("filePath");
        fileName = getIntent().getStringExtra("fileName");
        suffix = getIntent().getStringExtra("suffix");
        fileSize = getIntent().getStringExtra("fileSize");
        // The fetch starts before the listeners are set; setClick only registers handlers, so they
        // can be in place before the response arrives.
        getClassAndTeacherData();
        setClick();
    }

    private UploadPromptDialoge uploadPromptDialoge;
    /**
     * Value returned by the createCollenctFile request and posted as file_url by upFile, so upFile
     * must run after that response.
     */
    private String fileNameUrl;
    /**
     * Kept in a field so the main-thread Runnable can read the server message.
     */
    String meeage = null;
    private String fileOrFilesSize;


    /**
     * First of two upload steps, run on a background thread via ThreadUtils.runOnZiThread. It
     * registers the file name with the server and, when status is 200, stores the returned "list"
     * value and calls upFile with the same arguments.
     */
    private void getZXFileName(final String path, final EMMessage emMessage,final String class_id) {
        ThreadUtils.runOnZiThread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                MultipartBody.Builder bodyimg = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // Each timeout is 6000 seconds, one hundred minutes, so a stalled request takes a
                // long time to reach onFailure.
                final OkHttpClient okHttpClientimg = new OkHttpClient.Builder()
                        //设置连接超时
                        .connectTimeout(6000, TimeUnit.SECONDS)
                        //设置写超时
                        .writeTimeout(6000, TimeUnit.SECONDS)
                        //设置读超时
                        .readTimeout(6000, TimeUnit.SECONDS)
                        .build();
                // The file name sent is the fileName field when it is set; otherwise it is the
                // last part of the path.
                MultipartBody build = bodyimg.addFormDataPart("user_id", "")
                        .addFormDataPart("user_type", "")
                        .addFormDataPart("file_name", !TextUtils.isEmpty(fileName) ? fileName : file.getName())
                        .build();
                Request requestImg = new Request.Builder()
                        .post(build)
                        .url("http://app.example:8081/index.php/Home/Demo/createCollenctFile")
                        .build();
                okHttpClientimg.newCall(requestImg).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        uploadPromptDialoge.dismiss();
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ZhuanFaActivity.this, "网络异常,请稍后重试...", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                        final String string = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            // A missing or non-numeric "status" throws JSONException and ends in
                            // the parse-failure toast, without dismissing the dialog.
                            if (jsonObject.getInt("status") == 200) {
                                fileNameUrl = jsonObject.getString("list");
                                upFile(path, emMessage, class_id);
                            } else {
                                uploadPromptDialoge.dismiss();
                                // The server's message is shown only when it is not empty.
                                meeage = (jsonObject.getString("message"));
                                if (!TextUtils.isEmpty(meeage)) {
                                    ThreadUtils.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ZhuanFaActivity.this, "" + meeage, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ZhuanFaActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
            }
        });
    }


    /**
     * Second upload step: posts the file itself plus the file_url from the first step. On success
     * it checks that the local file has content and sends the message to a group when class_id is
     * set, otherwise to a single chat.
     */
    private void upFile(final String path, final EMMessage emMessage, final String class_id) {
        File file = new File(path);
        MultipartBody.Builder bodyimg = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file goes up as a generic binary part, named after the file on disk.
        bodyimg.addFormDataPart("file", file.getName(), MultipartBody.create(MediaType.parse("application/octet-stream"), file));

        OkHttpClient okHttpClientimg = new OkHttpClient.Builder()
                //设置连接超时
                .connectTimeout(6000, TimeUnit.SECONDS)
                //设置写超时
                .writeTimeout(6000, TimeUnit.SECONDS)
                //设置读超时
                .readTimeout(6000, TimeUnit.SECONDS)
                .build();
        // fileNameUrl must already be set by getZXFileName's success branch.
        MultipartBody build = bodyimg.addFormDataPart("user_id", "").addFormDataPart("user_type", "")
                .addFormDataPart("file_url", fileNameUrl)
                .build();
        Request requestImg = new Request.Builder()
                .post(build)
                .url("http://app.example:8081/index.php/Home/Demo/collenctFileUpload")
                .build();
        okHttpClientimg.newCall(requestImg).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                uploadPromptDialoge.dismiss();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ZhuanFaActivity.this, "网络异常,请稍后重试...", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                final String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    if (jsonObject.getInt("status") == 200) {
                        // Declared locally, so the fileOrFilesSize field is left unchanged.
                        String fileOrFilesSize = FileUtils.getFileOrFilesSize(path, 1);
                        // A size of "0B" is treated as a missing file, so nothing is sent.
                        if ("0B".equals(fileOrFilesSize)) {
                            uploadPromptDialoge.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ZhuanFaActivity.this, "该文件不存在", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            // class_id is passed as the className argument of sendQunMessage, so
                            // it ends up in the "grade" attribute and in the push text.
                            if(!TextUtils.isEmpty(class_id)){
                                sendQunMessage(emMessage, class_id);
                            }else {
                                // Empty avatar and name make sendDanMessage skip the toAvatar and
                                // toName attributes.
                                sendDanMessage(emMessage, "", "");
                            }

                        }
                    } else {
                        uploadPromptDialoge.dismiss();
                        final String meeage = (jsonObject.getString("message"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ZhuanFaActivity.this, meeage, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    uploadPromptDialoge.dismiss();
                }
            }
        });
    }

    /**
     * Adds the recipient, sender and push attributes to a one-to-one message, then saves and sends
     * it. A null message does nothing.
     */
    private void sendDanMessage(EMMessage message, String toAvatar, String toName) {
        if(message != null){
            if (chatFragmentHelper != null) {
                chatFragmentHelper.onSetMessageAttributes(message);
            }
            // Each recipient attribute is only set when its value is non-empty, so a message that
            // lacks one carries no empty attribute.
            if (!TextUtils.isEmpty(toAvatar)) {
                message.setAttribute("toAvatar", toAvatar);
            }
            if (!TextUtils.isEmpty(toName)) {
                message.setAttribute("toName", toName);
            }
            //pop 推送author
            if (!TextUtils.isEmpty(userName)) {
                message.setAttribute("userName", userName);
            }
            if (!TextUtils.isEmpty(mUserPic)) {
                message.setAttribute("Pic", mUserPic);
            }
            try {
                JSONObject jsonObject = new JSONObject();
                String popHeadContent;
                String content;
                // File, image and video messages are shown in the push as a fixed label instead of
                // their body.
                if (message.getType() == EMMessage.Type.FILE) {
                    content = "[文件]";
                } else if (message.getType() == EMMessage.Type.IMAGE) {
                    content = "[图片]";
                } else if (message.getType() == EMMessage.Type.VIDEO) {
                    content = "[视频]";
                } else {
                    // Any other type uses the body's toString with its first four characters
                    // dropped.
                    content = message.getBody().toString().substring(4);
                }
                // The push text is the sender and the content joined by a colon, for example
                // userName "U" and a file give "U:[文件]".
                popHeadContent = userName + ":" + content;
                jsonObject.put("em_push_content", popHeadContent);
                message.setAttribute("em_apns_ext", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //保存到本地
            EMClient.getInstance().chatManager().saveMessage(message);
            // Sending follows the local save, so the message is stored before it goes out.
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    /**
     * Adds sender, push and class attributes to a group message and sends it as a group chat. A
     * null message does nothing.
     */
    private void sendQunMessage(EMMessage message, String className) {
       if(message != null){
           if (chatFragmentHelper != null) {
               chatFragmentHelper.onSetMessageAttributes(message);
           }
           //pop 推送author
           if (!TextUtils.isEmpty(userName)) {
               message.setAttribute("userName", userName);
           }
           if (!TextUtils.isEmpty(mUserPic)) {
               message.setAttribute("Pic", mUserPic);
           }
           // This first push text is built from a type label, but the next block writes the same
           // "em_apns_ext" key, so its value is what the message keeps.
           try {
               JSONObject jsonObject = new JSONObject();
               String popHeadContent;
               String content;
               if (message.getType() == EMMessage.Type.FILE) {
                   content = "[文件]";
               } else if (message.getType() == EMMessage.Type.IMAGE) {
                   content = "[图片]";
               } else if (message.getType() == EMMessage.Type.VIDEO) {
                   content = "[视频]";
               } else {
                   content = message.getBody().toString().substring(4);
               }
               // Here the sender and content are joined with no separator, unlike the colon in
               // sendDanMessage.
               popHeadContent = userName + content;
               jsonObject.put("em_push_content", popHeadContent);
               message.setAttribute("em_apns_ext", jsonObject);
           } catch (JSONException e) {
               e.printStackTrace();
           }
           // This block uses the body text for every type and prefixes the class name with "(群消息)"
           // and a line break; for class "C", user "U" and content "X" it gives "C(群消息)\nUX".
           try {
               JSONObject jsonObject = new JSONObject();
               String popHeadContent;
               String content;
               content = message.getBody().toString().substring(4);
               popHeadContent = className + "(群消息)\n" + userName + content;
               jsonObject.put("em_push_content", popHeadContent);
               message.setAttribute("em_apns_ext", jsonObject);
           } catch (JSONException e) {
               e.printStackTrace();
           }
           // Stores the class name as "grade" on every group message.
           message.setAttribute("grade", className);
           // The group chat type is set before both save and send, so the stored copy and the sent
           // message carry it.
           message.setChatType(EMMessage.ChatType.GroupChat);
           EMClient.getInstance().chatManager().saveMessage(message);
           EMClient.getInstance().chatManager().sendMessage(message);
       }
    }

    /**
     * When the search screen returns 601, this activity reports 500 to its caller, the same code
     * used when a send reached the caller's own class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request or result codes are ignored, and the activity stays open.
        if(requestCode==EASE_SEARCH&&resultCode==601){
            setResult(500);
        }
    }
}
