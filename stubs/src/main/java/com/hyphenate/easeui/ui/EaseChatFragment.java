// Stand-in for the EaseUI kit's com.hyphenate.easeui.ui.EaseChatFragment, with the members this project added to it.
// Shows one conversation (a list of message rows) and sends the typed text through the chat stand-in. Arguments, as
// the callers put them: "userId" the user or group id, "chatType" 1 one-to-one / 2 group, "toName" and "toAvatar"
// the peer. Its views are built in code.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    private EaseChatFragmentHelper helper;
    private int isHeadMaster;
    private String className, userName, userPic;
    private boolean isBlack, inputMenuHidden, messageListInited = true;
    private ListView listView;
    private View inputMenu;
    private EditText editText;
    private Button sendButton;
    private final List<EMMessage> messages = new ArrayList<>();
    private ArrayAdapter<EMMessage> adapter;

    private final EMMessageListener listener = new EMMessageListener() {
        public void onMessageReceived(List<EMMessage> list) {
            if (listView != null) listView.post(() -> refresh());
        }

        public void onCmdMessageReceived(List<EMMessage> list) {
        }

        public void onMessageRead(List<EMMessage> list) {
        }

        public void onMessageDelivered(List<EMMessage> list) {
        }

        public void onMessageRecalled(List<EMMessage> list) {
        }

        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    public void setChatFragmentHelper(EaseChatFragmentHelper helper) {
        this.helper = helper;
    }

    public void setIsHeadMaster(int isHeadMaster) {
        this.isHeadMaster = isHeadMaster;
        updateInput();
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setUserInformation(String name, String picture) {
        userName = name;
        userPic = picture;
    }

    /** The group is muted: only its head master (isHeadMaster 1) may still write. */
    public void setIsBlack(boolean isBlack) {
        this.isBlack = isBlack;
        updateInput();
    }

    /** true hides the input bar (the system senders notice / admin / vote cannot be answered). */
    public void setIsinputMenu(boolean hidden) {
        inputMenuHidden = hidden;
        updateInput();
    }

    /** While false (the screen has gone to look at a picture) a resume leaves the list as it is; true reloads it. */
    public void setIsMessageListInited(boolean inited) {
        messageListInited = inited;
        if (inited) refresh();
    }

    public ListView getlistView() {
        return listView;
    }

    private String chatId() {
        return getArguments().getString("userId");
    }

    private boolean isGroup() {
        return getArguments().getInt("chatType", 1) == 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(c);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(c);
        editText = new EditText(c);
        bar.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(c);
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> sendText(editText.getText().toString()));
        bar.addView(sendButton);
        root.addView(bar);
        inputMenu = bar;
        adapter = new ArrayAdapter<EMMessage>(c, android.R.layout.simple_list_item_1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                EMMessage m = getItem(position);
                // Every message becomes one line of text, its body's toString without the
                // 4-character tag, whatever its type; the real fragment draws a different row for
                // text, image, voice or video.
                row.setText(m.getStringAttribute("userName", m.getFrom()) + ": " + m.getBody().toString().substring(4));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((p, v, position, id) -> {
            if (helper != null) helper.onMessageBubbleClick(messages.get(position));
        });
        listView.setOnItemLongClickListener((p, v, position, id) -> {
            if (helper != null) helper.onMessageBubbleLongClick(messages.get(position));
            return true;
        });
        updateInput();
        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(listener);
        if (messageListInited) refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(listener);
    }

    public void onBackPressed() {
        getActivity().finish();
    }

    private void updateInput() {
        if (inputMenu == null) return;
        inputMenu.setVisibility(inputMenuHidden ? View.GONE : View.VISIBLE);
        boolean muted = isBlack && isHeadMaster != 1;
        editText.setEnabled(!muted);
        sendButton.setEnabled(!muted);
        editText.setHint(muted ? "全员禁言中" : null);
    }

    private void refresh() {
        if (adapter == null) return;
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(chatId(), EaseCommonUtils.getConversationType(isGroup() ? 2 : 1), true);
        conversation.markAllMessagesAsRead();
        messages.clear();
        // All messages the conversation returns are shown at once, with no paging; the real
        // fragment loads older history page by page on a pull-down refresh.
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) listView.setSelection(messages.size() - 1);
    }

    private void sendText(String text) {
        if (TextUtils.isEmpty(text)) return;
        EMMessage message = EMMessage.createTxtSendMessage(text, chatId());
        if (isGroup()) message.setChatType(EMMessage.ChatType.GroupChat);
        if (helper != null) helper.onSetMessageAttributes(message);
        Bundle args = getArguments();
        String[][] attributes = {{"userName", userName}, {"Pic", userPic}, {"grade", isGroup() ? className : null},
                {"toName", isGroup() ? null : args.getString("toName")}, {"toAvatar", isGroup() ? null : args.getString("toAvatar")}};
        for (String[] a : attributes) if (!TextUtils.isEmpty(a[1])) message.setAttribute(a[0], a[1]);
        EMClient.getInstance().chatManager().sendMessage(message);
        editText.setText("");
        refresh();
    }

    /** The file path behind a file:// or content:// Uri (the media store's data column), or "" when there is none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return "";
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) return cursor.getString(0);
        } catch (IllegalArgumentException e) {
            // the provider has no data column
        }
        return "";
    }
}
