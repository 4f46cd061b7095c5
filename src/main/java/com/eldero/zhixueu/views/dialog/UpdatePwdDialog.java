/*
 * Shows a dialog at 90% width whose one button forwards taps to a CallBackListener, while the back
 * key is ignored.
 */
package com.eldero.zhixueu.views.dialog;

import android.content.Context;
import android.view.View;

import com.eldero.zhixueu.R;

public class UpdatePwdDialog extends BaseDialog {

    private CallBackListener mListener;

    public UpdatePwdDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        widthScale(0.9f);
        View rootView = View.inflate(context.get(), R.layout.dialog_update_pwd, null);
        rootView.findViewById(R.id.btn_update_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notifies the listener and does not dismiss; setCallBackListener must be
                // called before the button is tapped.
                mListener.back();
            }
        });
        return rootView;
    }
    
    /**
     * Empty so the back key does not close the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean setUiBeforShow() {
        return false;
    }
    
    public void setCallBackListener(CallBackListener listener){
        mListener  = listener;
    }
    
    public interface CallBackListener{
        public void back();
    }
}
