/*
 * Shows AlbumEntity records as cards in a single layout, each with a cover image, album name and
 * an audio-count line. A tap on a card's root is passed to the registered OnItemClickListener with
 * the position and entity.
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
import com.eldero.zhixueu.bean.AlbumEntity;
import com.eldero.zhixueu.utils.GlideUtil;
import com.eldero.zhixueu.utils.ResourceUtil;

import java.util.List;

public class ReadSpaceAdapter extends RecyclerView.Adapter<ReadSpaceAdapter.ReadSpaceViewHolder>{

    private Context mContext;

    /**
     * This is held by reference to the caller's list, so the caller's changes show after the
     * adapter is notified.
     */
    private List<AlbumEntity> mRankListEntity;

    private OnItemClickListener mItemClickListener;



    public ReadSpaceAdapter(Context context, List<AlbumEntity> notoiceReceivedData) {
        this.mContext = context;
        this.mRankListEntity = notoiceReceivedData;
    }


    @Override
    public ReadSpaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReadSpaceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_read_space, parent, false));
    }

    @Override
    public void onBindViewHolder(ReadSpaceViewHolder holder, int position) {
        // The position is made final so the click listener can capture it. The listener reports
        // the position as it was at bind time.
        final int currentPosition = position;
        final AlbumEntity currentData = mRankListEntity.get(currentPosition);

        if (!TextUtils.isEmpty(currentData.name)) {
            holder.mAlbumName.setText(currentData.name);
        } else {
            // The text is cleared instead of left alone so a recycled card does not show the
            // previous album's name.
            holder.mAlbumName.setText("");
        }

        // When img is null or empty, no image is loaded and the placeholder is set directly,
        // replacing any cover left from recycling.
        if (!TextUtils.isEmpty(currentData.img)) {
            GlideUtil.loadImage(currentData.img,holder.mAlbumBg);
        } else {
            holder.mAlbumBg.setImageResource(R.drawable.zhanwei_base);
        }
        // The count is set on every bind, formatted into album_audio_num, with no empty case.
        holder.mAlbumNum.setText(ResourceUtil.getString(R.string.album_audio_num,currentData.count));



        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no null check, so setOnItemClickListener must be called before a card
                // is tapped.
                mItemClickListener.onItemClick(currentPosition,currentData);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mRankListEntity.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, AlbumEntity entity);
    }



    /**
     * The holder looks up every view once at creation, so binding only sets values.
     */
    class ReadSpaceViewHolder extends RecyclerView.ViewHolder {

        public TextView mAlbumName;
        public TextView mAlbumNum;
        public ImageView mAlbumBg;
        public RelativeLayout mRoot;


        public ReadSpaceViewHolder(View itemView) {
            super(itemView);
            mRoot = (RelativeLayout) itemView.findViewById(R.id.rl_item_read_space_root);
            mAlbumBg = (ImageView) itemView.findViewById(R.id.iv_item_sapce_album_logo);
            mAlbumName = (TextView) itemView.findViewById(R.id.tv_item_sapce_album_name);
            mAlbumNum = (TextView) itemView.findViewById(R.id.tv_item_sapce_album_num);

        }
    }
}
