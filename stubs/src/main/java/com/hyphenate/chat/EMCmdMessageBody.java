// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMCmdMessageBody (a command, not shown to users).
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    EMMessage.Type type() {
        return EMMessage.Type.CMD;
    }

    public String toString() {
        return "cmd:" + action;
    }
}
