// Stand-in for the EaseUI kit's com.hyphenate.easeui.utils.EaseCommonUtils.
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMConversation;

public class EaseCommonUtils {
    /** The app's chat type numbers: 1 one-to-one, 2 group. */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        return chatType == 1 ? EMConversation.EMConversationType.Chat : EMConversation.EMConversationType.GroupChat;
    }
}
