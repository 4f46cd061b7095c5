// Stand-in for the EaseUI kit's com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider (custom message rows;
// the project provides none).
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
