/*
 * Lists comments and replies, binding each entity's author name, avatar, class, content and time
 * into a CommentHolder and reporting item taps with their position. Every field is set on every
 * bind, with an empty string or a fallback when the value is empty, so a recycled holder never
 * keeps text from an earlier item. setListener must be called before items are tapped, since the
 * click handler uses listener directly.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.zhixueu.Interface.ClickEventCallBackInterface;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.ArticleCommentItemEntity;
import com.eldero.zhixueu.utils.LoadImage;

import java.util.List;

/**
 * 评论回复的适配器
 */
public class PinglunAdapter extends RecyclerView.Adapter<CommentHolder> {

    Context context;

    private boolean flag;

    private ClickEventCallBackInterface listener;

    List<ArticleCommentItemEntity> replayInfo;

    public PinglunAdapter(Context context, List<ArticleCommentItemEntity> replayInfo) {
        this.context = context;
        this.replayInfo = replayInfo;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.comment_listview_layout,
                parent, false);

        CommentHolder commentHolder = new CommentHolder(inflate);

        return commentHolder;
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, final int position) {

        ArticleCommentItemEntity entity = replayInfo.get(position);

        if (!TextUtils.isEmpty(entity.originatorName)) {
            holder.item_comment_name.setText(entity.originatorName);
        } else {
            // A row with no author name shows the placeholder label "评论人".
            holder.item_comment_name.setText("评论人");
        }

        if (!TextUtils.isEmpty(entity.originatorAvatar)) {
            // The avatar value goes to the loader unchanged, with no base address prepended; an
            // empty value uses the placeholder drawable.
            LoadImage.loadTheCirclePicture(context, entity.originatorAvatar, holder
                    .item_comment_image);
        } else {
            LoadImage.loadTheCirclePicture(context, R.drawable.zhanwei_touxiang, holder
                    .item_comment_image);
        }

        if (!TextUtils.isEmpty(entity.className)) {
            holder.item_comment_class.setText(entity.className);
        } else {
            holder.item_comment_class.setText("");
        }
        // With empty content both the type label and the content are cleared.
        if (!TextUtils.isEmpty(entity.content)) {
            // An empty receiverUserId marks a top-level comment labelled "评论:". Otherwise the
            // label names the receiver, so receiverName "X" gives "回复X:".
            if (TextUtils.isEmpty(entity.receiverUserId)) {
                holder.item_comment_type.setText("评论:");
            } else {
                holder.item_comment_type.setText("回复" + entity.receiverName + ":");
            }
            holder.item_content.setText(entity.content);
        } else {
            holder.item_comment_type.setText("");
            holder.item_content.setText("");
        }

        // Cleared when empty so a recycled holder does not show another comment's time.
        if (!TextUtils.isEmpty(entity.createdTime)) {
            holder.item_time.setText(entity.createdTime);
        } else {
            holder.item_time.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time together with the tapped view.
                listener.OnItemClICKListener(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return replayInfo.size();
    }

    public void setListener(ClickEventCallBackInterface listener) {
        this.listener = listener;
    }
}
