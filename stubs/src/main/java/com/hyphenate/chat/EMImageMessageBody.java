// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMImageMessageBody.
package com.hyphenate.chat;

public class EMImageMessageBody extends EMFileMessageBody {
    public EMImageMessageBody(String url) {
        super(url);
    }

    EMMessage.Type type() {
        return EMMessage.Type.IMAGE;
    }
}
