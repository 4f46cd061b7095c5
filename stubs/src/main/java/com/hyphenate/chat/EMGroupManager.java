// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMGroupManager: groups with their mute state,
// kept in memory. Muting needs a signed-in user, as the chat server would.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
    private final Map<String, EMGroup> groups = new HashMap<>();

    public void loadAllGroups() {
    }

    private EMGroup group(String groupId) throws HyphenateException {
        if (EMClient.getInstance().currentUser == null) throw new HyphenateException("not logged in");
        EMGroup g = groups.get(groupId);
        if (g == null) groups.put(groupId, g = new EMGroup());
        return g;
    }

    public synchronized EMGroup muteGroupMembers(String groupId, List<String> members, long duration) throws HyphenateException {
        EMGroup g = group(groupId);
        for (String m : members) g.muted.put(m, System.currentTimeMillis() + duration);
        return g;
    }

    public synchronized EMGroup unMuteGroupMembers(String groupId, List<String> members) throws HyphenateException {
        EMGroup g = group(groupId);
        g.muted.keySet().removeAll(members);
        return g;
    }
}
