// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMMessageBody: a message's content.
// toString() is a 4-character tag ("txt:", "img:" ...) followed by the content; the app strips the tag with substring(4).
package com.hyphenate.chat;

import java.io.Serializable;

public abstract class EMMessageBody implements Serializable {
    abstract EMMessage.Type type();
}
