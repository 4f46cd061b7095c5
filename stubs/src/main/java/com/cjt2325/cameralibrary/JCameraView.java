// Stand-in for the CameraLibrary's JCameraView: the camera is a device that is not here, so its record
// button writes a placeholder video under the save path and reports it with a blank first frame; it
// also shows the tip and a back button that calls the left click listener.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JCameraView extends FrameLayout {
    public static final int BUTTON_STATE_ONLY_RECORDER = 2;
    public static final int MEDIA_QUALITY_MIDDLE = 1600000;
    private final TextView tip;
    private ClickListener leftClickListener;
    private JCameraListener cameraListener;
    private ErrorListener errorListener;
    private String savePath;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tip = new TextView(context);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button back = new Button(context);
        back.setText("返回");
        back.setOnClickListener(v -> {
            if (leftClickListener != null) leftClickListener.onClick();
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        Button record = new Button(context);
        record.setText("录制");
        record.setOnClickListener(v -> record());
        addView(record, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    private void record() {
        File dir = new File(savePath);
        dir.mkdirs();
        File video = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        } catch (IOException e) {
            if (errorListener != null) errorListener.onError();
            return;
        }
        if (cameraListener != null) cameraListener.recordSuccess(video.getPath(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    }

    public void setTip(String text) {
        tip.setText(text);
    }

    public void setLeftClickListener(ClickListener listener) {
        leftClickListener = listener;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        cameraListener = listener;
    }

    public void setErrorLisenter(ErrorListener listener) {
        errorListener = listener;
    }

    public void setSaveVideoPath(String path) {
        savePath = path;
    }

    // Without a camera there is nothing to switch, tune or pause, so these are not used.
    public void setRightClickListener(ClickListener listener) {
    }

    public void setFeatures(int state) {
    }

    public void setMediaQuality(int quality) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
