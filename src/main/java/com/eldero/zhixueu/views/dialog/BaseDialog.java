/*
 * Base for dialogs: subclasses supply the content view and a setup hook. onCreate removes the
 * title before setting content, as Android requires, makes the window background transparent so
 * the content's own background shows, sizes the window, then calls the hook.
 */
package com.eldero.zhixueu.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * 对话框基类：onCreateView() 给出内容，按 widthScale 设定宽度（占屏宽比例），再调用 setUiBeforShow()。
 */
public abstract class BaseDialog extends Dialog {
    protected WeakReference<Context> context;
    /**
     * Fraction of screen width, default 1; read only in onCreate, so it must be set before the
     * dialog is first shown.
     */
    private float widthScale = 1f;

    public BaseDialog(Context context) {
        super(context);
        this.context = new WeakReference<>(context);
    }

    public abstract View onCreateView();

    public abstract boolean setUiBeforShow();

    public BaseDialog widthScale(float widthScale) {
        this.widthScale = widthScale;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(onCreateView());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // A 1080 px wide screen with scale 0.8 gives 864 px.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Runs after sizing, so subclasses see the final window; its boolean result is not used.
        setUiBeforShow();
    }
}
