/*
 * Runs a group chat screen. It reads the group's details from the launching intent, embeds an
 * EaseChatFragment for the conversation, and adds a notice badge that slides in and out beside it.
 * The flag IN_SIDE is set by the slide animations and decides whether a tap on the badge opens the
 * newest-notice dialog or slides the badge into view. The newest notice is fetched over HTTP into
 * record and fetched again when the last message in an incoming batch comes from the user
 * "notice". On start, unread messages are scanned for an @-mention of the current user. Image
 * bubbles open a picture viewer whose collect and forward actions first download the file and then
 * upload it or pass it to the forward screen, and onDestroy undoes the EventBus, message-listener
 * and broadcast registrations.
 */
package com.eldero.zhixueu.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvveTro.pictureviewer.CallbackClickEvent;
import com.EvveTro.pictureviewer.ImagePagerActivity;
import com.EvveTro.pictureviewer.PictureConfig;
import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.ClassNoticeItemEntity;
import com.eldero.zhixueu.bean.GroupChatStatusEntity;
import com.eldero.zhixueu.event.msgComeEvent;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.LogUtil;
import com.eldero.zhixueu.utils.ThreadUtils;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.domain.ZhuanFaActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.DownloadUtil;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.FileUtils;
import com.hyphenate.easeui.utils.UploadPromptDialoge;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

/**
 * Implements OnClickListener for the back and group-info buttons only; every other view in the
 * class gets its own anonymous listener.
 */
