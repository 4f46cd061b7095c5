/*
 * Hosts the app's main screen: four fragments in a ViewPager tied to a TabLayout, storage
 * permission requests, an upload of a stored error report, a version check on each resume, and
 * Hyphenate chat listeners. initData builds the fragments, the adapter and the tab views in that
 * order, then registers the chat listeners unless the activity was opened from one of its own
 * notifications. Incoming messages either become system notifications with a launcher badge count
 * (when the app process is not in the foreground) or become a "voteAddNoteIntentFilter" broadcast
 * whose boolean extras tell other screens what to refresh. The adapter, the notification counter
 * and the listener instances are shared between these callbacks, and onDestroy removes the
 * listeners registered in getMessage.
 */
package com.eldero.zhixueu.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.FragmentViewPagerAdapter;
import com.eldero.zhixueu.bean.BaseBean;
import com.eldero.zhixueu.bean.GroupDisturbListEntity;
import com.eldero.zhixueu.bean.VersionUpdateEntity;
import com.eldero.zhixueu.fragment.BaseFragment;
import com.eldero.zhixueu.fragment.DynamicFragment;
import com.eldero.zhixueu.fragment.MailListFragment;
import com.eldero.zhixueu.fragment.MyFragment;
import com.eldero.zhixueu.fragment.XiaoUFragment;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.http.ServiceFactory;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.LogUtil;
import com.eldero.zhixueu.utils.SPDataUtils;
import com.eldero.zhixueu.utils.ToastUtils;
import com.eldero.zhixueu.version.UpdateAppManager;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.NetUtils;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Message, connection, network and dialog callbacks all run inside this activity and read its
 * fields (adapter, mTabLayout, context, NUMBER), so those fields must be set in initData before
 * any callback can use them.
 */
