/*
 * Lists the read articles of an album as rows with a rounded cover, the book name, the article
 * name and a creation-time line. Row taps are reported with the position and the entity. The list
 * is kept by reference, so changes to it show after a notify call. Every field is set on each
 * bind, empty values included, so a recycled row keeps no text from an earlier item.
 * setOnItemClickListener must be called before rows are tapped.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.ReadArticleEntity;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.ResourceUtil;

import java.util.List;

/**
 * 相册 详情
 */

public class AlbumDetailAdapter extends RecyclerView.Adapter<AlbumDetailAdapter.AlbumDetailViewHolder> {
    private Context mContext;
    private List<ReadArticleEntity> mRankListEntity;
    private OnItemClickListener mItemClickListener;

    /**
     * Keeps the list as given; binding and the item count read it directly.
     */
    public AlbumDetailAdapter(Context context, List<ReadArticleEntity> notoiceReceivedData) {
        mContext = context;
        mRankListEntity = notoiceReceivedData;
    }

    @Override
    public AlbumDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_album_detail, parent, false);
        return new AlbumDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumDetailViewHolder holder, final int position) {
        // Final so the click listener below reports the entity bound at this time.
        final ReadArticleEntity entity = mRankListEntity.get(position);
        //书籍名称
        if (!TextUtils.isEmpty(entity.bookName)) {
            holder.mBookName.setText(entity.bookName);
        } else {
            holder.mBookName.setText("");
        }
        // 文章主题
        if (!TextUtils.isEmpty(entity.name)) {
            holder.mArticleName.setText(entity.name);
        } else {
            holder.mArticleName.setText("");
        }
        // 图片
        if (!TextUtils.isEmpty(entity.img)) {
            // Without a URL the loader still runs, with an empty path and the same placeholder, so
            // each bind issues a load for this row's view.
            LoadImage.loadRound(mContext, holder.mAlbumDetailBg, entity.img, R.drawable.zhanwei_base);
        } else {
            LoadImage.loadRound(mContext, holder.mAlbumDetailBg, "", R.drawable.zhanwei_base);
        }
        // 阅读时间
        if (!TextUtils.isEmpty(entity.createTime)) {
            // The line is formatted from a resource template with the time as its argument;
            // without a time the same template gets the number 0.
            holder.mTime.setText(ResourceUtil.getString(R.string.read_create_time, entity.createTime));
        } else {

            holder.mTime.setText(ResourceUtil.getString(R.string.read_create_time, 0));
        }
        // 条目点击
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position and entity captured when the row was bound.
                mItemClickListener.onItemClick(position, entity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRankListEntity.size();
    }

    /**
     * Finds the five row views once per created holder, so binding only sets their values.
     */
    class AlbumDetailViewHolder extends RecyclerView.ViewHolder {
        // 条目根布局
        public RelativeLayout mRoot;
        // 图片
        public ImageView mAlbumDetailBg;
        // 书籍名称
        public TextView mBookName;
        // 文章名
        public TextView mArticleName;
        // 时间
        public TextView mTime;

        public AlbumDetailViewHolder(View itemView) {
            super(itemView);
            mRoot = (RelativeLayout) itemView.findViewById(R.id.rl_item_album_detail_root);
            mAlbumDetailBg = (ImageView) itemView.findViewById(R.id.iv_item_album_detail_logo);
            mBookName = (TextView) itemView.findViewById(R.id.tv_album_detail_book_name);
            mArticleName = (TextView) itemView.findViewById(R.id.tv_album_detail_article_name);
            mTime = (TextView) itemView.findViewById(R.id.tv_album_detail_time);
        }
    }


    /**
     * 定义接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the tapped position and that row's entity.
         */
        void onItemClick(int position, ReadArticleEntity entity);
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
