/*
 * Shows BonusPointsBean.RewardBean items as icon-and-name cells in a RecyclerView. Each reward's
 * pic string is a code that onBindViewHolder maps to a bundled drawable, and the reward's name
 * goes to the holder's text view. Taps and long presses on the cell's LinearLayout are forwarded
 * to an OnClickListenerCallbackInterface. That callback must be set through setCallbackInterface
 * before the user interacts with a cell.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.zhixueu.Interface.OnClickListenerCallbackInterface;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.BonusPointsBean;
import com.eldero.zhixueu.holder.MyGrageHolder;
import com.eldero.zhixueu.utils.LoadImage;

import java.util.List;

/**
 * Function:显示的适配器
 */
public class MyGradeAdapter extends RecyclerView.Adapter<MyGrageHolder> {
    private Context context;
    private List<BonusPointsBean.RewardBean> list;
    /**
     * Keeps only the most recently inflated cell view, because each onCreateViewHolder call
     * replaces it.
     */
    private View view;

    public MyGradeAdapter(Context context, List<BonusPointsBean.RewardBean> list) {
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
        BonusPointsBean.RewardBean integralrewardBean = list.get(position);
        // The pic code is compared as an exact string, so "07" or " 7" matches none of the
        // branches below.
        String pic = integralrewardBean.getPic();

        /**
         * 通过后台返回的编号匹配前台显示的图标
         */
        if ("0".equals(pic)) {
            LoadImage.loadThePicture(context, R.drawable.bangzhu_0, holder.getIconImg());
        } else if ("1".equals(pic)) {
            LoadImage.loadThePicture(context, R.drawable.huaer_1, holder.getIconImg());
        } else if ("2".equals(pic)) {
            LoadImage.loadThePicture(context, R.drawable.jiangpa_2, holder.getIconImg());
        } else if ("3".equals(pic)) {
            LoadImage.loadThePicture(context, R.drawable.jushou_3, holder.getIconImg());
        } else if ("4".equals(pic)) {
            LoadImage.loadThePicture(context, R.drawable.sikao_4, holder.getIconImg());
        } else if ("5".equals(pic)) {
            LoadImage.loadThePicture(context, R.drawable.suibian_5, holder.getIconImg());
        } else if ("7".equals(pic)) {
            LoadImage.loadThePicture(context, R.drawable.tinghua_7, holder.getIconImg());
        } else if ("8".equals(pic)) {
            LoadImage.loadThePicture(context, R.drawable.tuandui_8, holder.getIconImg());
        } else if ("9".equals(pic)) {
            LoadImage.loadThePicture(context, R.drawable.xigua_9, holder.getIconImg());
        } else if ("10".equals(pic)) {
            LoadImage.loadThePicture(context, R.drawable.zhuyili_10, holder.getIconImg());
        } else if ("11".equals(pic)) {
            LoadImage.loadThePicture(context, R.drawable.kaoshimanfen_11, holder.getIconImg());
        } else if ("12".equals(pic)) {
            LoadImage.loadThePicture(context, R.drawable.zouyemanfen_12, holder.getIconImg());
        }

        holder.getTextView().setText(integralrewardBean.getName());

        holder.getLinearLayout().setOnClickListener(new View.OnClickListener() {//点击事件
            @Override
            public void onClick(View v) {
                // The holder is attached as the clicked view's tag, so the callback can reach the
                // cell's other views from v alone.
                v.setTag(holder);
                callbackInterface.onItemClickListener(v, position);
            }
        });
        holder.getLinearLayout().setOnLongClickListener(new View.OnLongClickListener() {//长按事件
            @Override
            public boolean onLongClick(View v) {
                callbackInterface.onLongItemClickListener(v, position);
                // Returning true consumes the long press, so a normal click is not also delivered
                // after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 点击事件的接口
     */
    private OnClickListenerCallbackInterface callbackInterface;

    public void setCallbackInterface(
            OnClickListenerCallbackInterface callbackInterface) {
        this.callbackInterface = callbackInterface;

    }
}
