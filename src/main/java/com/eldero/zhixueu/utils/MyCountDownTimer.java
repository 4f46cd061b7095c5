/*
 * Countdown for a verification-code button. The constructor saves the view's text, each tick
 * disables the view and shows the seconds left, and onFinish restores the saved text and
 * re-enables the view.
 */
package com.eldero.zhixueu.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原文字
 */
public class MyCountDownTimer extends CountDownTimer {
    private final TextView mTextView;
    private final CharSequence mText;

    public MyCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Rounds up, so 59001 ms left shows 60 and 1 ms shows 1. Plain division would show 0
        // before the timer finishes.
        mTextView.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText(mText);
        mTextView.setClickable(true);
    }
}
