/*
 * Dialog whose whole look comes from the dialog_upload_prompt layout and the theme the caller
 * passes in.
 */
package com.hyphenate.easeui.utils;

import android.app.Dialog;
import android.content.Context;

import com.hyphenate.easeui.R;

/**
 * 加载中对话框（BaseActivity.showLoading/hideLoading）：转圈加提示文字。
 */
public class UploadPromptDialoge extends Dialog {

    public UploadPromptDialoge(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_upload_prompt);
        // Taps outside do not dismiss it; setCancelable is left unchanged, so the back key can
        // still cancel it.
        setCanceledOnTouchOutside(false);
    }
}
