/*
 * Serializable so the media path can be stored in a Bundle as one value; only the setter writes
 * the field.
 */
package com.hyphenate.easeui.domain;

import java.io.Serializable;

/**
 * 录制结果（放在 Bundle 的 "viodes" 中返回）：视频文件路径。
 */
public class DynamicMediaDataBean implements Serializable {
    private String mediaPath;

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }
}
