/*
 * Comment dialog callbacks: shown with screen coordinates, publish pressed with the dialog and its
 * input views, and dismissed.
 */
package com.eldero.zhixueu.Interface;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

public interface CommentDialogListener {

    void onShow(int[] locations);

    void onClickPublish(Dialog dialog, EditText editText, TextView textView);

    void onDismiss();
}
