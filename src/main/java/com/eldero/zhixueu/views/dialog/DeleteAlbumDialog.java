/*
 * Shows a delete confirmation dialog with a message, a delete button that calls a listener set by
 * the caller, and a cancel button that dismisses the dialog. onCreateView only finds the views;
 * setUiBeforShow wires the buttons and fills in the message.
 */
package com.eldero.zhixueu.views.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldero.zhixueu.R;

public class DeleteAlbumDialog extends BaseDialog{

    private Context mContext;
    private TextView mDel, mCancel,mShowInfo;
    private ConfirmClickListener mListener;
    private String mInfo;

    public DeleteAlbumDialog(Context context,String info) {
        super(context);
        mContext = context;
        mInfo = info;
    }

    @Override
    public View onCreateView() {
        widthScale(0.9f);
        View inflate = View.inflate(context.get(), R.layout.dialog_delete_album, null);
        mDel = (TextView) inflate.findViewById(R.id.btn_delete);
        mCancel = (TextView) inflate.findViewById(R.id.btn_cancel);
        mShowInfo = (TextView) inflate.findViewById(R.id.tv_show_info);
        return inflate;
    }

    @Override
    public boolean setUiBeforShow() {
        if(mCancel != null){
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel closes the dialog without calling the listener.
                    dismiss();
                }
            });
        }
        if(mDel != null){
            mDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete does not dismiss the dialog itself. The listener must be set before
                    // this click and decides what happens next, closing included.
                    mListener.confirm();
                }
            });
        }

        if(mShowInfo != null){
            // A null or empty message falls back to the built-in prompt text.
            if(!TextUtils.isEmpty(mInfo)){
                mShowInfo.setText(mInfo);
            }else{
                mShowInfo.setText("确定删除此项？");
            }
        }
        return false;
    }

    public void setConfirmClickListener(ConfirmClickListener listener){
        mListener = listener;
    }

    public interface ConfirmClickListener{
        void confirm();
    }
}
