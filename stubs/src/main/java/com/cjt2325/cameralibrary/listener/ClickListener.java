package com.cjt2325.cameralibrary.listener;

/** Stand-in for the CameraLibrary: a tap on one of the camera view's side buttons. */
public interface ClickListener {
    void onClick();
}
