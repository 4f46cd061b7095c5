/*
 * Binds each class user to a row with a round avatar and a name, and reports row taps with the
 * tapped position. The avatar source is chosen per row: an empty value falls back to a placeholder
 * drawable, a value containing "http" is loaded as it stands, and any other value is treated as a
 * path and appended to a fixed base address. setListener must be called before any row is tapped,
 * because the click handler calls listener directly.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.zhixueu.Interface.CallBackItemLisenter;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.ClassUserEntity;
import com.eldero.zhixueu.holder.NoticeHolder;
import com.eldero.zhixueu.utils.LoadImage;

import java.util.List;

/**
 * 首页通知（打印查看回执查看的已读和未读情况的适配器）
 */

public class NoLookNoticeRecyclerViewAdapter extends RecyclerView.Adapter<NoticeHolder> {

    private Context context;

    private List<ClassUserEntity> list;

    private CallBackItemLisenter listener;

    public void setListener(CallBackItemLisenter listener) {
        this.listener = listener;
    }

    public NoLookNoticeRecyclerViewAdapter(Context con, List<ClassUserEntity> list) {

        this.context = con;

        this.list = list;
    }


    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_no_receipt, parent, false);

        NoticeHolder softWareHorder = new NoticeHolder(inflate);

        return softWareHorder;
    }

    @Override
    public void onBindViewHolder(NoticeHolder holder, final int position) {

        String picture = list.get(position).avatar;

        if (!TextUtils.isEmpty(picture)) {
            // Looks for "http" anywhere in the value, not only at its start, so any value
            // containing it is used unchanged.
            if (picture.indexOf("http") != -1) {
                LoadImage.loadTheCirclePicture(context, list.get(position).avatar, holder
                        .getIconImg());
            } else {
                LoadImage.loadTheCirclePicture(context, "http://test.admin.example/"
                        + list.get(position).avatar, holder.getIconImg());
            }
        } else {
            LoadImage.loadTheCirclePicture(context, R.drawable.zhanwei_touxiang, holder
                    .getIconImg());
        }

        holder.getNameTv().setText(list.get(position).name);

        // position is captured when the row is bound and passed on together with the tapped view.
        holder.getLinearLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemLisenter(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
