/*
 * Lists student reading records with avatar, name, class, article, book, submit time and a
 * read-status marker, and reports row taps with the position and the record. Each field is set on
 * every bind, with "" for missing text and a placeholder avatar, so a recycled row carries nothing
 * over from its previous item. The list is kept by reference. setOnItemClickListener must be
 * called before rows are tapped.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.DirectReadEntity;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.ResourceUtil;

import java.util.List;

/**
 * 学生阅读记录列表
 */

public class DirectReadAdapter extends RecyclerView.Adapter<DirectReadAdapter.ViewHolder> {
    private Context mContext;
    private List<DirectReadEntity> listEntity;
    private OnItemClickListener mItemClickListener;

    /**
     * Keeps the caller's list by reference; the item count and binding read it directly.
     */
    public DirectReadAdapter(Context context, List<DirectReadEntity> data) {
        mContext = context;
        listEntity = data;
    }

    @Override
    public DirectReadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_direct_read, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Final so the click listener below reports the record bound at this time.
        final DirectReadEntity entity = listEntity.get(position);
        // Without an avatar URL, the circle loader gets the placeholder drawable id instead of a
        // path.
        if (!TextUtils.isEmpty(entity.avatar)) {
            LoadImage.loadTheCirclePicture(mContext, entity.avatar, holder.mAvatar);
        } else {
            LoadImage.loadTheCirclePicture(mContext, R.drawable.zhanwei_touxiang, holder.mAvatar);
        }
        // 名字
        if (!TextUtils.isEmpty(entity.userName)) {
            holder.mUserName.setText(entity.userName);
        } else {
            holder.mUserName.setText("");
        }
        // 班级
        if (!TextUtils.isEmpty(entity.className)) {
            holder.mClassName.setText(entity.className);
        } else {
            holder.mClassName.setText("");
        }
        // 文章名
        if (!TextUtils.isEmpty(entity.name)) {
            holder.mArticleName.setText(entity.name);
        } else {
            holder.mArticleName.setText("");
        }
        // 书籍名称
        if (!TextUtils.isEmpty(entity.bookName)) {
            holder.mBookName.setText(entity.bookName);
        } else {
            holder.mBookName.setText("");
        }
        // 时间
        if (!TextUtils.isEmpty(entity.createTime)) {
            // The time is formatted through the submit-time template; without a time the line is
            // cleared instead of showing the template.
            holder.mTime.setText(ResourceUtil.getString(R.string.read_submit_time, entity.createTime));
        } else {
            holder.mTime.setText("");
        }
        // 阅读状态显示
        if (1 == entity.readingState) {
            holder.mReadStatus.setVisibility(View.INVISIBLE);
        } else {
            holder.mReadStatus.setVisibility(View.VISIBLE);
        }
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position and record captured when the row was bound.
                mItemClickListener.onItemClick(position, entity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listEntity.size();
    }

    /**
     * Finds the eight row views once per created holder, so binding only sets their values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        // 根布局
        public LinearLayout mRoot;
        // 阅读状态
        public ImageView mReadStatus;
        // 头像
        public ImageView mAvatar;
        // 姓名
        public TextView mUserName;
        // 班级名称
        public TextView mClassName;
        // 文章名
        public TextView mArticleName;
        // 书籍名称
        public TextView mBookName;
        // 阅读时间
        public TextView mTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mRoot = (LinearLayout) itemView.findViewById(R.id.rl_item_direct_read_root);
            mReadStatus = (ImageView) itemView.findViewById(R.id.iv_read_status);
            mAvatar = (ImageView) itemView.findViewById(R.id.iv_student_avatar);
            mUserName = (TextView) itemView.findViewById(R.id.tv_student_name);
            mClassName = (TextView) itemView.findViewById(R.id.tv_student_class);
            mArticleName = (TextView) itemView.findViewById(R.id.tv_article_name);
            mBookName = (TextView) itemView.findViewById(R.id.tv_book_name);
            mTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }


    /**
     * 定义接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the tapped position and that row's record.
         */
        void onItemClick(int position, DirectReadEntity entity);
    }

    /**
     * 设置条目点击监听
     *
     * @param listener 监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
