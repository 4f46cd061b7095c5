/*
 * Binds a play-count ranking into RecyclerView rows. Rows are ordered as given by the RankEntity
 * list. The first three positions show a rank badge image and later ones show their 1-based rank
 * as text. Rows alternate white and light background by index parity. mType only selects which
 * label text sits beside the count. A tap on a row passes its position and entity to the
 * OnItemClickListener set through setOnItemClickListener.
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
import com.eldero.zhixueu.utils.ResourceUtil;

import java.util.List;

public class WeekRankReadAdapter extends RecyclerView.Adapter<WeekRankReadAdapter.RankReadViewHolder> {

    private OnItemClickListener mItemClickListener;
    private Context mContext;
    private List<RankEntity> mRankListEntity;
    /**
     * Set from the constructor; 1 selects one play-count label and any other value the second.
     */
    private int mType = 1;

    public WeekRankReadAdapter(Context context, List<RankEntity> notoiceReceivedData, int type) {
        mContext = context;
        mRankListEntity = notoiceReceivedData;
        mType = type;
    }

    @Override
    public RankReadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankReadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_week_rank_read, parent, false));
    }

    @Override
    public void onBindViewHolder(final RankReadViewHolder holder, final int position) {
        final RankEntity entity = mRankListEntity.get(position);

        // Uses INVISIBLE rather than GONE so the hidden rank view keeps its space and names stay
        // aligned across rows.
        if (position < 3) {
            holder.mTvNum.setVisibility(View.INVISIBLE);
            holder.mIvNum.setVisibility(View.VISIBLE);
        } else {
            holder.mTvNum.setVisibility(View.VISIBLE);
            holder.mIvNum.setVisibility(View.INVISIBLE);
        }

        // Positions 0 to 2 get the num1 to num3 badges, and only positions 3 and up write text, so
        // the number text is hidden whenever it is not updated.
        if (position == 0) {
            holder.mIvNum.setImageResource(R.drawable.icon_rank_num1);
        } else if (1 == position) {
            holder.mIvNum.setImageResource(R.drawable.icon_rank_num2);
        } else if (2 == position) {
            holder.mIvNum.setImageResource(R.drawable.icon_rank_num3);
        } else {
            // Converts the 0-based position to a display rank, so position 3 shows "4".
            holder.mTvNum.setText((position + 1) + "");
        }

        // Even positions get white and odd positions color_EFF3F4, set explicitly each time so
        // recycled rows take the right stripe.
        if (position % 2 == 0) {
            holder.mRoot.setBackgroundColor(ResourceUtil.getColor(R.color.colorWhite));
        } else {
            holder.mRoot.setBackgroundColor(ResourceUtil.getColor(R.color.color_EFF3F4));
        }

        // The avatar is loaded as a circle via LoadImage using the adapter's context.
        LoadImage.loadTheCirclePictureHander(mContext,entity.avatar, holder.mAvatar);
        // Empty names clear the view instead of leaving a recycled row's previous text.
        if (!TextUtils.isEmpty(entity.studentName)) {
            holder.mUserName.setText(entity.studentName);
        } else {
            holder.mUserName.setText("");
        }
        if (!TextUtils.isEmpty(entity.className)) {
            holder.mClassName.setText(entity.className);
        } else {
            holder.mClassName.setText("");
        }
        // The count is turned into a string so setText does not take it as a resource id.
        holder.mPlayNum.setText(entity.count + "");
        if (1 == mType) {
            holder.mTypeTv.setText("月播放量");
        } else {
            holder.mTypeTv.setText("周播放量");
        }

        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setOnItemClickListener to have been called first, since the listener
                // field starts null; entity is the one captured at bind time.
                mItemClickListener.onItemClick(position, entity);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the constructor's list directly, so the list must be non-null.
        return mRankListEntity.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    class RankReadViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRoot;
        public ImageView mAvatar, mIvNum;
        public TextView mUserName, mClassName, mTvNum, mPlayNum, mTypeTv;

        public RankReadViewHolder(View itemView) {
            super(itemView);
            mRoot = (RelativeLayout) itemView.findViewById(R.id.rl_item_rank_read_root);
            mAvatar = (ImageView) itemView.findViewById(R.id.iv_rank_user_avatar);
            mUserName = (TextView) itemView.findViewById(R.id.tv_rank_user_name);
            mClassName = (TextView) itemView.findViewById(R.id.tv_rank_user_class);
            mPlayNum = (TextView) itemView.findViewById(R.id.tv_rank_user_play_num);
            mTypeTv = (TextView) itemView.findViewById(R.id.tv_rank_user_play_num_type);
            mIvNum = (ImageView) itemView.findViewById(R.id.iv_rank_num);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_rank_num);
        }
    }

    /**
     * Callback that receives the tapped row's position together with its RankEntity.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, RankEntity entity);
    }
}
