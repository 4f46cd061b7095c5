package com.cjt2325.cameralibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

/**
 * Stand-in for the CameraLibrary's JCameraView: the camera is a device that is not here, so this view
 * records nothing; it shows the tip and a back button that calls the left click listener.
 */
public class JCameraView extends FrameLayout {
    public static final int BUTTON_STATE_ONLY_RECORDER = 2;
    public static final int MEDIA_QUALITY_MIDDLE = 1600000;
    private final TextView tip;
    private ClickListener leftClickListener;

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
    }

    public void setTip(String text) {
        tip.setText(text);
    }

    public void setLeftClickListener(ClickListener listener) {
        leftClickListener = listener;
    }

    // Without a camera nothing is recorded, so these settings and listeners are not used.
    public void setRightClickListener(ClickListener listener) {
    }

    public void setJCameraLisenter(JCameraListener listener) {
    }

    public void setErrorLisenter(ErrorListener listener) {
    }

    public void setSaveVideoPath(String path) {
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
