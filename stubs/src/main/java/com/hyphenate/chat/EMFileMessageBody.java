// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMFileMessageBody (also the plain file body).
// There is no file server: the body keeps the one location it was made with (a sent file's local path, or the URL
// a received file is fetched from) and hands it out as its remote URL.
package com.hyphenate.chat;

public class EMFileMessageBody extends EMMessageBody {
    private final String url;

    public EMFileMessageBody(String url) {
        this.url = url;
    }

    public String getRemoteUrl() {
        return url;
    }

    public String getFileName() {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public String displayName() {
        return getFileName();
    }

    EMMessage.Type type() {
        return EMMessage.Type.FILE;
    }

    public String toString() {
        return type().name().substring(0, 3).toLowerCase() + ":" + getFileName();
    }
}
