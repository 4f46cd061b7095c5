/*
 * Lets the user search for classes and teachers by name and forward a message or a file to the one
 * they pick. onCreate reads what to forward from the launching intent: either an existing
 * EMMessage in msg, or a file described by filePath, fileName, suffix and fileSize. Tapping
 * send_msg runs getData, which fills classInfo and teacherInfo and rebuilds both list adapters.
 * Each adapter's item click asks for confirmation, builds an outgoing EMMessage into the shared
 * message field, attaches a status callback, and hands it to sendQunMessage for a class or
 * sendDanMessage for a teacher, which add attributes and push text and then save and send it.
 * getZXFileName and upFile form a two-step upload chain: the first request stores a server file
 * URL in fileNameUrl, the second uploads the file, and only then is the message sent.
 */
package com.hyphenate.easeui.domain;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.EASY_API;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.adapter.SearchClassAdapter;
import com.hyphenate.easeui.adapter.SearchTeacherAdapter;
import com.hyphenate.easeui.bean.ForwardClassEntity;
import com.hyphenate.easeui.bean.ForwardGroupEntity;
import com.hyphenate.easeui.bean.ForwardTeacherEntity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.ui.MyListview;
import com.hyphenate.easeui.utils.FileUtils;
import com.hyphenate.easeui.utils.ThreadUtils;
import com.hyphenate.easeui.utils.UploadPromptDialoge;
import com.lzy.okgo.OkGo;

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
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search-and-forward screen; it handles send_msg clicks itself, and all other listeners are
 * anonymous classes that read and write the fields below.
 */
