/*
 * Hosts a one-to-one chat screen: it reads the peer's id, name, avatar and an input-bar flag from
 * the launching Intent, builds an EaseChatFragment from those extras plus the signed-in user's
 * name and picture, and adds the fragment to the layout's container. Bubble clicks send work, vote
 * and notice messages to detail screens, using JSON kept in the message's "em_apns_ext" attribute.
 * Image messages open in a pager whose collect and forward actions first download the image.
 * Collecting uploads the downloaded file as a multipart post and then deletes it; forwarding hands
 * the local path to a forwarding screen. The isClick field is shared by the bubble-click handler
 * and viewPicture, and viewPicture writes it last.
 */
package com.eldero.zhixueu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.EvveTro.pictureviewer.CallbackClickEvent;
import com.EvveTro.pictureviewer.ImagePagerActivity;
import com.EvveTro.pictureviewer.PictureConfig;
import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.LogUtil;
import com.eldero.zhixueu.utils.ToastUtil;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.domain.ZhuanFaActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.DownloadUtil;
import com.hyphenate.easeui.utils.FileUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class SingleChatActivity extends BaseActivity implements View.OnClickListener {

    private String toChatUserId;
    private EaseChatFragment chatFragment;
    /**
     * Read from the Intent in initView and then put back under the same keys, so the bundle given
     * to the fragment carries them even when they are null.
     */
    private String toName, toAvatar;
    private Context context;
    private ImageView baseImgLeftBack;
    private TextView baseMiddleBar;
    /**
     * Starts true and keeps its value between clicks, because it is only reassigned on the paths
     * that set it; when the network is up, viewPicture's write overrides whatever the bubble
     * handler set just before.
     */
    private boolean isClick = true;
    /**
     * Taken from the "ssss" boolean extra, and false when that extra is absent.
     */
    private boolean isInputMenu;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_single_chat;
    }

    @Override
    public void initData() {
        // Kept so the anonymous callbacks below can build Intents and start the image viewer with
        // this activity.
        context = this;
        CommonAction.getInstance().addActivity(this);
        // Must run first: it creates chatFragment and fills isInputMenu and the Intent extras, and
        // the next lines use all three.
        initView();
        //可以直接new EaseChatFratFragment使用
        Bundle extras = getIntent().getExtras();
        //是否显示输入栏
        chatFragment.setIsinputMenu(isInputMenu);
        //把用户中心的信息存下
        chatFragment.setUserInformation(AccountUtils.getInstance(this).getUser().name,AccountUtils.getInstance(this).getUser().picture);
        // The extras were copied after initView added chatType 1, toName and toAvatar, so the
        // fragment's arguments include them.
        chatFragment.setArguments(extras);
        // Of these callbacks, only the bubble click does any work; the others are empty or return
        // fixed values.
        chatFragment.setChatFragmentHelper(new EaseChatFragment.EaseChatFragmentHelper() {
            @Override
            public void onSetMessageAttributes(EMMessage message) {
            }

            @Override
            public void onEnterToChatDetails() {
            }

            @Override
            public void onAvatarClick(String username) {

            }

            @Override
            public void onAvatarLongClick(String username) {

            }

            // The return value is true for work, vote and notice messages; otherwise it is whatever
            // isClick holds when viewPicture returns. Online, it is true only for image messages.
            // Offline, it keeps the value set in the branch above, or the value from an earlier
            // click for non-Chat types.
            @Override
            public boolean onMessageBubbleClick(EMMessage message) {
                EMMessage.ChatType chatType = message.getChatType();
                boolean handled = false;
                if (EMMessage.ChatType.Chat == chatType) {
                    // The route is chosen by the message's user name, not its body type. Both spik
                    // methods are called, but each checks the name again, so at most one of them
                    // opens a screen; a "work" message opens none.
                    if ("work".equals(message.getUserName()) || "vote".equals(message.getUserName()) || "notice".equals(message.getUserName())) {
                        spikVote(message);
                        spikNotice(message);
                        isClick = true;
                        handled = true;
                    } else {
                        isClick = false;
                        //其他类型的消息 可以做自己的回调
                    }
                }
                // Runs for every message, including routed and non-Chat ones. When online it
                // overwrites isClick, so a vote message that is not an image leaves isClick false;
                // handled still makes the result true.
                viewPicture(message);
                return handled || isClick;
            }

            @Override
            public void onMessageBubbleLongClick(EMMessage message) {

            }

            @Override
            public boolean onExtendMenuItemClick(int itemId, View view) {
                return false;
            }

            @Override
            public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                return null;
            }
        });
        // Committed last, so the fragment is attached only after its arguments, helper, user
        // information and input-bar flag are set.
        getSupportFragmentManager().beginTransaction().add(R.id.single_fragment_chat, chatFragment).commit();

    }

    private void initView() {
        baseImgLeftBack = (ImageView) findViewById(R.id.base_img_fanhui);
        baseMiddleBar = (TextView) findViewById(R.id.base_middle_bar);
        baseImgLeftBack.setOnClickListener(this);
        baseImgLeftBack.setVisibility(View.VISIBLE);
        baseMiddleBar.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (null != intent) {
            toChatUserId = intent.getStringExtra("userId");
            toName = intent.getStringExtra("toName");
            toAvatar = intent.getStringExtra("toAvatar");
            isInputMenu = intent.getBooleanExtra("ssss", false);
            baseMiddleBar.setText(toName);
        }
        chatFragment = new EaseChatFragment();
        // These puts come before initData copies the extras. The value 1 is passed to the fragment
        // as "chatType" and is not used anywhere else in this class.
        intent.putExtra("chatType", 1);
        intent.putExtra("toName", toName);
        intent.putExtra("toAvatar", toAvatar);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    //通知的点击事件
    private void spikNotice(EMMessage message) {
        // Parses the "cs" string inside "em_apns_ext" as JSON and opens the notice detail screen
        // with its "noticeId" under "notice_Id". A missing key or malformed JSON throws, is only
        // logged, and the click opens nothing.
        if ("notice".equals(message.getUserName())) {
            try {
                org.json.JSONObject em_apns_ext = message.getJSONObjectAttribute("em_apns_ext");
                if (em_apns_ext != null) {
                    String cs = em_apns_ext.getString("cs");
                    System.out.println("cs:" + cs);
                    // new JSONObject("") would throw, so an empty cs is skipped before parsing.
                    if (!cs.isEmpty()) {
                        JSONObject jsonObject = new JSONObject(cs);
                        if (jsonObject != null) {
                            String noticeId = jsonObject.getString("noticeId");
                            if (!noticeId.isEmpty()) {
                                //都获取到，跳转界面
                                Intent intent = new Intent(context, ReceiveNoticeDetailActivity.class);
                                intent.putExtra("notice_Id", noticeId);
                                startActivity(intent);
                            }
                        }
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //投票消息的点击事件
    private void spikVote(EMMessage message) {
        // Same parsing path as spikNotice, but reads "voteId" and passes it to the vote screen in
        // a Bundle under "vote_id".
        if ("vote".equals(message.getUserName())) {
            try {
                org.json.JSONObject em_apns_ext = message.getJSONObjectAttribute("em_apns_ext");
                if (em_apns_ext != null) {
                    String cs = em_apns_ext.getString("cs");
                    System.out.println("cs:" + cs);
                    if (!cs.isEmpty()) {
                        JSONObject jsonObject = new JSONObject(cs);
                        if (jsonObject != null) {
                            String voteId = jsonObject.getString("voteId");
                            System.out.println("VoteId:" + voteId);
                            if (!voteId.isEmpty()) {
                                //都获取到，跳转界面
                                Intent intent = new Intent(SingleChatActivity.this, VoteFinishActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("vote_id", voteId);
                                intent.putExtras(bundle);
                                startActivity(intent);

                            }

                        }

                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }

    }

    //点击查看大图
    private void viewPicture(EMMessage message) {
        // Offline, it only shows a toast and leaves isClick unchanged; online, it sets isClick for
        // every message type.
        if (!CommonUtils.isNetWorkConnected(this)) {
            ToastUtil.showToastS("网络异常,请检查您的网络");
        } else {
            EMMessage.Type type = message.getType();
            if (EMMessage.Type.IMAGE == type) {
                // Only the remote URL is used, placed in a one-element list, so the pager opens at
                // position 0 on that single image.
                EMImageMessageBody messageBody = (EMImageMessageBody) message.getBody();
                ArrayList<String> imagl = new ArrayList<>();
                imagl.add(messageBody.getRemoteUrl());
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(imagl)
                        .setPosition(0)
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.drawable.zhanwei_base)
                        .setCallbackClickEvent(new CallbackClickEvent() {
                            @Override
                            public void OnclickCollectionListener(View view, Dialog dialog, ProgressBar progressBar) {
                                dialog.dismiss();
                                shouchang(message, progressBar);
                            }

                            @Override
                            public void OnclickForwardListener(View view, Dialog dialog) {
                                dialog.dismiss();
                                forward(message);
                            }
                        })
                        .isCharIn(true)
                        .build();
                ImagePagerActivity.startActivity(context, config);
                isClick = true;
            }else{
                isClick = false;
            }
        }
    }

    /**
     * 点击转发
     *
     * @param msg 要转发的消息
     */
    private void forward(EMMessage msg) {
        // File, image and video bodies are all downloaded first, so the forwarding screen always
        // gets a local path. Any other message type does nothing.
        switch (msg.getType()) {
            case FILE:
                EMFileMessageBody fileBody = (EMFileMessageBody) msg.getBody();
                getFilePath(msg, fileBody.displayName(), fileBody.getRemoteUrl());
                break;
            case IMAGE:
                getFilePath(msg, ((EMImageMessageBody) msg.getBody()).displayName(), ((EMImageMessageBody) msg.getBody()).getRemoteUrl());

                break;
            case VIDEO:
                EMVideoMessageBody videoBody = (EMVideoMessageBody) msg.getBody();
                getFilePath(msg, videoBody.displayName(), videoBody.getRemoteUrl());
                break;
            default:
                break;
        }

    }

    private void goForward(EMMessage msg, String path) {
        // Along with the message and path, it passes the current class id and the signed-in user's
        // picture and username, all read from AccountUtils at call time.
        Intent intent = new Intent(context, ZhuanFaActivity.class);
        intent.putExtra("class_id", AccountUtils.getInstance(context).getCurrentClass().id);
        intent.putExtra("msg", msg);
        intent.putExtra("filePath", path);
        intent.putExtra("userPic", AccountUtils.getInstance(context).getUser().picture);
        intent.putExtra("userName", AccountUtils.getInstance(context).getUser().username);
        startActivityByIntent(intent, false);
    }

    private void getFilePath(EMMessage msg, String fileBodyDisplayName, String fileBodyUrl) {
        // The loading indicator is hidden on both success and failure. Progress updates are
        // ignored, so the indicator shows no percentage.
        showLoading();
        DownloadUtil.get().downloadFile(fileBodyUrl, fileBodyDisplayName, new DownloadUtil.OnDownloadListener() {

            @Override
            public void onDownloadSuccess(File file) {
                hideLoading();
                goForward(msg, file.getPath());
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                hideLoading();
                ToastUtil.showToastS("文件下载失败,请稍后重试");
            }
        });
    }

    /**
     * A field rather than a local so the anonymous download listener can reassign it. "0.0B" marks
     * a size that still has to be measured.
     */
    java.lang.String fileSize = "";

    /**
     * 点击收藏
     *
     * @param contextMenuMessage
     */
    private void shouchang(EMMessage contextMenuMessage, final ProgressBar progressBar) {
        // The cast requires an image message; in this class it is reached only from the image
        // viewer's collect action.
        final EMImageMessageBody body = (EMImageMessageBody) contextMenuMessage.getBody();
        String fromName = contextMenuMessage.getStringAttribute("userName", "");
        // An empty or missing "userName" attribute falls back to the signed-in user's name, so the
        // upload always sends some username.
        if (TextUtils.isEmpty(fromName)) {
            fromName = AccountUtils.getInstance(this).getUser().name;
        }
        // The same "0.0B" default is compared in the success callback, so a message without a size
        // attribute gets its size from the downloaded file instead.
        fileSize = contextMenuMessage.getStringAttribute("fileSize", "0.0B");
        String Pic = contextMenuMessage.getStringAttribute("Pic", "");
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        final String finalFromName = fromName;
        DownloadUtil.get().downloadFile(body.getRemoteUrl(), body.displayName(), new DownloadUtil.OnDownloadListener() {

            @Override
            public void onDownloadSuccess(File file) {
                try {
                    // A failure while measuring is logged, and the upload still goes ahead with
                    // the earlier value.
                    if (fileSize.equals("0.0B"))
                        fileSize = FileUtils.getFileOrFilesSize(file.getPath(), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // isCache false makes collectionFile delete the downloaded copy once the upload
                // finishes, whether it succeeds or fails.
                collectionFile(file, false, finalFromName, progressBar);
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Reached on any download failure, not only when the URL is missing; the progress
                // bar is hidden first.
                ToastUtil.showToastS("参数异常,缺少文件地址");
            }
        });
    }

    /**
     * 收藏附件
     *
     * @param file 本地文件
     */
    private void collectionFile(File file, boolean isCache, String username, final ProgressBar progressBar) {
        try {
            // Posts the file and username as multipart. The progress bar is hidden on success, on
            // error and when building the request throws.
            OkGo.<BaseResponse<String>>post(API.USER_AGENCY_COLLECTION)
                    .isMultipart(true)
                    .params("file", file)
                    .params("username", username)
                    .execute(new RequestCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {

                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            // The local copy is removed only for non-cached files. A failed delete
                            // is only logged, so a leftover file never stops the success toast.
                            if (!isCache) {
                                if (!file.delete()) {
                                    LogUtil.i("CompressPicAsyncTask", String.format("Couldn't remove compress file in path: %s", file.getAbsolutePath()));
                                }
                            }
                            ToastUtil.showToastS("收藏成功");
                        }

                        @Override
                        public void onError(Response<BaseResponse<String>> response) {
                            super.onError(response);
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            // On error no toast is shown here; any message comes from the base
                            // callback's onError.
                            if (!isCache) {
                                if (!file.delete()) {
                                    LogUtil.i("CompressPicAsyncTask", String.format("Couldn't remove compress file in path: %s", file.getAbsolutePath()));
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } catch (Exception e) {
            // A synchronous exception skips the delete, so the downloaded file stays on disk.
            e.printStackTrace();
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back image is handled; tapping it closes the chat screen.
        switch (view.getId()) {
            case R.id.base_img_fanhui:
                finish();
                break;
        }
    }
}
