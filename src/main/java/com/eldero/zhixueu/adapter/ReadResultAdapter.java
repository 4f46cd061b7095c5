/*
 * Binds a list of ReadSubmitEntity records into a RecyclerView in one of two modes fixed at
 * construction: mode 1 inflates the direct-read row, and any other value inflates the read-result
 * row. The same mode is checked three times: to pick the layout, to pick which view ids the holder
 * looks up, and to pick which fields onBindViewHolder fills. These three checks must stay in step.
 * In mode 1 each row shows user, article, book, submit time and a read-state icon, and a tap is
 * passed to the registered OnItemClickListener. In other modes a row shows only avatar, class and
 * the entity's name, and no tap handler is set.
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
import com.eldero.zhixueu.bean.ReadSubmitEntity;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.ResourceUtil;

import java.util.List;

public class ReadResultAdapter extends RecyclerView.Adapter<ReadResultAdapter.ReadResultViewHolder> {


    private Context mContext;

    private List<ReadSubmitEntity> mRankListEntity;

    private OnItemClickListener mItemClickListener;

    /**
     * 1 selects the direct-read layout and its extra fields, and every other value selects the
     * result layout. It is set only in the constructor, so all holders in one adapter match the
     * same mode.
     */
    private int mType =0;


    public ReadResultAdapter(Context context, List<ReadSubmitEntity> notoiceReceivedData, int type) {
        this.mContext = context;
        this.mRankListEntity = notoiceReceivedData;
        this.mType = type;

    }


    @Override
    public ReadResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row in an adapter shares the layout chosen by mType.
        return  1==mType?new ReadResultViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_direct_read, parent, false)):
                new ReadResultViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_read_result, parent, false));
    }

    @Override
    public void onBindViewHolder(ReadResultViewHolder holder, int position) {
        // The position is copied into a final local so the click listener below can capture it.
        // The listener reports the position as it was at bind time.
        final int currentPositon = position;
        final ReadSubmitEntity currentData = mRankListEntity.get(currentPositon);

        // A null or empty avatar falls back to the placeholder drawable, so a recycled row never
        // keeps the previous student's picture.
        if (!TextUtils.isEmpty(currentData.avatar)) {
            LoadImage.loadTheCirclePicture(mContext, currentData.avatar, holder.mAvatar);
        } else {
            LoadImage.loadTheCirclePicture(mContext, R.drawable.zhanwei_touxiang, holder.mAvatar);
        }

        if (!TextUtils.isEmpty(currentData.className)) {
            holder.mClassName.setText(currentData.className);
        } else {
            // Empty values are written as "" rather than skipped because holders are recycled.
            // Skipping would leave the previous row's text in place.
            holder.mClassName.setText("");
        }

        // Only a mode 1 holder looks up the article, book, time, status and root views. In other
        // modes those fields are null and must not be touched.
        if (mType == 1) {

            if (!TextUtils.isEmpty(currentData.userName)) {
                holder.mUserName.setText(currentData.userName);
            } else {
                holder.mUserName.setText("");
            }
            if (!TextUtils.isEmpty(currentData.name)) {
                holder.mArticleName.setText(currentData.name);
            } else {
                holder.mArticleName.setText("");
            }
            if (!TextUtils.isEmpty(currentData.bookName)) {
                holder.mBookName.setText(currentData.bookName);
            } else {
                holder.mBookName.setText("");
            }
            if (!TextUtils.isEmpty(currentData.createTime)) {
                // createTime is formatted into the read_submit_time string resource instead of
                // being shown raw.
                holder.mTime.setText(ResourceUtil.getString(R.string.read_submit_time,currentData.createTime));
            } else {
                holder.mTime.setText("");
            }

            // readingState 1 hides the status icon and any other value shows it. INVISIBLE keeps
            // the icon's space, so row contents do not shift between the two states.
            if (1 == currentData.readingState) {
                holder.mReadStatus.setVisibility(View.INVISIBLE);
            }else{
                holder.mReadStatus.setVisibility(View.VISIBLE);

            }
            holder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is called without a null check, so setOnItemClickListener must
                    // run before any row can be tapped.
                    mItemClickListener.onItemClick(currentPositon, currentData);
                }
            });

        } else {
            // In these modes the entity's name field, not userName, fills the name view.
            if (!TextUtils.isEmpty(currentData.name)) {
                holder.mUserName.setText(currentData.name);
            } else {
                holder.mUserName.setText("");
            }
        }


    }

    @Override
    public int getItemCount() {
        // The list is the caller's own instance, so its changes appear once the adapter is
        // notified.
        return mRankListEntity.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ReadSubmitEntity entity);
    }


    /**
     * This is an inner, non-static class so the constructor can read the adapter's mType and look
     * up only the ids that exist in the chosen layout.
     */
    class ReadResultViewHolder extends RecyclerView.ViewHolder {
        public ImageView mReadStatus;
        public ImageView mAvatar;
        public TextView mUserName;
        public TextView mClassName;
        public TextView mArticleName;
        public TextView mBookName;
        public TextView mTime;
        public LinearLayout mRoot;

        public ReadResultViewHolder(View itemView) {
            super(itemView);

            if (mType == 1) {
                mRoot = (LinearLayout) itemView.findViewById(R.id.rl_item_direct_read_root);
                mReadStatus = (ImageView) itemView.findViewById(R.id.iv_read_status);
                mAvatar = (ImageView) itemView.findViewById(R.id.iv_student_avatar);
                mUserName = (TextView) itemView.findViewById(R.id.tv_student_name);
                mClassName = (TextView) itemView.findViewById(R.id.tv_student_class);
                mArticleName = (TextView) itemView.findViewById(R.id.tv_article_name);
                mBookName = (TextView) itemView.findViewById(R.id.tv_book_name);
                mTime = (TextView) itemView.findViewById(R.id.tv_time);
            }else{
                mAvatar = (ImageView) itemView.findViewById(R.id.iv_item_student_avatar);
                mUserName = (TextView) itemView.findViewById(R.id.iv_item_student_name);
                mClassName = (TextView) itemView.findViewById(R.id.iv_item_student_class);
            }

        }
    }
}
