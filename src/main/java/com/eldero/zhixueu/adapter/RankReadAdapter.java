/*
 * Shows a reading-rank list in which each row binds a RankEntity's avatar, name and class name. A
 * tap on the row reports both the position and the entity to an OnItemClickListener. Views are
 * looked up once per holder in RankReadViewHolder, so binding only sets values. Empty fields are
 * cleared rather than skipped, so recycled rows never show an earlier entity's data.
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
import com.eldero.zhixueu.bean.RankEntity;
import com.eldero.zhixueu.utils.LoadImage;

import java.util.List;

/**
 * 阅读排名 adapter
 */
public class RankReadAdapter extends RecyclerView.Adapter<RankReadAdapter.RankReadViewHolder> {
    private Context mContext;
    private List<RankEntity> mRankListEntity;

    private OnItemClickListener mItemClickListener;

    public RankReadAdapter(Context Context, List<RankEntity> notoiceReceivedData) {
        this.mContext = Context;
        this.mRankListEntity = notoiceReceivedData;
    }

    @Override
    public RankReadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new RankReadViewHolder(LayoutInflater.from(mContext).inflate(R.layout
                .item_rank_read, parent, false));
    }

    @Override
    public void onBindViewHolder(RankReadViewHolder holder, final int position) {
        // Final so the click handler can hand this same entity object back to the listener.
        final RankEntity entity = mRankListEntity.get(position);
        if (!TextUtils.isEmpty(entity.avatar)) {
            LoadImage.loadTheCirclePicture(mContext, entity.avatar, holder.mAvatar);
        } else {
            // An empty avatar falls back to the placeholder drawable; a non-empty value is loaded
            // as given.
            LoadImage.loadTheCirclePicture(mContext, R.drawable.zhanwei_touxiang, holder.mAvatar);
        }
        if (!TextUtils.isEmpty(entity.name)) {
            holder.mUserName.setText(entity.name);
        } else {
            holder.mUserName.setText("");
        }
        if (!TextUtils.isEmpty(entity.className)) {
            holder.mClassName.setText(entity.className);
        } else {
            holder.mClassName.setText("");
        }

        // The whole root layout is the tap target, not just the avatar or the text.
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(position, entity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRankListEntity.size();
    }

    /**
     * Must be set before rows are tapped, since the click handler calls mItemClickListener without
     * a check.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Row-tap callback that receives the bound position and its entity, so callers need not look
     * the entity up again.
     */
    public interface OnItemClickListener {

        void onItemClick(int position, RankEntity entity);
    }

    class RankReadViewHolder extends RecyclerView.ViewHolder {
        public ImageView mAvatar;
        public TextView mUserName;
        public TextView mClassName;
        public TextView mPlayNum;
        public RelativeLayout mRoot;

        /**
         * The ids come from the item layout; if a view there has a different type, the cast throws
         * when the holder is created.
         */
        public RankReadViewHolder(View itemView) {
            super(itemView);
            mRoot = (RelativeLayout) itemView.findViewById(R.id.rl_item_rank_read_root);
            mAvatar = (ImageView) itemView.findViewById(R.id.iv_rank_user_avatar);
            mUserName = (TextView) itemView.findViewById(R.id.tv_rank_user_name);
            mClassName = (TextView) itemView.findViewById(R.id.tv_rank_user_class);
            mPlayNum = (TextView) itemView.findViewById(R.id.tv_rank_user_play_num);
        }
    }

}
