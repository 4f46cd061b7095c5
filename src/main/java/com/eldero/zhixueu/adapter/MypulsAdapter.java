/*
 * Shows a fixed array of drawable resource ids as selectable icons, reusing MyGrageHolder and the
 * item_my_grade_icon layout. Each cell forwards taps to a CallbackInterface, with its holder
 * attached as the view's tag. A cell shows itemMyGradeWei when its id equals the one saved under
 * Constant.AUTO_UPDATE.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.zhixueu.Interface.CallbackInterface;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.holder.MyGrageHolder;
import com.eldero.zhixueu.utils.Constant;
import com.eldero.zhixueu.utils.SPDataUtils;

public class MypulsAdapter extends RecyclerView.Adapter<MyGrageHolder> {
    private Context context;
    private int[] list;
    private View view;

    public MypulsAdapter(Context context, int[] list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyGrageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_my_grade_icon, parent, false);
        MyGrageHolder myHorder = new MyGrageHolder(view);
        return myHorder;
    }

    //在void onBindViewHolder中初始化数据
    @Override
    public void onBindViewHolder(final MyGrageHolder holder, final int position) {
        holder.getIconImg().setImageResource(list[position]);
        holder.getLinearLayout().setOnClickListener(new View.OnClickListener() {//点击事件
            @Override
            public void onClick(View v) {
                v.setTag(holder);
                callbackInterface.OnImageClICKlisten(v, position);
            }
        });
        // The saved id is read again on every bind and falls back to bangzhu_0. So with nothing
        // saved, the cell whose id is bangzhu_0 shows the mark. The cast requires the stored value
        // to be an Integer.
        int resID = (Integer) SPDataUtils.get(context, Constant.AUTO_UPDATE, R.drawable.bangzhu_0);
        if (resID == list[position]) {
            holder.itemMyGradeWei.setVisibility(View.VISIBLE);
        } else {
            holder.itemMyGradeWei.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.length;
    }

    /**
     * 点击事件的接口
     */
    private CallbackInterface callbackInterface;

    public void setCallbackInterface(CallbackInterface callbackInterface) {
        this.callbackInterface = callbackInterface;

    }
}
