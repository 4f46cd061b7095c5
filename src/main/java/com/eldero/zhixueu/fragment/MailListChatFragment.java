/*
 * Shows the user's one-to-one chat conversations as a list, newest first, and keeps that list
 * current. getData rebuilds the shared list from the chat client's local store and builds a new
 * adapter over it. It runs on pull-to-refresh, on every resume, when a normal message arrives, and
 * when a one-to-one recall command arrives. Tapping a row opens SingleChatActivity with the peer's
 * id, title and avatar. A long press deletes the row after the user confirms. A chat-client
 * message listener and a broadcast receiver are registered in initView and removed in onDestroy.
 */
package com.eldero.zhixueu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.SingleChatActivity;
import com.eldero.zhixueu.adapter.MailListChatAdapter;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MailListChatFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private ListView listView;
    private MailListChatAdapter mailListAdapter;
    private String toAvatar;
    private String toName;
    /**
     * Holds only conversations whose last message is non-null, which paixu, onItemClick and
     * indexOfConversation rely on when they read getLastMessage. It is cleared and refilled in
     * place, so the adapter and click handlers always read this same instance.
     */
    private List<EMConversation> list = new ArrayList<>();
    private LinearLayout wuxiaoxi;
    private MessageChangeReceiver messageChangeReceiver;
    private RefreshLayout classActivitiesRefreshLayout;
    private EMMessageListener messageListener;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mail_list_chat;
    }

    @Override
    protected void initdata() {
        initView();
    }

    private void initView() {
        wuxiaoxi = (LinearLayout) findViewById(R.id.wuxiaoxi);
        listView = (ListView) findViewById(R.id.mail_list_chat_list_view);
        classActivitiesRefreshLayout = (RefreshLayout) findViewById(R.id.class_message_refreshLayout1);
        // Pull-to-refresh must be set up before the first getData call, because getData ends by
        // calling finishRefresh on this layout.
        setXiala();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("voteAddNoteIntentFilter");
        messageChangeReceiver = new MessageChangeReceiver();
        mActivity.registerReceiver(messageChangeReceiver, intentFilter);
        getMessage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //传递单聊用户名
        Intent intent = new Intent(getActivity(), SingleChatActivity.class);
        // The peer id is the user name on the conversation's last message. That same key is used
        // to look the conversation up again here and in indexOfConversation.
        String huanxinId = list.get(position).getLastMessage().getUserName();
        intent.putExtra("userId", huanxinId);
        EMMessage message = list.get(position).getLatestMessageFromOthers();

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(huanxinId);
        if (conversation != null) {
            // 全部标注为已读
            conversation.markAllMessagesAsRead();
            mailListAdapter.notifyDataSetChanged();
        }

        // The title and avatar come from the newest message the peer sent, using its "userName"
        // and "Pic" attributes, with the sender's user name as the fallback title. If the peer has
        // sent nothing, they come from the "toName" and "toAvatar" attributes stored on the last
        // message.
        if (message != null) {
            toName = list.get(position).getLatestMessageFromOthers().getStringAttribute("userName", "");
            toAvatar = list.get(position).getLatestMessageFromOthers().getStringAttribute("Pic", "");
            if (TextUtils.isEmpty(toName))
                toName = list.get(position).getLatestMessageFromOthers().getUserName();
        } else {
            toAvatar = list.get(position).getLastMessage().getStringAttribute("toAvatar", "");
            toName = list.get(position).getLastMessage().getStringAttribute("toName", "");
        }
        intent.putExtra("toAvatar", toAvatar);
        intent.putExtra("toName", toName);

        //系统会话显示班级标题
        if ("notice".equals(toName)) {
            intent.putExtra("toName", "班级通知");
            intent.putExtra("ssss", true);
        } else if ("admin".equals(toName)) {
            intent.putExtra("toName", "班级动态");
            intent.putExtra("ssss", true);
        } else if ("vote".equals(toName)) {
            intent.putExtra("toName", "班级投票");
            intent.putExtra("ssss", true);
        }
        startActivity(intent);
    }

    public void setXiala() {
        // Load-more is turned off, so the only gesture this layout handles is pull-down, which
        // reloads the whole list.
        classActivitiesRefreshLayout.autoRefresh();
        classActivitiesRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData();
            }
        });

        classActivitiesRefreshLayout.setEnableLoadMore(false);
    }

    private void getData() {
        if (list != null) {
            list.clear();
        }
        // Only one-to-one chats are fetched here. A conversation with no last message is skipped,
        // so it never appears as a row.
        List<EMConversation> conversationsByType = EMClient.getInstance().chatManager().getConversationsByType(EMConversation.EMConversationType.Chat);
        for (int i = 0; i < conversationsByType.size(); i++) {
            EMConversation conversation = conversationsByType.get(i);
            EMMessage emMessage = conversationsByType.get(i).getLastMessage();
            if (emMessage != null) {
                list.add(conversation);
            }
        }
        if (list.size() < 1) {
            wuxiaoxi.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            wuxiaoxi.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every call rather than reused, and the click listeners are
        // attached to the list view again each time.
        mailListAdapter = new MailListChatAdapter(getActivity(), list);
        listView.setAdapter(mailListAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        if (list != null && list.size() >= 1) {
            wuxiaoxi.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            wuxiaoxi.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        mailListAdapter.notifyDataSetChanged();

        // The spinner stops before sorting. For last-message times 100, 300 and 200, paixu
        // reorders the rows to 300, 200, 100.
        classActivitiesRefreshLayout.finishRefresh();
        paixu();
    }

    //结束时反注册广播
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same cached listener instance that getMessage added.
        romeMessageListener();
        if (messageChangeReceiver != null) {
            mActivity.unregisterReceiver(messageChangeReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume means returning from SingleChatActivity shows the new last
        // messages and read state.
        getData();
    }

    //按最后一条消息时间倒序排列
    private void paixu() {
        Comparator com1 = new Comparator() {
            public int compare(Object o1, Object o2) {
                EMConversation p1 = (EMConversation) o1;
                EMConversation p2 = (EMConversation) o2;

                int ret = 0;
                // Returns 1 when p1 is older, which puts newer conversations first. Equal times
                // return 0, and Collections.sort is stable, so ties keep their original order.
                if (p1.getLastMessage().getMsgTime() < p2.getLastMessage().getMsgTime())
                    ret = 1;
                else if (p1.getLastMessage().getMsgTime() == p2.getLastMessage().getMsgTime())
                    ret = 0;
                else if (p1.getLastMessage().getMsgTime() > p2.getLastMessage().getMsgTime())
                    ret = -1;
                return ret;
            }
        };
        try {
            Collections.sort(list, com1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //长按item删除会话列表
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The conversation id (the peer's user name, as in onItemClick) is captured at the long
        // press and looked up again after the user confirms.
        final String conversationId = list.get(position).getLastMessage().getUserName();
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("删除会话")
                .setMessage("您确定删除该会话列表吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();  // 关闭
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finds the row again by id, because the list may have been rebuilt while
                        // the dialog was open. If the conversation is no longer listed, nothing is
                        // removed.
                        int index = indexOfConversation(conversationId);
                        if (index < 0) {
                            return;
                        }
                        // The adapter's romev receives the looked-up index. The empty-state view
                        // is then chosen from the size of the shared list.
                        mailListAdapter.romev(index);
                        if (list != null && list.size() >= 1) {
                            wuxiaoxi.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            wuxiaoxi.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        mailListAdapter.notifyDataSetChanged();
                    }
                })
                .create();
        alertDialog.show();

        // The buttons only exist after show(), so they are recolored after it.
        Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setTextColor(getResources().getColor(R.color.a2eb6e4));

        Button negative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negative.setTextColor(getResources().getColor(R.color.a2eb6e4));
        // Returning true consumes the long press, so no item click also fires for it.
        return true;
    }

    private int indexOfConversation(String conversationId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLastMessage().getUserName().equals(conversationId)) {
                return i;
            }
        }
        return -1;
    }

    //环信消息监听
    public void getMessage() {
        // getMessage is called once from initView, and the listener lives until onDestroy removes
        // it.
        EMClient.getInstance().chatManager().addMessageListener(getMessagetListener());
    }

    public void romeMessageListener() {
        EMClient.getInstance().chatManager().removeMessageListener(getMessagetListener());
    }


    private EMMessageListener getMessagetListener() {
        // 复用同一个监听器，便于移除
        if (messageListener != null) {
            return messageListener;
        }
        // Built lazily on first request and then cached in messageListener. Callbacks that update
        // views post their work to the UI thread.
        messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> message) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                });
            }

            @Override
            public void onCmdMessageReceived(final List<EMMessage> messages) {
                // The command messages are handed from a new background thread to the UI thread.
                // If the fragment has no activity by then, the batch is dropped.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FragmentActivity mContext = getActivity();
                        if (mContext != null) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (EMMessage message : messages) {
                                        // The body is cast to a command body without a type check.
                                        // Only the "REVOKE_FLAG" action is acted on, and any other
                                        // action is ignored.
                                        EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                                        //收到透传消息
                                        if (cmdMsgBody.action().equals("REVOKE_FLAG")) {
                                            String msgId = null;
                                            int chatType = -1;
                                            String toChatUsername = null;
                                            try {
                                                // Each attribute is read on its own, so a missing
                                                // one leaves only its default (null or -1). A
                                                // chatType of -1 matches neither branch below, so
                                                // nothing is removed.
                                                msgId = message.getStringAttribute("msgId");
                                            } catch (HyphenateException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                chatType = message.getIntAttribute("chatType");
                                            } catch (HyphenateException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                toChatUsername = message.getStringAttribute("toChatUsername");
                                            } catch (HyphenateException e) {
                                                e.printStackTrace();
                                            }
                                            // 群聊
                                            if (chatType == 2) {
                                                // For group chats the conversation is keyed by
                                                // "toChatUsername" and created if absent. The list
                                                // is not rebuilt, because this fragment lists only
                                                // one-to-one chats.
                                                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), true);
                                                if (conversation != null && isSentBy(conversation, msgId, message)) {
                                                    conversation.removeMessage(msgId);
                                                }
                                            }
                                            // 单聊
                                            if (chatType == 1) {
                                                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getUserName());
                                                if (conversation != null && isSentBy(conversation, msgId, message)) {
                                                    conversation.removeMessage(msgId);
                                                }
                                                // Only the one-to-one branch refreshes the list,
                                                // since the revoked message may have been that row's
                                                // last message.
                                                getData();
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }

            @Override
            public void onMessageRead(List<EMMessage> message) {

            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {

            }

            @Override
            public void onMessageRecalled(List<EMMessage> message) {

            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        };
        return messageListener;
    }

    // 只允许撤回发送者本人发出的消息
    private static boolean isSentBy(EMConversation conversation, String msgId, EMMessage command) {
        // The message is removed only when the command's sender matches the original's sender.
        // Example: a command from "a" revoking a message sent by "b" returns false. A missing id,
        // sender or original message also returns false.
        if (msgId == null || command.getFrom() == null) {
            return false;
        }
        EMMessage original = conversation.getMessage(msgId, false);
        return original != null && command.getFrom().equals(original.getFrom());
    }

    class MessageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This only redraws existing rows from the current list. It does not reload
            // conversations from the store.
            boolean isSingChatRefresh = intent.getBooleanExtra("isSingChatRefresh", false);
            if (isSingChatRefresh) {
                if (mailListAdapter != null) {
                    mailListAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