public class SouSuoActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView go_back;
    private LinearLayout sousuo_all;
    private TextView send_msg;
    /**
     * Message being forwarded, taken from the intent; when null, the screen forwards the file
     * described by filePath, fileName, suffix and fileSize instead.
     */
    private EMMessage msg;
    private RelativeLayout title_relative_layout;
    private ImageView class_down;
    private MyListview class_list;
    /**
     * Read from the intent in onCreate; getZXFileName passes its own class_id parameter on to
     * upFile.
     */
    private String class_id;
    private LinearLayout class_linear;
    private ImageView teacher_down;
    private MyListview teacher_list;
    /**
     * Sent as the user_id form field in both upload requests.
     */
    private String user_id;
    /**
     * Sender display name, copied into the "userName" attribute and into the push text built by
     * both send methods.
     */
    private String userName;
    /**
     * Sender picture value, copied into the "Pic" attribute when non-empty.
     */
    private String Pic;
    /**
     * Progress dialog shown while a search runs and dismissed by the search callbacks and the send
     * callbacks.
     */
    private UploadPromptDialoge uploadPromptDialoge;
    /**
     * Outgoing message built by the latest confirm tap; each confirm overwrites it before the send
     * callbacks and the send methods read it.
     */
    public EMMessage message;
    private String filePath;
    private SearchClassAdapter searchClassAdapter;
    private SearchTeacherAdapter searchTeacherAdapter;
    /**
     * The same list instance is cleared and refilled on every search, so the adapters and click
     * listeners that captured it see the new contents.
     */
    private List<ForwardClassEntity> classInfo = new ArrayList<>();
    private List<ForwardTeacherEntity> teacherInfo = new ArrayList<>();
    private EditText sousuo_edit;
    private LinearLayout laoshi;
    private String fileName;
    /**
     * Extension of the forwarded file; if the intent supplies none, it is derived once from
     * filePath and cached for later sends.
     */
    private String suffix;
    /**
     * Size string from the intent; if empty, it is computed from filePath on the first send and
     * reused afterwards.
     */
    private String fileSize;
    private String fileOrFilesSize;
    private EaseChatFragment.EaseChatFragmentHelper chatFragmentHelper;
    /**
     * Server file URL returned by getZXFileName's request; upFile sends it as "file_url", so the
     * first request has to finish before the upload starts.
     */
    public String fileNameUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sou_suo);
        // The dialog is created before initView and before any search so that getData and the send
        // callbacks always have an instance to show and dismiss.
        uploadPromptDialoge = new UploadPromptDialoge(this, R.style.CustomDialog);
        initView();
        // All forwarding inputs are read once here; any of them may be null when the launching
        // intent does not carry that extra.
        msg = getIntent().getParcelableExtra("msg");
        class_id = getIntent().getStringExtra("class_id");
        Pic = getIntent().getStringExtra("Pic");
        userName = getIntent().getStringExtra("userName");
        filePath = getIntent().getStringExtra("filePath");
        fileName = getIntent().getStringExtra("fileName");
        suffix = getIntent().getStringExtra("suffix");
        fileSize = getIntent().getStringExtra("fileSize");
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Binds the views and makes this activity the click handler for send_msg, so a tap there goes
     * to onClick below.
     */
    private void initView() {
        go_back = findViewById(R.id.go_back);
        sousuo_all = findViewById(R.id.sousuo_all);
        send_msg = findViewById(R.id.send_msg);
        send_msg.setOnClickListener(this);
        title_relative_layout = findViewById(R.id.title_relative_layout);
        class_down = findViewById(R.id.class_down);
        class_list = findViewById(R.id.class_list);
        class_linear = findViewById(R.id.class_linear);
        teacher_down = findViewById(R.id.teacher_down);
        teacher_list = findViewById(R.id.teacher_list);
        sousuo_edit = findViewById(R.id.sousuo_edit);
        laoshi = findViewById(R.id.laoshi);
    }

    @Override
    public void onClick(View v) {
        // Trimmed search text; input made only of spaces counts as empty.
        String content = sousuo_edit.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            getData(content);
        } else {
            // An empty search clears both result lists, hides both sections and rebuilds the
            // adapters with the now-empty lists, so an earlier result cannot still be tapped.
            classInfo.clear();
            teacherInfo.clear();
            class_linear.setVisibility(View.GONE);
            laoshi.setVisibility(View.GONE);
            setClassAdapter(classInfo);
            setTeacherAdapter(teacherInfo);
        }
    }


    /**
     * Builds a new class adapter over the given list and sets an item click listener that
     * confirms, builds a message addressed to the tapped class's group id and sends it as a group
     * message.
     */
    private void setClassAdapter(final List<ForwardClassEntity> classInfo) {
        searchClassAdapter = new SearchClassAdapter(this, classInfo);
        class_list.setAdapter(searchClassAdapter);
        class_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private AlertDialog alertDialog;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is shown in the dialog and is later passed to sendQunMessage as the
                // class name; the group id is the recipient of the new message.
                final String class_name = classInfo.get(position).name;
                final String hx_class_name = classInfo.get(position).hxGroupId;
                AlertDialog.Builder builder = new AlertDialog.Builder(SouSuoActivity.this);
                builder.setMessage("发送消息给" + class_name);
                builder.setTitle("提示");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With an original message, its type decides the new message: text is
                        // copied from the body, while image, video and file messages are rebuilt
                        // from filePath, and video also reuses the original thumbnail and
                        // duration.
                        if (msg != null) {
                            switch (msg.getType()) {
                                case TXT:
                                    //发送文本消息
                                    message = EMMessage.createTxtSendMessage(((EMTextMessageBody) msg.getBody()).getMessage(), hx_class_name);
                                    break;
                                case IMAGE:
                                    //发送图片消息
                                    message = EMMessage.createImageSendMessage(filePath, true, hx_class_name);
                                    break;
                                case VIDEO:
                                    //发送视频消息
                                    message = EMMessage.createVideoSendMessage(filePath, ((EMVideoMessageBody) msg.getBody()).getLocalThumb(), ((EMVideoMessageBody) msg.getBody()).getDuration(), hx_class_name);
                                    break;
                                case FILE:
                                    //发送文件消息
                                    message = EMMessage.createFileSendMessage(filePath, hx_class_name);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Without an original message the file is sent on its own, and its
                            // extension decides the message type.
                            if (TextUtils.isEmpty(suffix) && !TextUtils.isEmpty(filePath)) {
                                suffix = FileUtils.getFileName(filePath);
                            }
                            if (!TextUtils.isEmpty(suffix)) {
                                // Only the exact strings ".jpg", ".png" and ".bmp" produce an
                                // image message; for example "jpg" without the dot, ".JPG" or
                                // ".pdf" all produce a file message.
                                if (!".jpg".equals(suffix) && !".png".equals(suffix) && !".bmp".equals(suffix)) {
                                    message = EMMessage.createFileSendMessage(filePath, hx_class_name);
                                } else {
                                    message = EMMessage.createImageSendMessage(filePath, true, hx_class_name);
                                }
                            } else {
                                message = EMMessage.createFileSendMessage(filePath, hx_class_name);
                            }
                            // The "fileName" attribute joins the name and the extension with
                            // exactly one dot: fileName "report" with suffix "pdf" or ".pdf" both
                            // give "report.pdf".
                            if (suffix.startsWith(".")) {
                                message.setAttribute("fileName", fileName + suffix);
                            } else {
                                message.setAttribute("fileName", fileName + "." + suffix);
                            }
                            // The size is computed only when the intent gave none, and the value
                            // is stored back in the field so later sends skip the computation.
                            if (TextUtils.isEmpty(fileSize)) {
                                fileSize = FileUtils.getFileOrFilesSize(filePath, 1);
                            }
                            message.setAttribute("fileSize", fileSize);
                        }
                        if (message != null) {
                            // The status callback is set before sending so that success or failure
                            // of this send closes the dialog and shows a toast; toasts are posted
                            // to the main thread because the callback may run elsewhere.
                            message.setMessageStatusCallback(new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    uploadPromptDialoge.dismiss();
                                    ThreadUtils.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(SouSuoActivity.this, "已发送", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    // Sets result code 601 when a class in the current list has
                                    // the chosen name; since the name came from that list, this
                                    // normally holds, and duplicate names only repeat the same
                                    // setResult call.
                                    if (!TextUtils.isEmpty(class_name) && !classInfo.isEmpty()) {
                                        for (ForwardClassEntity c : classInfo) {
                                            if (c.name.equals(class_name)) {
                                                setResult(601);
                                            }
                                        }
                                    }
                                    // The screen closes only on success; on error it stays open so
                                    // the user can pick again.
                                    finish();
                                }

                                @Override
                                public void onError(int i, String s) {
                                    uploadPromptDialoge.dismiss();
                                    ThreadUtils.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(SouSuoActivity.this, "转发失败", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }
                            });
                            // The class name travels with the message so sendQunMessage can put it
                            // into the push text and the "grade" attribute.
                            sendQunMessage(message, class_name);
                        }

                    }
                });
                alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }


    /**
     * Same flow as setClassAdapter, but the recipient is the teacher's huanxinId and sending goes
     * through sendDanMessage as a one-to-one message.
     */
    private void setTeacherAdapter(final List<ForwardTeacherEntity> teacherInfo) {
        searchTeacherAdapter = new SearchTeacherAdapter(this, teacherInfo);
        teacher_list.setAdapter(searchTeacherAdapter);
        teacher_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private AlertDialog alertDialog;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is final because the confirm handler below reads the tapped teacher's
                // name and avatar again when it sends.
                final String teacher_name = teacherInfo.get(position).name;
                final String hx_name = teacherInfo.get(position).huanxinId;
                AlertDialog.Builder builder = new AlertDialog.Builder(SouSuoActivity.this);
                builder.setMessage("发送消息给" + teacher_name);
                builder.setTitle("提示");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Message building matches the class branch case for case, with hx_name as
                        // the recipient.
                        if (msg != null) {
                            switch (msg.getType()) {
                                case TXT:
                                    //发送文本消息
                                    message = EMMessage.createTxtSendMessage(((EMTextMessageBody) msg.getBody()).getMessage(), hx_name);
                                    break;
                                case IMAGE:
                                    //发送图片消息
                                    message = EMMessage.createImageSendMessage(filePath, true, hx_name);
                                    break;
                                case VIDEO:
                                    //发送视频消息
                                    message = EMMessage.createVideoSendMessage(filePath, ((EMVideoMessageBody) msg.getBody()).getLocalThumb(), ((EMVideoMessageBody) msg.getBody()).getDuration(), hx_name);
                                    break;
                                case FILE:
                                    //发送文件消息
                                    message = EMMessage.createFileSendMessage(filePath, hx_name);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Suffix, fileName and fileSize are handled as in the class branch,
                            // and the derived suffix and size are cached in the shared fields.
                            if (TextUtils.isEmpty(suffix) && !TextUtils.isEmpty(filePath)) {
                                suffix = FileUtils.getFileName(filePath);
                            }
                            if (!TextUtils.isEmpty(suffix)) {
                                if (!".jpg".equals(suffix) && !".png".equals(suffix) && !".bmp".equals(suffix)) {
                                    message = EMMessage.createFileSendMessage(filePath, hx_name);
                                } else {
                                    message = EMMessage.createImageSendMessage(filePath, true, hx_name);
                                }
                            } else {
                                message = EMMessage.createFileSendMessage(filePath, hx_name);
                            }
                            if (suffix.startsWith(".")) {
                                message.setAttribute("fileName", fileName + suffix);
                            } else {
                                message.setAttribute("fileName", fileName + "." + suffix);
                            }
                            if (TextUtils.isEmpty(fileSize)) {
                                fileSize = FileUtils.getFileOrFilesSize(filePath, 1);
                            }
                            message.setAttribute("fileSize", fileSize);
                        }
                        if (message != null) {
                            message.setMessageStatusCallback(new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    uploadPromptDialoge.dismiss();
                                    ThreadUtils.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(SouSuoActivity.this, "已发送", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    // Unlike the class flow, no result code is set before closing.
                                    finish();
                                }

                                @Override
                                public void onError(int i, String s) {
                                    uploadPromptDialoge.dismiss();
                                    ThreadUtils.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(SouSuoActivity.this, "转发失败", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }
                            });
                            // Name and avatar are re-read from the list at send time;
                            // sendDanMessage stores them as "toName" and "toAvatar" only when they
                            // are non-empty.
                            sendDanMessage(message, teacherInfo.get(position).name, teacherInfo.get(position).avatar);
                        }
                    }
                });
                alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }


    //获取文件上传地址后再上传
    private void getZXFileName(final String path, final int chatType, final EMMessage emMessage, final String class_id) {
        // Requests a server file URL for the upload; a successful reply continues into upFile with
        // the same arguments.
        File file = new File(path);
        final MultipartBody.Builder bodyimg = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Connect, write and read timeouts are each 100 * 60 = 6000 seconds, so a slow link stalls
        // for a long time before failing.
        OkHttpClient okHttpClientimg = new OkHttpClient.Builder()
                .connectTimeout(100 * 60, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(100 * 60, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(100 * 60, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        // The form carries the user id, user type "0" and a file name, which falls back to the
        // file's own name when fileName is empty.
        MultipartBody build = bodyimg
                .addFormDataPart("user_id", user_id)
                .addFormDataPart("user_type", "0")
                .addFormDataPart("file_name", TextUtils.isEmpty(fileName) ? file.getName() : fileName)
                .build();
        Request requestImg = new Request.Builder()
                .post(build)
                .url("http://files.example:8081/index.php/Home/Demo/createCollenctFile")
                .build();
        // enqueue runs the request off the main thread, and its callbacks arrive on a background
        // thread.
        okHttpClientimg.newCall(requestImg).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in a local string before parsing.
                String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);

                    // The "list" string becomes fileNameUrl; if it is missing, a JSONException is
                    // printed and neither upFile nor a send happens.
                    fileNameUrl = jsonObject.getString("list");
                    upFile(path, chatType, emMessage, class_id);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //文件上传部分
    private void upFile(final String path, final int chatType, final EMMessage emMessage, final String className) {
        // Uploads the file as a multipart "file" part with the generic octet-stream type, together
        // with the user id, user type "0" and the URL obtained by getZXFileName.
        File file = new File(path);
        MultipartBody.Builder bodyimg = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The part name uses fileName when it is set, otherwise the file's own name on disk.
        bodyimg.addFormDataPart("file", !TextUtils.isEmpty(fileName) ? fileName : file.getName(),
                MultipartBody.create(MediaType.parse("application/octet-stream"), file));
        OkHttpClient okHttpClientimg = new OkHttpClient.Builder()
                .connectTimeout(100 * 60, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(100 * 60, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(100 * 60, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        MultipartBody build = bodyimg.addFormDataPart("user_id", user_id)
                .addFormDataPart("user_type", "0")
                .addFormDataPart("file_url", fileNameUrl)
                .build();
        Request requestImg = new Request.Builder()
                .post(build)
                .url("http://files.example:8081/index.php/Home/Demo/collenctFileUpload")
                .build();
        // Runs asynchronously; a network failure is only logged, so no message is sent in that
        // case.
        okHttpClientimg.newCall(requestImg).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("asd", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                Log.e("asd", string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    final String meeage = jsonObject.getString("message");
                    // Only status 200 leads to sending; any other status shows the server's
                    // "message" text in a toast on the UI thread.
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        String fileOrFilesSize = FileUtils.getFileOrFilesSize(path, 1);
                        // A size string of "0B" for the path is treated as a missing file: a toast
                        // is shown and nothing is sent.
                        if ("0B".equals(fileOrFilesSize)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SouSuoActivity.this, "该文件不存在", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            // chatType 1 sends one-to-one with empty name and avatar, so no
                            // "toName" or "toAvatar" attributes are added; any other value sends
                            // to the group named by the last parameter.
                            if (chatType == 1) {
                                sendDanMessage(emMessage, "", "");
                            } else {
                                sendQunMessage(emMessage, className);
                            }
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SouSuoActivity.this, meeage, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /*
     *  发送单独聊天消息
     */
    private void sendDanMessage(EMMessage message, String toName, String toAvatar) {
        // A null message is ignored, so callers may pass message without checking it.
        if (message == null) return;
        // The chat fragment helper, when set, adds its own attributes first, and the attributes
        // set below go on top of them.
        if (chatFragmentHelper != null) {
            //设置扩展属性
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        // Recipient and sender details are added only when non-empty, so empty strings never
        // overwrite attributes set by the helper.
        if (!TextUtils.isEmpty(toAvatar)) {
            message.setAttribute("toAvatar", toAvatar);
        }
        if (!TextUtils.isEmpty(toName)) {
            message.setAttribute("toName", toName);
        }
        if (!TextUtils.isEmpty(userName)) {
            message.setAttribute("userName", userName);
        }
        if (!TextUtils.isEmpty(Pic)) {
            message.setAttribute("Pic", Pic);
        }
        // Builds the push payload: file, image and video messages get a fixed label, and any other
        // type uses the body's string form minus its first four characters.
        try {
            JSONObject extObject = new JSONObject();
            String mext = "";
            if (message.getType() == EMMessage.Type.FILE) {
                mext = "[文件]";
            } else if (message.getType() == EMMessage.Type.IMAGE) {
                mext = "[图片]";
            } else if (message.getType() == EMMessage.Type.VIDEO) {
                mext = "[视频]";
            } else {
                mext = message.getBody().toString().substring(4);
            }
            // One-to-one push text is the sender name, a colon, then the label; for an image this
            // is userName + ":" + "[图片]".
            String sendStr = userName + ":" + mext;
            extObject.put("em_push_content", sendStr);
            message.setAttribute("em_apns_ext", extObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //保存消息
        EMClient.getInstance().chatManager().saveMessage(message);
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /*
     * 发送群聊消息
     */
    private void sendQunMessage(EMMessage message, String className) {
        // Group variant of sendDanMessage: same null guard, helper attributes and sender
        // attributes, but no recipient name or avatar.
        if (message == null) return;
        if (chatFragmentHelper != null) {
            //设置扩展属性
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        if (!TextUtils.isEmpty(userName)) {
            message.setAttribute("userName", userName);
        }
        if (!TextUtils.isEmpty(Pic)) {
            message.setAttribute("Pic", Pic);
        }
        // Group push text is first built without a colon between the sender name and the label.
        try {
            JSONObject extObject = new JSONObject();
            String mext = "";
            if (message.getType() == EMMessage.Type.FILE) {
                mext = "[文件]";
            } else if (message.getType() == EMMessage.Type.IMAGE) {
                mext = "[图片]";
            } else if (message.getType() == EMMessage.Type.VIDEO) {
                mext = "[视频]";
            } else {
                mext = message.getBody().toString().substring(4);
            }
            String sendStr = userName + mext;
            extObject.put("em_push_content", sendStr);
            message.setAttribute("em_apns_ext", extObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This block writes "em_apns_ext" again, so the value that goes out is this one: the class
        // name, the group suffix, a newline, the sender name and the body text minus its first
        // four characters, for every message type.
        try {
            JSONObject extObject = new JSONObject();
            String mext = message.getBody().toString().substring(4);
            String sendStr = className + "(群消息)" + "\n" + userName + mext;
            extObject.put("em_push_content", sendStr);
            message.setAttribute("em_apns_ext", extObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The class name is also stored as the "grade" attribute so the receiving side can see
        // which class the message was sent to.
        message.setAttribute("grade", className);
        //设置环信为群聊
        message.setChatType(EMMessage.ChatType.GroupChat);
        //保存消息
        EMClient.getInstance().chatManager().saveMessage(message);
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }


    //网络请求
    private void getData(String content) {
        // The dialog stays up until one of the two callbacks below dismisses it.
        uploadPromptDialoge.show();
        // The search is a GET request whose "name" parameter is the trimmed text typed by the
        // user.
        OkGo.<BaseResponse<ForwardGroupEntity>>get(EASY_API.USER_FORWARD_GROUP)
                .params("name", content)
                .execute(new RequestCallback<BaseResponse<ForwardGroupEntity>>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<BaseResponse<ForwardGroupEntity>> response) {
                        uploadPromptDialoge.dismiss();
                        // Both lists are cleared and refilled in place, not replaced, so
                        // references held by the adapters and listeners stay valid.
                        classInfo.clear();
                        teacherInfo.clear();
                        // The class and teacher lists in the response are assumed to be present;
                        // null data here would fail before the views are updated.
                        classInfo.addAll(response.body().data.classList);
                        teacherInfo.addAll(response.body().data.teacherList);
                        // Each section is shown only when its list has entries, so a search that
                        // finds only teachers hides the class section.
                        if (classInfo != null && !classInfo.isEmpty()) {
                            class_linear.setVisibility(View.VISIBLE);
                        } else {
                            class_linear.setVisibility(View.GONE);
                        }
                        if (teacherInfo != null && !teacherInfo.isEmpty()) {
                            laoshi.setVisibility(View.VISIBLE);
                        } else {
                            laoshi.setVisibility(View.GONE);
                        }
                        // When both lists are empty, a "no such contact" toast is shown and the
                        // empty sections stay hidden.
                        if ((classInfo == null || classInfo.isEmpty())
                                && (teacherInfo == null || teacherInfo.isEmpty())) {
                            Toast.makeText(SouSuoActivity.this, "没有该联系人", Toast.LENGTH_SHORT).show();
                        }
                        // The adapters are rebuilt after every search so that item positions in
                        // the listeners line up with the refreshed lists.
                        setClassAdapter(classInfo);
                        setTeacherAdapter(teacherInfo);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<BaseResponse<ForwardGroupEntity>> response) {
                        // On error the dialog is closed and the previous results stay on screen
                        // unchanged.
                        super.onError(response);
                        uploadPromptDialoge.dismiss();
                    }
                });
    }
}
