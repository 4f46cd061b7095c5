/*
 * Overlay placed above a VideoView: a cover image and a centered play icon.
 * WxPlayer.setMediaController calls attach, which makes a tap anywhere on the overlay toggle
 * playback and shows the icon again when playback completes. The cover is hidden on the first
 * start, and nothing in this class shows it again. The setters return this so they can be chained.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

/**
 * WxPlayer 的控制层：未播放时显示封面，点击播放/暂停。
 */
public class WxMediaController extends FrameLayout {

    /**
     * Cover image, visible until the first tap that starts playback.
     */
    private final ImageView thumb;
    /**
     * Shown while playback is stopped or paused, and after completion.
     */
    private final ImageView playButton;

    public WxMediaController(Context context) {
        super(context);
        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Full width, with height taken from the image, centered; setThumbHeight later overrides
        // that height.
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * 封面图（视频地址或图片地址）
     */
    public WxMediaController setThumbImage(String url) {
        Glide.with(getContext()).load(url).into(thumb);
        return this;
    }

    /**
     * 封面高度（px）
     */
    public WxMediaController setThumbHeight(int height) {
        // Edits the params object addView stored for the cover, then requests a layout so the new
        // height takes effect on the next pass.
        thumb.getLayoutParams().height = height;
        thumb.requestLayout();
        return this;
    }

    /**
     * Package-private, so only code in this package such as WxPlayer can call it. It replaces any
     * click listener on the overlay and any completion listener on the VideoView.
     */
    void attach(final VideoView videoView) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing brings back the icon but leaves the cover hidden.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setVisibility(VISIBLE);
                } else {
                    // Both images are hidden before start so the video underneath is no longer
                    // covered.
                    thumb.setVisibility(GONE);
                    playButton.setVisibility(GONE);
                    videoView.start();
                }
            }
        });
        // On completion only the icon is shown again, so the next tap takes the start branch.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setVisibility(VISIBLE);
            }
        });
    }
}