public class GroupChatActivity extends BaseActivity implements View.OnClickListener {
    private EaseChatFragment chatFragment;
    String toChatUserId;
    private ImageView groupImageBack;
    private ImageView groupInfo;
    private Activity mContext;
    private TextView titleText;
    private String class_or_group_id;
    private String className;
    private String classGroupPic;
    /**
     * Overwritten in addEaseChatFragment with -1 when the "type" extra is missing; the value 1
     * triggers the chat-status lookup in getIsHeadMaster.
     */
    private int classOrGroupType = 2;
    private AlertDialog alertDialog;
    private ImageView getnotice;
    /**
     * True once chulai has slid the badge fully into view, false after jinqu or the instant
     * re-park in initData and onResume; the badge's tap handler reads it.
     */
    private boolean IN_SIDE = false;
    /**
     * Newest notice from getNewestNotice; null until a response carries data, and kept unchanged
     * when a later response has none or fails.
     */
    private ClassNoticeItemEntity record;
    private int isHead;
    private UploadPromptDialoge uploadPromptDialoge;
    private GroupChatNameReceiver groupChatNameReceiver;
    private TextView atText;
    /**
     * Returned from onMessageBubbleClick and set by viewPicture: true after an image opens in the
     * viewer, false for other message types, unchanged when the network is down.
     */
    private boolean isClick = true;
    /**
     * The single listener registered with the chat manager, or null when none is registered;
     * getMessage and romeMessageListener test it so at most one is added and the same object can
     * be removed.
     */
    private EMMessageListener msgListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEvent to receive msgComeEvent; balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_group_chat;
    }

    @Override
    public void initData() {
        mContext = this;
        CommonAction.getInstance().addActivity(this);
        uploadPromptDialoge = new UploadPromptDialoge(mContext, R.style.CustomDialog);
        groupImageBack = (ImageView) findViewById(R.id.group_image_back);
        groupInfo = (ImageView) findViewById(R.id.group_info);
        titleText = (TextView) findViewById(R.id.title_text);
        atText = (TextView) findViewById(R.id.group_at_text);
        getnotice = (ImageView) findViewById(R.id.getnotice);
        // Asynchronous; record fills in later, so a notice dialog opened before the reply arrives
        // shows an empty title and body.
        getNewestNotice();

        Intent intent = getIntent();
        // Must run before atChuli, which needs toChatUserId and chatFragment, both set here.
        addEaseChatFragment(intent);
        groupImageBack.setOnClickListener(this);
        groupInfo.setOnClickListener(this);


        // Zero-duration animation that parks the badge 145 px to the right at half opacity as soon
        // as the screen opens.
        ObjectAnimator jimmy = ObjectAnimator.ofFloat(getnotice, "translationX", 0F, 145F);
        ObjectAnimator jimmyAlpha = ObjectAnimator.ofFloat(getnotice, "alpha", 1F, 0.5F);
        AnimatorSet jimmySundaySet = new AnimatorSet();
        jimmySundaySet.play(jimmy).with(jimmyAlpha);
        jimmySundaySet.setDuration(0);
        jimmySundaySet.start();
        jimmySundaySet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                IN_SIDE = false;
            }
        });
        // When parked, a tap slides the badge from 145 px back to 0 while opacity rises 0.5 to 1;
        // once it has slid in, a tap opens the notice dialog.
        getnotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (IN_SIDE) {
                    showDialog();
                } else {
                    chulai(145F, 90F, 50F, 0F, 0.5F, 0.7F, 0.9F, 1F);
                }

            }
        });


        IntentFilter intentFilter = new IntentFilter();
        // Custom action sent with a new group name or a delete flag; handled by
        // GroupChatNameReceiver and unregistered in onDestroy.
        intentFilter.addAction("ModifyGroupNameIntentFilter");
        groupChatNameReceiver = new GroupChatNameReceiver();
        registerReceiver(groupChatNameReceiver, intentFilter);

        atChuli();

        // Request code 100 is handled in onRequestPermissionsResult, which can retry with code
        // 101.
        boolean isPermission = (ContextCompat.checkSelfPermission(mContext, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED);
        if (!isPermission) {
            ActivityCompat.requestPermissions(mContext, new String[]{"android.permission.RECORD_AUDIO"}, 100);
        }
    }

    /**
     * Builds a new listener on each call without registering it; registration happens only in
     * getMessage. Of its callbacks, only onMessageReceived does anything.
     */
    private EMMessageListener addNoticeListener() {
        EMMessageListener msgListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(final List<EMMessage> list) {
                // Moved to the main thread because the handler starts view animations.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        //收到消息
                        if (list.size() > 0 && "notice".equals(list.get(list.size() - 1).getUserName())) {
                            getNewestNotice();
                            chulai(145F, 90F, 50F, 0F, 0.5F, 0.7F, 0.9F, 1F);
                        }
                    }
                });
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {

            }

            @Override
            public void onMessageRead(List<EMMessage> list) {

            }

            @Override
            public void onMessageDelivered(List<EMMessage> list) {

            }

            @Override
            public void onMessageRecalled(List<EMMessage> list) {

            }

            @Override
            public void onMessageChanged(EMMessage emMessage, Object o) {

            }
        };
        return msgListener;
    }

    /**
     * Called from onResume; the null check stops repeated resumes from stacking duplicate
     * listeners.
     */
    public void getMessage() {
        // 只注册一个监听，便于之后移除
        if (msgListener == null) {
            msgListener = addNoticeListener();
            EMClient.getInstance().chatManager().addMessageListener(msgListener);
        }
    }

    /**
     * Called from onDestroy; clearing the field lets a later getMessage register a fresh listener.
     */
    public void romeMessageListener() {
        if (msgListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(msgListener);
            msgListener = null;
        }
    }

    /**
     * Slides the badge through four evenly spaced translationX keyframes and four alpha keyframes
     * over 500 ms. Callers pass 145, 90, 50, 0 and 0.5 up to 1, moving it from the parked spot to
     * its rest position. IN_SIDE turns true only in onAnimationEnd, so a tap during the slide
     * starts another slide rather than the dialog.
     */
    public void chulai(float content_x1, float c2, float c3, float c4, float a1, float a2, float a3, float a4) {
        ObjectAnimator jimmy = ObjectAnimator.ofFloat(getnotice, "translationX", content_x1, c2, c3, c4);
        ObjectAnimator jimmyAlpha = ObjectAnimator.ofFloat(getnotice, "alpha", a1, a2, a3, a4);
        AnimatorSet jimmySundaySet = new AnimatorSet();
        jimmySundaySet.play(jimmy).with(jimmyAlpha);
        jimmySundaySet.setDuration(500);
        jimmySundaySet.start();
        jimmySundaySet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                IN_SIDE = true;

            }
        });
    }

    /**
     * Moves the @-mention banner on Y over 1000 ms with no end listener. With atChuli's values 0,
     * 0, 0, 130 the banner holds still for the first two thirds (about 667 ms) and then drops 130
     * px in the last third.
     */
    public void chulai1(float c1, float c2, float c3, float c4) {
        ObjectAnimator jimmy = ObjectAnimator.ofFloat(atText, "translationY", c1, c2, c3, c4);

        AnimatorSet jimmySundaySet = new AnimatorSet();
        jimmySundaySet.play(jimmy);
        jimmySundaySet.setDuration(1000);
        jimmySundaySet.start();

    }

    /**
     * Reverse of chulai: the dialog's close button passes 0 to 150 px and opacity 1 to 0.5, and
     * IN_SIDE turns false when it ends, so the next tap slides the badge in again.
     */
    public void jinqu(float c1, float c2, float c3, float c4, float a1, float a2, float a3, float a4) {
        ObjectAnimator jimmy = ObjectAnimator.ofFloat(getnotice, "translationX", c1, c2, c3, c4);
        ObjectAnimator jimmyAlpha = ObjectAnimator.ofFloat(getnotice, "alpha", a1, a2, a3, a4);
        AnimatorSet jimmySundaySet = new AnimatorSet();
        jimmySundaySet.play(jimmy).with(jimmyAlpha);
        jimmySundaySet.setDuration(500);
        jimmySundaySet.start();
        jimmySundaySet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                IN_SIDE = false;
            }
        });
    }

    /**
     * A null intent does nothing, leaving every field at its default. Missing extras give type -1
     * and isHead 0.
     */
    private void addEaseChatFragment(Intent intent) {
        if (intent != null) {
            className = intent.getStringExtra("className");
            class_or_group_id = intent.getStringExtra("class_or_group_id");
            classGroupPic = intent.getStringExtra("groupPic");
            classOrGroupType = intent.getIntExtra("type", -1);
            isHead = intent.getIntExtra("isHead", 0);
            titleText.setText(className);
            chatFragment = new EaseChatFragment();
            toChatUserId = intent.getExtras().getString("userId");
            // getIsHeadMaster runs after chatFragment is created because its callback writes the
            // mute state into the fragment.
            if (1 == classOrGroupType) {
                getIsHeadMaster();
            }

            chatFragment.setIsHeadMaster(isHead);
            chatFragment.setClassName(className);
            AccountUtils.getInstance(this);
            String name = AccountUtils.getUser().name;
            AccountUtils.getInstance(this);
            chatFragment.setUserInformation(name, AccountUtils.getUser().picture);//自定义的个人信息
            // Must come before getIntent().getExtras(), because getExtras returns a copy of the
            // extras; initData passes getIntent() here, so the fragment's arguments include
            // chatType 2 only because of this order.
            intent.putExtra("chatType", 2);
            Bundle arguments = getIntent().getExtras();
            chatFragment.setArguments(arguments);
            // Fragment transactions commit asynchronously, so the fragment's views are not ready
            // right after this line.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_chat, chatFragment).commit();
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

                // Group-chat bubbles go to viewPicture, which sets isClick before it is returned;
                // in other chat types the previous isClick value is returned unchanged.
                @Override
                public boolean onMessageBubbleClick(EMMessage message) {
                    EMMessage.ChatType chatType = message.getChatType();

                    if (EMMessage.ChatType.GroupChat == chatType) {//如果是群聊 大图展示
                        viewPicture(message);
                    }
                    return isClick;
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

        }


    }

    /**
     * Finds this group's conversation without creating it. If the unread count exceeds the
     * messages held in memory, the rest is loaded from the database before the first message in
     * memory. The list is then reversed so index 0 is the newest, and the newest unreadLastNum
     * messages are checked for the current user's id in their "em_at_list" attribute.
     */
    private void atChuli() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUserId, EaseCommonUtils.getConversationType(2), false);
        if (conversation != null) {
            //最新未读消息的数量
            int unreadLastNum = conversation.getUnreadMsgCount();
            int msgNum = 0;
            List<EMMessage> msgs = conversation.getAllMessages();
            if (msgs != null) {
                msgNum = msgs.size();
            }
            // Example: 30 unread with 20 in memory loads 30 - 20 = 10 older messages from the
            // database, starting before msgs.get(0).
            if (unreadLastNum > msgs.size()) {
                String msgid = null;
                if (msgs != null && msgs.size() > 0) {
                    msgid = msgs.get(0).getMsgId();
                }
                conversation.loadMoreMsgFromDB(msgid, unreadLastNum - msgNum);//调用此方法为了加载未读的消息
            }
            List<EMMessage> msrmsgs = conversation.getAllMessages();
            Collections.reverse(msrmsgs);
            // The loop stops at whichever comes first, the unread count or the list size, so a
            // count larger than the loaded history cannot go out of bounds.
            for (int i = 0; i < unreadLastNum && i < msrmsgs.size(); i++) {
                EMMessage message = msrmsgs.get(i);
                // Any exception from the attribute lookup or the JSON access is caught for this
                // message only, so the scan goes on with the next one.
                try {
                    final JSONArray jsonArray = message.getJSONArrayAttribute("em_at_list");
                    if (jsonArray != null) {
                        for (int n = 0; n < jsonArray.length(); n++) {
                            String name = jsonArray.getString(n);

                            AccountUtils.getInstance(this);
                            // The isUnread check skips mentions already read. Because the scan
                            // runs newest first, each later match replaces the banner text and
                            // click target, leaving the banner on the oldest unread mention it
                            // found.
                            if (name.equals(AccountUtils.getUser().huanxinId) && message.isUnread()) {
                                String userName = message.getStringAttribute("userName", "");
                                if (atText != null) {
                                    atText.setVisibility(View.VISIBLE);
                                    atText.setText(userName + " @了你");
                                    chulai1(0F, 0F, 0F, 130F);
                                    // Converts the reversed index back to the original order for
                                    // scrolling. Example: 20 messages with a match at i = 2
                                    // scrolls to position 20 - 2 - 1 = 17.
                                    final int finalM =  msrmsgs.size() - i - 1;
                                    atText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            chatFragment.getlistView().smoothScrollToPosition(finalM);
                                            atText.setVisibility(View.GONE);
                                        }
                                    });

                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog's window is not left showing after the activity is gone.
        if (null != alertDialog) {
            alertDialog.dismiss();
        }
        romeMessageListener();
        if (groupChatNameReceiver != null) {
            unregisterReceiver(groupChatNameReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each resume registers the message listener once, then parks the badge again with a
     * zero-duration animation and sets IN_SIDE false directly, so returning to the screen always
     * shows the badge parked.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMessage();
        addNoticeListener();
        imagePickers(false,9,false);
        ObjectAnimator jimmy = ObjectAnimator.ofFloat(getnotice, "translationX", 0F, 145F);
        ObjectAnimator jimmyAlpha = ObjectAnimator.ofFloat(getnotice, "alpha", 1F, 0.5F);
        AnimatorSet jimmySundaySet = new AnimatorSet();
        jimmySundaySet.play(jimmy).with(jimmyAlpha);
        jimmySundaySet.setDuration(0);
        jimmySundaySet.start();
        IN_SIDE = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String username = intent.getStringExtra("userId");
        // Same group: normal handling. A different group, or a missing "userId", finishes this
        // screen and starts a fresh one with the new intent, so no state from the old group
        // carries over.
        if (toChatUserId.equals(username)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go only to the fragment; this screen's back button is handled separately in
        // onClick.
        chatFragment.onBackPressed();
    }

    /**
     * Creates a new dialog on each open and stores it in alertDialog so onDestroy can dismiss it.
     * show() runs before setContentView so the dialog's own layout is installed first and then
     * replaced by the custom layout. The dialog cannot be cancelled by touch or back; only the
     * close icon or the detail link dismisses it.
     */
    private void showDialog() {
        alertDialog = new AlertDialog.Builder(this, R.style.common_dialog_style).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.free_exercise_sure_dialog_layout);
        setDialogWindowAttr1(alertDialog, mContext);
        TextView notice_title = (TextView) window.findViewById(R.id.notice_title);
        TextView content = (TextView) window.findViewById(R.id.notice_content);
        TextView chaKan = (TextView) window.findViewById(R.id.notice_xiangqing);
        LinearLayout linearLayout = (LinearLayout) window.findViewById(R.id.notice_img_recyclerView);
        RelativeLayout wenjianDiv = (RelativeLayout) window.findViewById(R.id.send_wenjain_div);
        TextView view1 = (TextView) window.findViewById(R.id.send_file_type_name);
        TextView view2 = (TextView) window.findViewById(R.id.send_file_size_text);
        TextView view3 = (TextView) window.findViewById(R.id.send_file_name_text);
        TextView view4 = window.findViewById(R.id.notice_image_text_num);
        ImageView view5 = window.findViewById(R.id.notice_image1);
        ImageView view6 = window.findViewById(R.id.notice_image2);
        ImageView view7 = window.findViewById(R.id.notice_image3);
        ImageView view8 = window.findViewById(R.id.notice_image4);
        RelativeLayout layout = window.findViewById(R.id.notice_image4_div);
        ImageView guanBi = (ImageView) window.findViewById(R.id.dialog_guanbi);
        // A null record or empty fields show as blank text rather than keeping text from a
        // previous dialog.
        if (record != null) {
            if (!TextUtils.isEmpty(record.title)) {
                notice_title.setText(record.title);
            } else {
                notice_title.setText("");
            }
            if (!TextUtils.isEmpty(record.content)) {
                content.setText(record.content);
            } else {
                content.setText("");
            }
        } else {
            notice_title.setText("");
            content.setText("");
        }
        guanBi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing also slides the badge back out, which resets IN_SIDE so the next tap
                // slides it in.
                alertDialog.dismiss();
                jinqu(0F, 50F, 90F, 150F, 1F, 0.9F, 0.7F, 0.5F);
            }
        });
        chaKan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no notice loaded, a toast is shown and the dialog stays open.
                if (null != record) {
                    startActivity(new Intent(mContext, ReceiveNoticeDetailActivity.class).putExtra("notice_Id", record.id));
                    alertDialog.dismiss();
                } else {
                    ToastUtils.showShort(mContext, "您还没有收到通知!");
                }
            }
        });
        // The file and image sections of the shared layout are always hidden here; only the title
        // and content are filled in.
        wenjianDiv.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * Plain GET with no parameters. A reply with null data leaves the previous record in place,
     * and errors change nothing.
     */
    private void getNewestNotice() {
        OkGo.<BaseResponse<ClassNoticeItemEntity>>get(API.CLASS_LAST_NOTICE).execute(new RequestCallback<BaseResponse<ClassNoticeItemEntity>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ClassNoticeItemEntity>> response) {
                if (null != response.body().data) {  //如果无数据则默认不显示
                    record = response.body().data;
                }

            }

            @Override
            public void onError(Response<BaseResponse<ClassNoticeItemEntity>> response) {
                super.onError(response);

            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.group_image_back: {
                finish();
                break;
            }
            // Opens the member screen with request code 100; the group picture it may return is
            // handled in onActivityResult.
            case R.id.group_info: {
                Intent intent = new Intent(mContext, MailListParentsAddTeachersActivity.class);
                intent.putExtra("type", classOrGroupType);
                intent.putExtra("class_or_group_id", class_or_group_id);
                intent.putExtra("classname", className);
                intent.putExtra("pic", classGroupPic);
                intent.putExtra("hx_group_id", toChatUserId);
                startActivityByIntent(intent, false, 100);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned picture replaces classGroupPic only when it is non-empty, and is sent the
        // next time the info screen opens.
        if (requestCode == 100) {
            if (null != data) {
                String classPic = data.getStringExtra("ClassPic");
                if (!TextUtils.isEmpty(classPic)) {
                    classGroupPic = classPic;
                }
            }
        } else if (requestCode == FORWARDING && resultCode == 500) {
            chatFragment.setIsMessageListInited(true);
        }
    }

    /**
     * Asks the server for this group's chat status. chatStatus 1 sets the fragment's mute flag
     * true and 0 sets it false; null data or any other value leaves it as it was.
     */
    private void getIsHeadMaster() {
        OkGo.<BaseResponse<GroupChatStatusEntity>>get(API.USER_GROUP_CHATSTATUS)
                .params("groupId", class_or_group_id)
                .execute(new RequestCallback<BaseResponse<GroupChatStatusEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<GroupChatStatusEntity>> response) {
                        if (null != response.body().data && 1 == response.body().data.chatStatus) {
                            chatFragment.setIsBlack(true);
                        } else if (null != response.body().data && response.body().data.chatStatus == 0) {
                            chatFragment.setIsBlack(false);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<GroupChatStatusEntity>> response) {
                        super.onError(response);
                    }
                });

    }

    //大图查看 分享转发
     private void viewPicture(EMMessage message) {
        // Offline, only a toast is shown and isClick is left alone. Image messages open the viewer
        // on a one-item list of the remote URL and mark the message list not initialised
        // (onActivityResult or onEvent marks it initialised again). Any other type sets isClick
        // false.
        if (!CommonUtils.isNetWorkConnected(mContext)) {
            ToastUtil.showToastS("网络异常,请检查您的网络");
        } else {
            EMMessage.Type type = message.getType();
            if (EMMessage.Type.IMAGE == type) {  //判断是否是图片的消息类型
                EMImageMessageBody messageBody = (EMImageMessageBody) message.getBody();
                ArrayList<String> imagl = new ArrayList<>();
                imagl.add(messageBody.getRemoteUrl());
                PictureConfig build = new PictureConfig.Builder()
                        .setListData(imagl)
                        .setPosition(0)
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setCallbackClickEvent(new CallbackClickEvent() {
                            @Override
                            public void OnclickCollectionListener(View view, Dialog dialog,ProgressBar par) {
                                // The viewer dialog is closed before the download starts; the
                                // passed progress bar shows download and upload progress.
                                dialog.dismiss();
                                shouchang(message,par);  //收藏
                            }

                            @Override
                            public void OnclickForwardListener(View view, Dialog dialog) {
                               dialog.dismiss();
                               forward(message);
                            }
                        })
                        .isCharIn(true)
                        .build();

                ImagePagerActivity.startActivity(mContext, build);
                chatFragment.setIsMessageListInited(false);
                isClick = true;
            } else {
                isClick = false;
            }
        }
    }

    /**
     * Each of the image, video and file types downloads its remote file and then forwards it;
     * other message types do nothing. The viewer only opens image messages, so the image branch is
     * the one reached from there.
     */
    private void forward(EMMessage msg) {
        switch (msg.getType()) {
            case IMAGE:
                getFilePath(msg,((EMImageMessageBody)msg.getBody()).displayName(),((EMImageMessageBody)msg.getBody()).getRemoteUrl());
                break;
            case VIDEO:
                getFilePath(msg,((EMVideoMessageBody)msg.getBody()).displayName(),((EMVideoMessageBody)msg.getBody()).getRemoteUrl());
                break;
            case FILE:
                getFilePath(msg,((EMFileMessageBody)msg.getBody()).displayName(),((EMFileMessageBody)msg.getBody()).getRemoteUrl());
                break;
        }
    }

    /**
     * Request code for the forward screen, matched in onActivityResult together with result code
     * 500.
     */
    private final int FORWARDING = 300;
    /**
     * Passes the message, the downloaded local path and the current user's picture and name so the
     * forward screen can resend the file.
     */
    private void goForward(EMMessage msg,String path){
        Intent intent = new Intent(mContext, ZhuanFaActivity.class);
        intent.putExtra("class_id",toChatUserId);
        intent.putExtra("msg",msg);
        intent.putExtra("filePath",path);
        AccountUtils.getInstance(mContext);
        intent.putExtra("userPic",AccountUtils.getUser().picture);
        AccountUtils.getInstance(mContext);
        intent.putExtra("userName",AccountUtils.getUser().name);
        intent.putExtra("className",className);
        startActivityByIntent(intent,false,FORWARDING);
    }

    /**
     * The loading indicator is hidden on both success and failure; only success goes on to
     * goForward with the local path.
     */
    private void getFilePath(EMMessage msg,String fileName,String remoteUrl){
        showLoading();
        DownloadUtil.get().downloadFile(remoteUrl, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File f) {
               hideLoading();
                goForward(msg,f.getPath());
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
     * Kept as a field because the download callback updates it; "0.0B" is the default when the
     * message has no "fileSize" attribute and triggers measuring the downloaded file.
     */
    String  fileSize = "";
    /**
     * The collector name comes from the message's "userName" attribute, falling back to the
     * current user's name when empty. The image is downloaded and then uploaded by collectionFile
     * with isCache false, so the downloaded copy is deleted after the upload. On download failure
     * the progress bar is hidden and a toast shown.
     */
    private void shouchang(EMMessage contextMenuMessage,ProgressBar par) {
        EMImageMessageBody messageBody = (EMImageMessageBody) contextMenuMessage.getBody();
        String  userName = contextMenuMessage.getStringAttribute("userName", "");
        if (TextUtils.isEmpty(userName)) {
            AccountUtils.getInstance(mContext);
            userName = AccountUtils.getUser().name;
        }
        String fileName = contextMenuMessage.getStringAttribute("fileName", "");
        if (!TextUtils.isEmpty(fileName) && fileName.contains("http")) {
             FileUtils.getFileName(fileName);
        }
        fileSize = contextMenuMessage.getStringAttribute("fileSize", "0.0B");
        contextMenuMessage.getStringAttribute("Pic", "");
        if(par != null){
            par.setVisibility(View.VISIBLE);
        }
        final String finalUserName = userName;
        DownloadUtil.get().downloadFile(messageBody.getRemoteUrl(), messageBody.displayName(), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File f) {
                try {
                    if(fileSize.equals("0.0B")){
                        fileSize = FileUtils.getFileOrFilesSize(f.getPath(),1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                collectionFile(f,false, finalUserName,par);
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed() {
                if(par != null){
                    par.setVisibility(View.GONE);
                }
                ToastUtil.showToastS("参数异常,缺少文件地址");
            }
        });


    }

    /**
     * Multipart POST of the file and user name. Success and error both hide the bar and, unless
     * isCache is true, delete the file; only success shows a toast. If building the request
     * throws, the bar is hidden but the file is kept.
     */
    private void collectionFile(File file,boolean isCache,String userName,ProgressBar bar){
        try {
            OkGo.<BaseResponse<String>>post(API.USER_AGENCY_COLLECTION)
                    .isMultipart(true)
                    .params("file",file)
                    .params("username",userName)
                    .execute(new RequestCallback<BaseResponse<String>>() {
                                 @Override
                                 public void onSuccess(Response<BaseResponse<String>> response) {
                                     if(bar!=null){
                                         bar.setVisibility(View.GONE);
                                     }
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
                                     if(bar!=null){
                                         bar.setVisibility(View.GONE);
                                     }
                                     if(!isCache){
                                         if (!file.delete()) {
                                             LogUtil.i("CompressPicAsyncTask", String.format("Couldn't remove compress file in path: %s", file.getAbsolutePath()));
                                         }
                                     }

                                 }

                                 @Override
                                 public void onFinish() {
                                     super.onFinish();
                                 }


                             }
                    );
        } catch (Exception e) {
            e.printStackTrace();
            if(bar!=null){
                bar.setVisibility(View.GONE);
            }

        }
    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 100: on denial, if the system still allows a rationale, a dialog explains the need
        // and its confirm button asks again with code 101; after "don't ask again" the rationale
        // is refused and nothing is shown. Code 101: a second denial only shows a toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (100 == requestCode) {
            if (!verifyPermisson(grantResults)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, "android.permission.RECORD_AUDIO")) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("语音权限")
                            .setMessage("我们需要语音权限,为您录制语音,否则,你将无法正常使用语音聊天")
                            .setCancelable(false)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener(){
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ToastUtil.showToastS("您的语音权限暂未开启");
                                        }
                                    }
                            )
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(mContext, permissions, 101);
                                }
                            }).create().show();
                }
            }
        } else if (101 == requestCode) {
            if (!verifyPermisson(grantResults)) {
                ToastUtil.showToastS("您的语音权限暂未开启");
            }

        }
    }

    /**
     * 验证app是否获取到权限
     */
    private boolean verifyPermisson(int[] grantResult) {
        // True only when the array is non-empty and every entry is granted; an empty array, as
        // from an interrupted request, counts as denied. Example: [GRANTED, DENIED] returns false
        // at the second entry.
        boolean passRequest = false;
        if (grantResult.length >= 1) {
            for (int grant : grantResult) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    return passRequest;
                }
            }
            passRequest = true;
        }
        return passRequest;
    }

    /**
     * Any msgComeEvent marks the fragment's message list initialised. The null check covers events
     * that arrive before addEaseChatFragment has created the fragment, or when it never did.
     */
    @Subscribe
    public void onEvent(msgComeEvent event) {
        if(event != null){
            if(chatFragment!=null)
                chatFragment.setIsMessageListInited(true);
        }
    }



    /**
     * The delete flag finishes the screen; a non-empty groupName updates the title and className,
     * which is later sent to the info and forward screens. A single broadcast can do both.
     */
    class GroupChatNameReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String groupName = intent.getStringExtra("groupName");
            boolean isDeleteGroup = intent.getBooleanExtra("IsDeleteGroup", false);
            if (isDeleteGroup) {
                finish();
            }
            if (!TextUtils.isEmpty(groupName)) {
                className = groupName;
                titleText.setText(groupName);
            }
        }
    }
}
