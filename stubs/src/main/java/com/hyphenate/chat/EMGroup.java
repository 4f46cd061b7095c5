// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMGroup: a group and its muted members.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMGroup {
    /** Muted member id → time (ms) the mute ends. */
    final Map<String, Long> muted = new HashMap<>();
}
