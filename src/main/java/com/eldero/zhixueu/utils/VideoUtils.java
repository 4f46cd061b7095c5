/*
 * Extracts one frame from a video file or address to serve as its thumbnail.
 */
package com.eldero.zhixueu.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class VideoUtils {

    //取视频的一帧作缩略图，取不到时为 null
    public static Bitmap getVideoThumbnail(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // With no time argument the retriever chooses a representative frame itself.
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and failure alike; an error here is only logged, so it cannot
            // replace the returned bitmap.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
