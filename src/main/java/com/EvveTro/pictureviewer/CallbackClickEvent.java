/*
 * Callbacks for a picture viewer: collecting an image, which also gets a dialog and a progress
 * bar, and forwarding it.
 */
package com.EvveTro.pictureviewer;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;

public interface CallbackClickEvent {

    void OnclickCollectionListener(View view, Dialog dialog,ProgressBar progressBar);

    void OnclickForwardListener(View view, Dialog dialog);
}
