package com.cjt2325.cameralibrary.listener;

/** Stand-in for the CameraLibrary: the camera or the microphone could not be used. */
public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
