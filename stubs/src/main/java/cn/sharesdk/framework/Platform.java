// Stand-in for ShareSDK: a share target (the share service itself is outside this app).
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    public abstract String getName();

    /** What is shared to a platform. */
    public static class ShareParams extends HashMap<String, Object> {
        public void setTitle(String title) {
            put("title", title);
        }
    }
}
