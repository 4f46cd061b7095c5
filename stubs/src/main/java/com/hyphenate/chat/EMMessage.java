// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMMessage: one chat message with its body and
// extension attributes (kept in a JSONObject). Attribute getters without a default throw HyphenateException when
// the attribute is missing or of the wrong kind.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message's id is the decimal form of its creation time. Its body, unread flag and attributes
 * are written to a Parcel, but its status callback is not.
 */
public class EMMessage implements Parcelable {
    public enum Type {TXT, IMAGE, VIDEO, VOICE, FILE, CMD}

    public enum ChatType {Chat, GroupChat}

    public enum Direct {SEND, RECEIVE}

    private static long lastTime;
    private final String msgId, from, to;
    private final long msgTime;
    private final EMMessageBody body;
    private final Direct direct;
    private ChatType chatType = ChatType.Chat;
    boolean unread;
    private JSONObject attributes = new JSONObject();
    EMCallBack statusCallback;

    EMMessage(String from, String to, Direct direct, EMMessageBody body) {
        synchronized (EMMessage.class) {
            // Times are forced upward by at least 1 ms per message, so two messages made in the
            // same millisecond get, say, 1000 and 1001, keeping ids unique and ordered.
            msgTime = lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        }
        this.msgId = String.valueOf(msgTime);
        this.from = from;
        this.to = to;
        this.direct = direct;
        this.body = body;
        this.unread = direct == Direct.RECEIVE;
    }

    private static EMMessage send(String to, EMMessageBody body) {
        return new EMMessage(EMClient.getInstance().currentUser, to, Direct.SEND, body);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return send(to, new EMTextMessageBody(content));
    }

    public static EMMessage createFileSendMessage(String filePath, String to) {
        return send(to, new EMFileMessageBody(filePath));
    }

    /**
     * The sendOriginalImage flag is ignored; the body keeps only the path.
     */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        return send(to, new EMImageMessageBody(imagePath));
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int duration, String to) {
        return send(to, new EMVideoMessageBody(videoPath, thumbPath, duration));
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The group of a group message; else the other party: the sender of a received message, the receiver of a sent one. */
    public String getUserName() {
        return chatType == ChatType.GroupChat || direct == Direct.SEND ? to : from;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Type getType() {
        return body.type();
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Direct direct() {
        return direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }

    public void setAttribute(String key, String value) {
        put(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        try {
            attributes.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getStringAttribute(String key, String defaultValue) {
        return attributes.has(key) ? attributes.optString(key) : defaultValue;
    }

    public String getStringAttribute(String key) throws HyphenateException {
        return String.valueOf(get(key));
    }

    public int getIntAttribute(String key) throws HyphenateException {
        Object v = get(key);
        try {
            // A string such as "12" parses to 12, while "1.5" throws; the number 1.5 truncates to
            // 1.
            return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString());
        } catch (NumberFormatException e) {
            throw new HyphenateException(key + " is not an int");
        }
    }

    public JSONObject getJSONObjectAttribute(String key) throws HyphenateException {
        Object v = get(key);
        try {
            return v instanceof JSONObject ? (JSONObject) v : new JSONObject(v.toString());
        } catch (JSONException e) {
            throw new HyphenateException(key + " is not a JSON object");
        }
    }

    public JSONArray getJSONArrayAttribute(String key) throws HyphenateException {
        Object v = get(key);
        try {
            return v instanceof JSONArray ? (JSONArray) v : new JSONArray(v.toString());
        } catch (JSONException e) {
            throw new HyphenateException(key + " is not a JSON array");
        }
    }

    private Object get(String key) throws HyphenateException {
        Object v = attributes.opt(key);
        if (v == null) throw new HyphenateException("attribute not found: " + key);
        return v;
    }

    void setAttributes(JSONObject ext) {
        // A null ext keeps the current attributes.
        if (ext != null) attributes = ext;
    }

    private EMMessage(Parcel in) {
        msgId = in.readString();
        from = in.readString();
        to = in.readString();
        msgTime = in.readLong();
        direct = Direct.valueOf(in.readString());
        chatType = ChatType.valueOf(in.readString());
        unread = in.readInt() != 0;
        body = (EMMessageBody) in.readSerializable();
        try {
            attributes = new JSONObject(in.readString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeLong(msgTime);
        dest.writeString(direct.name());
        dest.writeString(chatType.name());
        dest.writeInt(unread ? 1 : 0);
        dest.writeSerializable(body);
        dest.writeString(attributes.toString());
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        public EMMessage createFromParcel(Parcel in) {
            return new EMMessage(in);
        }

        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
