/*
 * Plays one clip at a time through a MediaPlayer and mirrors its position onto an optional SeekBar
 * and callback. startPlay builds the player and prepares it asynchronously; onPrepared sets the
 * SeekBar range, reports the duration and starts playback, after which a handler Runnable polls
 * the position every 500 ms while playing. mPrepared and mFinished gate seeking and
 * continueOrPausePlay, and stopPlay releases the player but keeps mPath so a later toggle can
 * restart the same clip.
 */
package com.eldero.zhixueu.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import java.util.Locale;

/**
 * 语音播放（只播放不录音），与进度条联动。每个页面取自己的一个，页面停止时 stopPlay。
 */
public class VoiceManager {
    /**
     * Main-looper handler, so progress updates reach the SeekBar on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private String mPath;
    /**
     * False from startPlay until onPrepared; seeks and toggles are ignored meanwhile.
     */
    private boolean mPrepared;
    private boolean mFinished;
    private SeekBar mSeekBar;
    private VoicePlayCallBack mCallBack;

    /**
     * Pushes the position to the SeekBar and callback, then reschedules itself only while the
     * player is playing, so pausing or finishing ends the loop after one last update.
     */
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null) {
                return;
            }
            int position = mPlayer.getCurrentPosition();
            if (mSeekBar != null) {
                mSeekBar.setProgress(position);
            }
            if (mCallBack != null) {
                mCallBack.playDoing(position, format(position));
            }
            if (mPlayer.isPlaying()) {
                mHandler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Each call returns a new instance, so pages never share playback state.
     */
    public static VoiceManager getInstance(Context context) {
        return new VoiceManager();
    }

    /**
     * The SeekBar also receives progress updates; a dragged position is applied only when the
     * finger lifts, and only for a prepared, unfinished clip, after which an immediate poll
     * reports the new position.
     */
    public void setSeekBarListener(SeekBar seekBar) {
        mSeekBar = seekBar;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayer != null && mPrepared && !mFinished) {
                    mPlayer.seekTo(seekBar.getProgress());
                    mHandler.post(mProgress);
                }
            }
        });
    }

    public void setVoicePlayListener(VoicePlayCallBack callBack) {
        mCallBack = callBack;
    }

    //从头播放 path（网络地址或本地文件）
    public void startPlay(String path) {
        // Releases any previous player first so only one clip plays; the flags are reset before
        // the new player exists.
        stopPlay();
        mPath = path;
        mPrepared = false;
        mFinished = false;
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // Duration in milliseconds becomes the SeekBar maximum, so progress values equal
                // player positions.
                int duration = mp.getDuration();
                if (mSeekBar != null) {
                    mSeekBar.setMax(duration);
                }
                if (mCallBack != null) {
                    mCallBack.voiceTotalLength(duration, format(duration));
                }
                resume();
                if (mCallBack != null) {
                    mCallBack.playStart();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player is kept rather than released, so a later toggle can replay from 0
                // without preparing again.
                mFinished = true;
                mHandler.removeCallbacks(mProgress);
                if (mSeekBar != null) {
                    mSeekBar.setProgress(0);
                }
                if (mCallBack != null) {
                    mCallBack.playFinish();
                }
            }
        });
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // If the source cannot be set, the player is released and mPlayer becomes null, so the
            // next toggle calls startPlay(mPath) again.
            stopPlay();
        }
    }

    //播放中则暂停；暂停中则继续；播完或已停止则重新播放；还没播放过或正在准备则什么也不做
    public void continueOrPausePlay() {
        if (mPlayer == null) {
            if (mPath != null) {
                startPlay(mPath);
            }
        } else if (!mPrepared) {
            // Taps during preparation are ignored; onPrepared starts playback itself.
            return;
        } else if (mFinished) {
            mFinished = false;
            // Rewinds the completed player; playStart is not sent for this replay.
            mPlayer.seekTo(0);
            resume();
        } else if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mHandler.removeCallbacks(mProgress);
            if (mCallBack != null) {
                mCallBack.playPause();
            }
        } else {
            resume();
        }
    }

    //停止并释放播放器，地址保留以便再次播放
    public void stopPlay() {
        // Removing the poller first keeps it from running against the player being released.
        mHandler.removeCallbacks(mProgress);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    //继续播放：调用方点按时自己换图标，只有准备好开始播放时回调 playStart
    private void resume() {
        mPlayer.start();
        mHandler.post(mProgress);
    }

    /**
     * Truncates to whole seconds: 125400 ms gives 125 s, shown as "02:05"; minutes are not capped,
     * so 3600000 ms shows "60:00".
     */
    private static String format(long ms) {
        long s = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * Lengths are in milliseconds with an mm:ss string; duration arrives once after preparation,
     * the position every 500 ms during playback and after a seek.
     */
    public interface VoicePlayCallBack {
        void voiceTotalLength(long length, String voiceTotalLengthStr);

        void playDoing(long currentLength, String currentLengthStr);

        void playPause();

        void playStart();

        void playFinish();
    }
}
