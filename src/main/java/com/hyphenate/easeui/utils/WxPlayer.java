/*
 * FrameLayout that owns one VideoView and can stack a WxMediaController over it. The path, pause
 * and release calls go straight to that VideoView. The overlay is added after the video, so it is
 * drawn on top and receives taps first.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 视频播放控件：VideoView 上盖一层 WxMediaController（封面与播放/暂停）。
 */
public class WxPlayer extends FrameLayout {

    private final VideoView videoView;

    public WxPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        // Created in the constructor, so the video is always child 0 and any controller comes
        // after it.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    public void setMediaController(WxMediaController controller) {
        controller.attach(videoView);
        // Each call adds another overlay, and the latest one attached owns the VideoView's
        // completion listener.
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void pause() {
        videoView.pause();
    }

    public void release() {
        // stopPlayback releases the underlying player, so setVideoPath has to be called again
        // before it can play.
        videoView.stopPlayback();
    }
}
