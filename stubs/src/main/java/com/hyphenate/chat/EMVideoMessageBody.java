// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMVideoMessageBody.
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final String thumb;
    private final int duration;

    public EMVideoMessageBody(String url, String thumb, int duration) {
        super(url);
        this.thumb = thumb;
        this.duration = duration;
    }

    public String getLocalThumb() {
        return thumb;
    }

    public int getDuration() {
        return duration;
    }

    EMMessage.Type type() {
        return EMMessage.Type.VIDEO;
    }
}
