// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMChatManager: conversations of the signed-in
// user kept in memory, and the message listeners. There is no chat server: sendMessage stores the message and
// reports success; receiveMessage is what "the network" (tests) calls to deliver a message to this client.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> byUser = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    private synchronized Map<String, EMConversation> conversations() {
        String user = EMClient.getInstance().currentUser;
        Map<String, EMConversation> map = byUser.get(user);
        if (map == null) byUser.put(user, map = new LinkedHashMap<>());
        return map;
    }

    public void loadAllConversations() {
    }

    public EMConversation getConversation(String id) {
        return conversations().get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation c = conversations().get(id);
        if (c == null && createIfNotExists) conversations().put(id, c = new EMConversation(type));
        return c;
    }

    public List<EMConversation> getConversationsByType(EMConversation.EMConversationType type) {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation c : conversations().values()) if (c.type == type) list.add(c);
        return list;
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations().remove(id) != null;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Stores the message in its conversation (once). */
    public synchronized void saveMessage(EMMessage message) {
        EMConversation c = getConversation(message.getUserName(), message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        if (!c.messages.contains(message)) c.messages.add(message);
    }

    /** Stores the message; later, on the main thread, its status callback hears of success and the listeners of the change. */
    public void sendMessage(final EMMessage message) {
        saveMessage(message);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (message.statusCallback != null) message.statusCallback.onSuccess();
            for (EMMessageListener l : new ArrayList<>(listeners)) l.onMessageChanged(message, null);
        });
    }

    /**
     * Simulated arrival of a message from the chat server: builds the received message (with the ext attributes),
     * stores it unread in its conversation unless it is a command, and tells the listeners (onCmdMessageReceived for
     * an EMCmdMessageBody, else onMessageReceived) on the calling thread. Returns the message.
     */
    public EMMessage receiveMessage(String from, String to, EMMessage.ChatType chatType, EMMessageBody body, JSONObject ext) {
        EMMessage m = new EMMessage(from, to, EMMessage.Direct.RECEIVE, body);
        m.setChatType(chatType);
        m.setAttributes(ext);
        List<EMMessage> list = Collections.singletonList(m);
        boolean cmd = body instanceof EMCmdMessageBody;
        if (!cmd) saveMessage(m);
        for (EMMessageListener l : listeners) {
            if (cmd) l.onCmdMessageReceived(list);
            else l.onMessageReceived(list);
        }
        return m;
    }
}