public class MainActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentViewPagerAdapter adapter;
    /**
     * Refilled by getFragmentsDate; its order (XiaoU, mail list, dynamic, my) fixes the tab
     * positions 0 to 3 that toggleIcon and the message listener test against.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    //底部导航栏
    private XiaoUFragment xiaoUFragment;
    private MailListFragment mailListFragment;
    private DynamicFragment dynamicFragment;
    private MyFragment myFragment;
    /**
     * 按两次退出程序
     */
    private long lastBackPressed;
    /**
     * Window in milliseconds for the second back press; see onBackPressed for a worked example.
     */
    private static final int QUIT_INTERVAL = 2000;
    /**
     * True when the launching intent carries the "notification" extra that showNotification adds,
     * which keeps a copy opened from a notification from registering a second set of chat
     * listeners.
     */
    private boolean notification;
    private Context context;
    /**
     * Full set of runtime permissions this screen wants; checkPermission copies the ones not yet
     * granted into askPermissionList, which is what actually gets requested.
     */
    private ArrayList<String> permission = new ArrayList<>();
    private ArrayList<String> askPermissionList = new ArrayList<>();
    /**
     * Delay in milliseconds for the Handler post made after every requested permission has been
     * granted.
     */
    private static final int WAITTIME = 500;//设置权限的延时
    //已注册的环信监听，用于注销同一实例
    private EMMessageListener messageListener;
    /**
     * Held with messageListener so that romeMessageListener can remove exactly the instances
     * getMessage added.
     */
    private MyConnectionListener connectionListener;

    @Override
    public int getLayoutResource() {
        // Layout that must contain the views with ids tab and vp, looked up in initData.
        return R.layout.activity_main;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void initData() {
        // Stored before anything else because getVersionCode, isForeground, showNotification and
        // the logout callbacks all read this field.
        context = this;
        mTabLayout = (TabLayout) findViewById(R.id.tab);
        mViewPager = (ViewPager) findViewById(R.id.vp);
        // Defaults to false, so a normal launch registers the chat listeners below.
        notification = getIntent().getBooleanExtra("notification", false);
        /**动态权限*/
        permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        /*权限判断申请*/
        checkPermission(permission, askPermissionList);

        if (askPermissionList.size() > 0) {
            requestPermissions(askPermissionList, 1);
        }

        // The four fragments must exist before setViewPagerAdapter, because getFragmentsDate adds
        // these fields to the list and would otherwise add nulls.
        mailListFragment = new MailListFragment();
        xiaoUFragment = new XiaoUFragment();
        dynamicFragment = new DynamicFragment();
        myFragment = new MyFragment();
        //消息接收
        if (!notification) {
            // An activity opened from one of this activity's notifications skips this, leaving the
            // listeners of the instance that posted the notification in charge.
            getMessage();
        }
        // Order matters: the adapter must be attached so setupWithViewPager creates the tabs,
        // customView then needs those tabs and the adapter's tab views, and toggleIcon's listener
        // reads the iv_icon and tv_title views that customView installs.
        setViewPagerAdapter();
        customView();
        toggleIcon();
        CommonAction.getInstance().addActivity(this);
        //判断是否有错误信息上报
      Boolean ifwrong=  (Boolean) SPDataUtils.get(this,"ifwrong",false);
      if (ifwrong){
          String user_phone=(String) SPDataUtils.get(this,"user_phone","");
          String content=(String) SPDataUtils.get(this,"content","");
          String time=(String) SPDataUtils.get(this,"time","");
          String type=(String) SPDataUtils.get(this,"type","");
          String edition=(String) SPDataUtils.get(this,"edition","");
          String phone_type=(String) SPDataUtils.get(this,"phone_type","");
          String user_type=(String) SPDataUtils.get(this,"user_type","");
          // The stored edition goes into the versionName parameter; upWrong then passes type
          // before versionName to the service.
          upWrong(user_phone,content,time,edition,type,phone_type,user_type);

      }
    }

    /**
     * Uploads the stored report. A successful response clears "ifwrong" so the report is not sent
     * again on the next launch; a failure leaves it set for a retry. The catch covers only
     * exceptions thrown while building or enqueueing the call.
     */
    private void upWrong(String user_phone, String cause, String time, String versionName, String type, String phone_type, String user_type) {
        try {
        // The service method takes type before versionName, which is the reverse of this method's
        // own parameter order, so both swaps must be kept in step.
        ServiceFactory.getInstance().upWrong(user_phone,cause, time, type, versionName, phone_type, user_type).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()){
                    SPDataUtils.put(MainActivity.this, "ifwrong", false);

                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

            }
        });

    } catch (Exception e) {
        e.printStackTrace();
    }
    }


    /**
     * Asks the server for update info only when the installed version code could be read; -1 from
     * getVersionCode means the lookup failed and no request is sent.
     */
    private void getVersion() {
        final int code = getVersionCode();
        if (code != -1) {
            // Sends client=2 and the installed version code; onSuccess shows the update dialog
            // only for a strictly newer code, e.g. installed 12 and server 13 shows it, while
            // server 12 does nothing.
            OkGo.<BaseResponse<VersionUpdateEntity>>get(API.VERSION_CONTROL)
                    .params("client", 2)
                    .params("versionNo", code)
                    .execute(new RequestCallback<BaseResponse<VersionUpdateEntity>>() {

                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<BaseResponse<VersionUpdateEntity>> response) {
                            if (response != null) {
                                VersionUpdateEntity entity = response.body().data;
                                if (entity != null && entity.versionCode > code) {
                                    update(entity);
                                }
                            }
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<BaseResponse<VersionUpdateEntity>> response) {
                            // A failed check is left to the base callback, and no dialog appears.
                            super.onError(response);
                        }
                    });
        }
    }

    /**
     * 更新信息
     */
    public void update(VersionUpdateEntity updateVersionBean) {
        // Passes straight to showDialog, so an UpdateAppManager is created for each newer version
        // found, once per onResume.
        showDialog(updateVersionBean);
    }

    private void showDialog(VersionUpdateEntity updateVersionBean) {
        // The entity from the version response is handed to UpdateAppManager, which getUpdateMsg
        // then uses.
        UpdateAppManager manager = new UpdateAppManager(this, updateVersionBean);
        manager.getUpdateMsg();
    }

    /**
     * Returns the installed android:versionCode, or -1 when the package lookup throws
     * NameNotFoundException; it reads the context field, so it must not run before initData.
     */
    private int getVersionCode() {
        int versionCode = -1;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * The first call creates the adapter and attaches it; later calls only call
     * notifyDataSetChanged and return, so the ViewPager and tabs are wired once.
     */
    private void setViewPagerAdapter() {
        if (adapter == null) {
            adapter = new FragmentViewPagerAdapter(this, getSupportFragmentManager(), getFragmentsDate());
        } else {
            adapter.notifyDataSetChanged();
            return;
        }
        // If either view is missing, the adapter is still created but never attached, and
        // customView would then find no tabs.
        if (mViewPager == null || mTabLayout == null) {
            return;
        }
        mViewPager.setAdapter(adapter);
        // A limit of 3 keeps the other three pages alive beside the current one, so none of the
        // four fragments is torn down when the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        // Creates one tab per adapter page, replacing any existing tabs, which is why customView
        // must run after this.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Rebuilds the shared list in place on each call, so repeated calls do not add the fragments
     * twice.
     */
    private List<BaseFragment> getFragmentsDate() {
        if (fragmentList != null) {
            fragmentList.clear();
            fragmentList.add(xiaoUFragment);
            fragmentList.add(mailListFragment);
            fragmentList.add(dynamicFragment);
            fragmentList.add(myFragment);
        }
        return fragmentList;
    }

    /**
     * Replaces each tab's default view with the adapter's custom view; toggleIcon and the message
     * listener look up iv_icon, tv_title and the dynamic-tab dot inside these views.
     */
    private void customView() {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(adapter.getTabView(i));
        }
    }

    /**
     * On selection a tab gets its highlighted icon and the 42bde6 title color; on deselection it
     * goes back to the plain icon and the cedae0 color, so exactly one tab appears highlighted at
     * a time.
     */
    private void toggleIcon() {
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        ImageView iv_i = tab.getCustomView().findViewById(R.id.iv_icon);
                        iv_i.setImageResource(R.drawable.dh_syzh);
                        if (xiaoUFragment != null) {
                            // Re-selecting the first tab after leaving it asks XiaoUFragment to
                            // reload its course data.
                            xiaoUFragment.updateCourse();
                        }

                        break;
                    case 1:
                        ImageView txl_i = tab.getCustomView().findViewById(R.id.iv_icon);
                        txl_i.setImageResource(R.drawable.dh_txlzh);
                        break;
                    case 2:
                        ImageView iv_icon = tab.getCustomView().findViewById(R.id.iv_icon);
                        // Opening the dynamic tab hides the red dot that the message listener
                        // shows when an "admin" message arrives.
                        adapter.getDongtai_tishi().setVisibility(View.GONE);
                        iv_icon.setImageResource(R.drawable.dh_dtzh);
                        break;
                    case 3:
                        ImageView wd_i = tab.getCustomView().findViewById(R.id.iv_icon);
                        wd_i.setImageResource(R.drawable.dh_wd);
                        break;
                }
                TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                textView.setTextColor(getResources().getColor(R.color.text_42bde6));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        ImageView iv_icon = tab.getCustomView().findViewById(R.id.iv_icon);
                        iv_icon.setImageResource(R.drawable.dh_sy);
                        break;
                    case 1:
                        ImageView txl_i = tab.getCustomView().findViewById(R.id.iv_icon);
                        txl_i.setImageResource(R.drawable.dh_txl);
                        break;
                    case 2:

                        ImageView tab_i = tab.getCustomView().findViewById(R.id.iv_icon);
                        tab_i.setImageResource(R.drawable.dh_dt);

                        break;
                    case 3:
                        ImageView wd_i = tab.getCustomView().findViewById(R.id.iv_icon);
                        wd_i.setImageResource(R.drawable.dh_wdzh);
                        break;
                }
                TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                textView.setTextColor(getResources().getColor(R.color.cedae0));
            }

            // Tapping the current tab again does nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * ----------------------------------以下是环信的消息接收--------------------------------------------------------
     */
    public void getMessage() {
        // The created instances are kept in fields so the same objects can later be removed;
        // calling this twice without removing first would register two listener pairs.
        messageListener = getMessagetListener();
        connectionListener = new MyConnectionListener();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    /**
     * Removes and nulls each listener; a second call finds both fields null and does nothing.
     */
    public void romeMessageListener() {
        if (messageListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            messageListener = null;
        }
        if (connectionListener != null) {
            EMClient.getInstance().removeConnectionListener(connectionListener);
            connectionListener = null;
        }
    }

    /**
     * Builds the listener that turns incoming chat messages into badge updates, notifications or
     * refresh broadcasts, and handles revoke commands.
     */
    private EMMessageListener getMessagetListener() {
        EMMessageListener messageListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(final List<EMMessage> messageList) {
                // The SDK delivers messages off the UI thread; everything below touches views or
                // the adapter, so it is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void run() {
                        // Default tap target is this activity itself; showNotification adds the
                        // "notification" extra so the new instance skips listener registration.
                        final Intent intent = new Intent(MainActivity.this, MainActivity.class);
                        if (messageList.size() > 0) {
                            // Only the last message of each batch is handled; in a batch of three,
                            // the first two produce no notification or broadcast.
                            EMMessage message = messageList.get(messageList.size() - 1);
                            // Despite its name, isForeground returns true when the app process is
                            // not in the foreground, so sign true selects the notification branch
                            // below.
                            boolean sign = isForeground(context);
                            // Messages from "admin" update the dynamic-tab dot whether or not the
                            // app is in the foreground: shown unless tab 2 is already selected,
                            // since toggleIcon hides it only on selection.
                            if ("admin".equals(message.getUserName())) {
                                if (mTabLayout != null) {
                                    if (mTabLayout.getSelectedTabPosition() != 2) {
                                        adapter.getDongtai_tishi().setVisibility(View.VISIBLE);
                                    } else {
                                        adapter.getDongtai_tishi().setVisibility(View.GONE);
                                    }
                                }
                            }
                            // Background: show a system notification (plus broadcasts for some
                            // cases). Foreground: only send refresh broadcasts, with no
                            // notification.
                            if (sign) {
                                // Sender display name and class name come from custom message
                                // attributes and fall back to "" when they are absent.
                                final String formeName = message.getStringAttribute("userName", "");
                                final String claasName = message.getStringAttribute("grade", "");
                                if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                                    sendMesageBroadcast(false, true, false, false);
                                    // Group notifications are deferred to getGroupMessageFree,
                                    // which first fetches the user's do-not-disturb group list, so
                                    // the notification appears only after that request returns.
                                    getGroupMessageFree(message, intent, formeName, claasName);

                                } else if (message.getChatType() == EMMessage.ChatType.Chat) {
                                    switch (message.getType()) {
                                        case TXT:
                                            // Drops the first four characters of the body's string
                                            // form to get the text; a string shorter than four
                                            // characters would throw
                                            // StringIndexOutOfBoundsException here.
                                            String content = message.getBody().toString().substring(4);

                                            if ("notice".equals(message.getUserName())) {
                                                try {
                                                    // A notice carries an "em_apns_ext" object whose
                                                    // "cs" value is itself a JSON string holding
                                                    // "noticeId"; tapping the notification opens
                                                    // ReceiveNoticeDetailActivity with that id as
                                                    // "notice_Id". A missing key throws JSONException,
                                                    // which is caught, so no notification appears but
                                                    // the broadcast below is still sent.
                                                    JSONObject ext = message.getJSONObjectAttribute("em_apns_ext");
                                                    if (ext != null) {
                                                        String cs = ext.getString("cs");
                                                        System.out.println("cs:" + cs);
                                                        if (!cs.isEmpty()) {
                                                            JSONObject object = new JSONObject(cs);
                                                            if (object != null) {
                                                                String nbid = object.getString("noticeId");
                                                                if (!nbid.isEmpty()) {
                                                                    Intent intent1 = new Intent(MainActivity.this, ReceiveNoticeDetailActivity.class);
                                                                    intent1.putExtra("notice_Id", nbid);
                                                                    showNotification("班级通知", content, intent1);
                                                                }
                                                            }
                                                        }
                                                    }
                                                } catch (HyphenateException e) {
                                                    e.printStackTrace();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // Sent after the try, so screens are told to show
                                                // the new notice even when parsing failed.
                                                sendMesageBroadcast(false, false, true, false);
                                            } else if ("admin".equals(message.getUserName())) {
                                                // Shown again here because the check above already
                                                // handled it; in this branch the dot is forced
                                                // visible even if tab 2 is selected.
                                                adapter.getDongtai_tishi().setVisibility(View.VISIBLE);
                                                showNotification("班级动态", content, intent);
                                            } else if ("vote".equals(message.getUserName())) {
                                                // Vote messages use fixed text instead of the
                                                // message content.
                                                showNotification("班级投票", "您有新的投票消息", intent);
                                                sendMesageBroadcast(true, false, false, false);
                                            } else {
                                                // Any other sender uses the "userName" attribute as
                                                // the title, and the single-chat refresh flag is
                                                // broadcast.
                                                showNotification(formeName, content, intent);
                                                sendMesageBroadcast(false, false, false, true);
                                            }
                                            break;
                                        // Non-text single-chat messages show a bracketed
                                        // placeholder and send no broadcast.
                                        case IMAGE:
                                            showNotification(formeName, "[图片]", intent);
                                            break;
                                        case VIDEO:
                                            showNotification(formeName, "[视频]", intent);
                                            break;
                                        case FILE:
                                            showNotification(formeName, "[文件]", intent);
                                            break;
                                        case VOICE:
                                            showNotification(formeName, "[语音]", intent);
                                            break;
                                    }
                                }

                            } else {
                                // In the foreground a group message only triggers a group refresh
                                // broadcast, and getGroupMessageFree is not called.
                                if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                                    sendMesageBroadcast(false, true, false, false);
                                } else if (message.getChatType() == EMMessage.ChatType.Chat) {
                                    // Every single-chat message first gets a plain single-chat
                                    // broadcast, then a second one: vote sends (true, false,
                                    // false, true), notice sends (false, false, true, true), and
                                    // any other sender repeats the first, so each foreground
                                    // single-chat message produces two broadcasts.
                                    sendMesageBroadcast(false, false, false, true);
                                    if ("vote".equals(message.getUserName())) {
                                        sendMesageBroadcast(true, false, false, true);
                                    } else if ("notice".equals(message.getUserName())) {
                                        sendMesageBroadcast(false, false, true, true);
                                    } else {
                                        sendMesageBroadcast(false, false, false, true);
                                    }

                                }
                            }
                        }

                    }
                });
            }

            @Override
            public void onCmdMessageReceived(final List<EMMessage> messages) {
                // The new thread immediately posts back to the UI thread, so all revoke handling
                // runs on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                for (EMMessage message : messages) {
                                    EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                                    // Only "REVOKE_FLAG" commands are handled; other actions are
                                    // ignored.
                                    if (cmdMsgBody.action().equals("REVOKE_FLAG")) {
                                        String msgId = null;
                                        String toChatUsername = null;
                                        int chatType = -1;
                                        // Each attribute is read in its own try so one missing
                                        // attribute does not stop the others; a missing one leaves
                                        // null or -1, and a chatType of -1 matches neither branch
                                        // below.
                                        try {
                                            msgId = message.getStringAttribute("msgId");//要撤销的message的ID，必须要有
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            chatType = message.getIntAttribute("chatType");//消息类型，必须要有
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            toChatUsername = message.getStringAttribute("toChatUsername");//要撤销的username，必须要有
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                        }

                                        if (chatType == 2) {
                                            // For chatType 2 the conversation is looked up by the
                                            // toChatUsername attribute, with the type mapped by
                                            // EaseCommonUtils and created if it does not exist
                                            // yet.
                                            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), true);
                                            removeRevokedMessage(conversation, msgId, message.getFrom());
                                        }
                                        if (chatType == 1) {
                                            // For chatType 1 the conversation is keyed by the
                                            // command's sender, and both group and single-chat
                                            // refresh flags are broadcast afterwards.
                                            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getUserName());
                                            removeRevokedMessage(conversation, msgId, message.getFrom());

                                            sendMesageBroadcast(false, true, false, true);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }).start();
            }

            // Read, delivered, recalled and changed events are not used by this screen.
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
        return messageListener;
    }

    /**
     * 仅撤销由撤销指令发送者本人发出的消息
     */
    private void removeRevokedMessage(EMConversation conversation, String msgId, String from) {
        // Any null argument means there is nothing that can be matched, so nothing is removed.
        if (conversation == null || msgId == null || from == null) {
            return;
        }
        EMMessage target = conversation.getMessage(msgId, false);
        // The message is removed only when it exists and its sender equals the revoke command's
        // sender; a command from "a" naming a message sent by "b" leaves it in place.
        if (target != null && from.equals(target.getFrom())) {
            conversation.removeMessage(msgId);
        }
    }

    /**
     * Builds group-chat notifications: the class name is the title and the text is "sender:"
     * followed by the body text or a bracketed placeholder; other message types show nothing.
     */
    private void HxMeassg(Intent intent, EMMessage message, String formeName, String claasName) {
        switch (message.getType()) {
            case TXT:
                // Same four-character strip as the single-chat text case.
                String content = message.getBody().toString().substring(4);
                showNotification(claasName, formeName + ":" + content, intent);
                break;
            case IMAGE:
                showNotification(claasName, formeName + ":" + "[图片]", intent);
                break;
            case VIDEO:
                showNotification(claasName, formeName + ":" + "[视频]", intent);
                break;
            case FILE:
                showNotification(claasName, formeName + ":" + "[文件]", intent);
                break;
            case VOICE:
                showNotification(claasName, formeName + ":" + "[语音]", intent);
                break;
        }
    }

    /**
     * Each flag becomes one boolean extra on the "voteAddNoteIntentFilter" broadcast: vote tip,
     * group chat refresh, notice display, single chat refresh.
     */
    private void sendMesageBroadcast(boolean vote, boolean groupChat, boolean isNotice, boolean singChat) {
        Intent intent = new Intent();
        intent.setAction("voteAddNoteIntentFilter");
        intent.putExtra("VoteTishi", vote);
        intent.putExtra("isGroupChatRefresh", groupChat);
        intent.putExtra("isNoticeShow", isNotice);
        intent.putExtra("isSingChatRefresh", singChat);
        sendBroadcast(intent);
    }

    /**
     * Assigned only inside showNotification, so onResume treats a non-null value as a sign that
     * this instance has posted notifications.
     */
    private NotificationManager notificationManager;
    /**
     * Counts notifications since the last reset in onResume; it drives the launcher badge and,
     * before Android O, the notification number.
     */
    private int NUMBER = 0;

    /**
     * 弹出Notification
     */
    private void showNotification(String title, String conten, Intent intent) {
        // Mutates the caller's intent, so the same Intent object reused for several notifications
        // keeps this extra.
        intent.putExtra("notification", true);
        NUMBER = NUMBER + 1;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Below Android 5.0 a toast is shown as well, and the notification is still posted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(context, "此类通知在Android 5.0以上版本才会有横幅有效！", Toast.LENGTH_SHORT).show();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android O以上
            String channelID = "com.eldero.zhixueu";
            String channelName = "pqteacher";
            NotificationChannel mChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setShowBadge(true);//桌面launcher消息角标
            mChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            mChannel.setDescription(title);
            mChannel.canBypassDnd();
            mChannel.enableLights(true);
            // 设置锁屏是否显示该渠道的消息，secret秘密信息完全不会显示
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            mChannel.setLightColor(Color.RED);
            mChannel.canShowBadge();
            mChannel.enableVibration(true);
            mChannel.getGroup();
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mChannel.shouldShowLights();

            notificationManager.createNotificationChannel(mChannel);
            // The builder must use the same channel id string as mChannel above, or it would post
            // to a channel that was never created.
            Notification.Builder builder = new Notification.Builder(context, "com.eldero.zhixueu");
            builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(conten);
            // This later call replaces the stock chat icon set just before it, so the app's
            // logo_small is the icon actually used.
            builder.setSmallIcon(R.mipmap.logo_small);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
            //点击通知时打开传入的Intent
            // The same id is used as request code and notification id, so each new notification
            // replaces the previous one. FLAG_UPDATE_CURRENT also overwrites the extras of an
            // earlier pending intent for the same activity, so tapping opens with the latest
            // extras.
            PendingIntent pIntent = PendingIntent.getActivity(context, CANCEL_NOTICE_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pIntent);
            builder.setFullScreenIntent(null, true);
            // Auto-cancel removes the notification from the shade when it is tapped.
            builder.setAutoCancel(true);
            notificationManager.notify(CANCEL_NOTICE_ID, builder.build());

        } else {
            // Pre-O path: the priority and default sound are set on the notification itself,
            // because there is no channel to carry them.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setContentTitle(title);
            builder.setContentText(conten);
            builder.setAutoCancel(true);
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo));
            builder.setSmallIcon(R.mipmap.logo_small);
            PendingIntent pIntent = PendingIntent.getActivity(this, CANCEL_NOTICE_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pIntent);
            // This second setSmallIcon replaces logo_small with the stock chat icon, and setNumber
            // shows the running NUMBER count.
            builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(conten).setNumber(NUMBER);
            builder.setPriority(Notification.PRIORITY_MAX);
            Notification notification = builder.build();
            notification.when = System.currentTimeMillis();
            notification.defaults |= Notification.DEFAULT_SOUND;
            // Plain assignment rather than |=, so FLAG_AUTO_CANCEL becomes the only flag on this
            // notification.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(CANCEL_NOTICE_ID, notification);
        }
        // The launcher badge tracks NUMBER, e.g. three notifications since the last resume give a
        // badge of 3.
        ShortcutBadger.applyCount(context, NUMBER);
    }

    /**
     * 按两次退出程序
     */
    @Override
    public void onBackPressed() {
        // Exit needs two presses within QUIT_INTERVAL: presses at 0 ms and 1500 ms exit, while
        // presses at 0 ms and 2500 ms show the toast again and restart the window from 2500 ms.
        long currentPressed = System.currentTimeMillis();
        if (currentPressed - lastBackPressed > QUIT_INTERVAL) {
            lastBackPressed = currentPressed;
            ToastUtils.showShort(this, "再按一次退出");
        } else {
            // OutSign on CommonAction runs before this activity finishes.
            CommonAction.getInstance().OutSign();
            finish();
        }
    }

    /**
     * Reacts only to disconnects: codes 207 and 206 force a local logout, 206 also shows a warning
     * toast, and every other code does nothing.
     */
    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            // The SDK reports disconnects off the UI thread; logout starts an activity and shows
            // toasts, so it runs on the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (error == 207) {
                        // 显示帐号已经被移除
                        tuichudenglujiekou();
                    } else if (error == 206) {
                        // 显示帐号在其他设备登录
                        tuichudenglujiekou();
                        ToastUtils.showLong(context, "账号在其他设备登录，如不是本人操作请尽快修改密码！");
                    } else if (NetUtils.hasNetwork(MainActivity.this)) {
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // verifyPermisson needs every result granted; then only an empty Runnable is posted after
        // WAITTIME.
        if (verifyPermisson(grantResults)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, WAITTIME);
        } else {
            // The explanation dialog appears only when the system says a rationale should be shown
            // for both storage permissions; after the user picks "don't ask again" this is false
            // and the refusal is accepted silently.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(context)
                        .setTitle("获取存储空间")
                        .setMessage("我们需要获取存储空间,为你存储个人信息,否则,你将无法正常使用培勤老师端")
                        .setCancelable(false)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining closes this screen.
                                MainActivity.this.finish();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming repeats the same check-and-request path as initData.
                                checkPermission(permission, askPermissionList);
                                if (askPermissionList.size() > 0) {
                                    requestPermissions(askPermissionList, 1);
                                }
                            }
                        }).create().show();

            }
        }
    }

    /**
     * Converts the list to the String array that ActivityCompat.requestPermissions expects; the
     * result arrives in onRequestPermissionsResult.
     */
    private void requestPermissions(ArrayList<String> needAskPermisson, int requestCode) {
        //申请尚未获得的权限
        String[] needpermisson = new String[needAskPermisson.size()];
        needpermisson = needAskPermisson.toArray(needpermisson);
        ActivityCompat.requestPermissions(MainActivity.this, needpermisson, requestCode);

    }

    /*权限检查接口*/
    private void checkPermission(ArrayList<String> permissions, ArrayList<String> askpermissionsList) {
        for (int i = 0; i < permissions.size(); i++) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                askpermissionsList.add(permissions.get(i));
            }
        }
    }

    /**
     * 验证权限参数
     */
    private boolean verifyPermisson(int[] grantResults) {
        // An empty result array, which the system delivers when the request is interrupted, counts
        // as not granted.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 退出接口
     */
    private void tuichudenglujiekou() {
        OkGo.<BaseResponse<String>>post(API.USER_LOGOUT)
                .execute(new RequestCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<BaseResponse<String>> response) {
                        hideLoading();
                        // getInstance is called with the context before each static AccountUtils
                        // call, and the two clears both run.
                        AccountUtils.getInstance(context);
                        AccountUtils.clearUserInfo();
                        LogUtil.e("清除用户信息", "MainActivity");
                        AccountUtils.getInstance(context);
                        AccountUtils.clearLoginFlag();
                        // Also logs out of the Hyphenate client, so no further chat messages reach
                        // the listeners.
                        EMClient.getInstance().logout(true);
                        startActivityByIntent(context, LoginActivity.class, false);
                        CommonAction.getInstance().OutSign();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<BaseResponse<String>> response) {
                        super.onError(response);
                        hideLoading();
                        AccountUtils.getInstance(context);
                        AccountUtils.clearUserInfo();
                        LogUtil.e("清除用户信息", "MainActivity");
                        AccountUtils.getInstance(context);
                        AccountUtils.clearLoginFlag();
                        EMClient.getInstance().logout(true);
                        startActivityByIntent(context, LoginActivity.class, false);
                        CommonAction.getInstance().OutSign();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks for an update on every resume, so the update dialog can appear again each time
        // the user comes back while a newer version exists.
        getVersion();
        // Clears the launcher badge; when removeCount reports failure, setting the count to 0 is
        // tried instead.
        boolean b = ShortcutBadger.removeCount(context);
        if (!b) {
            ShortcutBadger.applyCount(context, 0);
        }
        // Clears this app's notifications and resets the counter only if this instance has posted
        // one; otherwise NUMBER is left as is.
        if (notificationManager != null) {
            notificationManager.cancelAll();
            NUMBER = 0;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 应用进程不在前台时返回true
     */
    private boolean isForeground(Context context) {
        // Finds the process whose name equals the package name and returns true when its
        // importance is anything other than IMPORTANCE_FOREGROUND; if no such process is listed,
        // false is returned.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    isRunning = true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                }
                break;
            }
        }
        return isRunning;
    }

    /**
     * Holds the ids of the user's do-not-disturb groups; it is shared by all calls and cleared at
     * the start of each getGroupMessageFree.
     */
    private List<String> groupMessageFreeInfoList = new ArrayList<>();

    /**
     * For a background group message: if its target group is in the fetched do-not-disturb list,
     * notify only when the current user's huanxinId appears in "em_at_list"; otherwise notify
     * normally. A request error shows nothing.
     */
    private void getGroupMessageFree(final EMMessage message, final Intent intent, final String formeName, final String className) {
        if (groupMessageFreeInfoList != null) {
            groupMessageFreeInfoList.clear();
        }
        OkGo.<BaseResponse<GroupDisturbListEntity>>get(API.USER_DISTURB_GROUP)
                .execute(new RequestCallback<BaseResponse<GroupDisturbListEntity>>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<BaseResponse<GroupDisturbListEntity>> response) {
                        if (response != null) {
                            // Assumes body, data and list are non-null; each entry's groupId is
                            // collected for the check below.
                            if (!response.body().data.list.isEmpty()) {
                                for (int i = 0; i < response.body().data.list.size(); i++) {
                                    groupMessageFreeInfoList.add(response.body().data.list.get(i).groupId);
                                }
                            }
                        }

                        if (groupMessageFreeInfoList.size() > 0) {
                            // getTo() of a group message is the group id, so it is compared with
                            // the collected groupId values.
                            boolean b = groupMessageFreeInfoList.contains(message.getTo());
                            if (b) {
                                try {
                                    //@推送
                                    JSONArray atJson = message.getJSONArrayAttribute("em_at_list");//被@的用户id列表
                                    // A missing "em_at_list" throws and is caught below, so a
                                    // muted group's message without mentions shows no
                                    // notification; if the user's id appears twice, two
                                    // notifications are posted.
                                    if (atJson != null) {
                                        for (int m = 0; m < atJson.length(); m++) {
                                            String huanxinId = atJson.getString(m);
                                            LogUtil.e("@shifou", huanxinId);
                                            AccountUtils.getInstance(MainActivity.this);
                                            if (huanxinId.equals(AccountUtils.getUser().huanxinId)) {
                                                HxMeassg(intent, message, formeName, className);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                HxMeassg(intent, message, formeName, className);
                            }
                        } else {
                            // An empty do-not-disturb list means no group is muted, so every group
                            // message is shown.
                            HxMeassg(intent, message, formeName, className);
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<BaseResponse<GroupDisturbListEntity>> response) {
                        super.onError(response);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the chat listeners so the SDK stops calling back into a destroyed activity.
        romeMessageListener();
    }
}
