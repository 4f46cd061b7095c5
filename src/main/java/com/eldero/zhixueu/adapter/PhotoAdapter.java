/*
 * A grid of chosen pictures for a RecyclerView, one cell per path plus a trailing add cell while
 * there is room. The cell count and view type both follow from paths.size() and max. Delete clicks
 * and picture clicks are reported through two optional listeners with the holder's current
 * position.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.zhixueu.Interface.CallBackCloseLisenter;
import com.eldero.zhixueu.Interface.CallBackItemLisenter;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.utils.LoadImage;

import java.util.List;

/**
 * 已选图片的方格列表：每张图一格（右上角可删除），未满 max 张时最后多一个添加格（view type 1）。
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    /**
     * The view type of the trailing add cell; picture cells use 0.
     */
    private static final int TYPE_ADD = 1;
    private int max;
    private Context context;
    private List<String> paths;
    private CallBackCloseLisenter closeLisenter;
    private CallBackItemLisenter itemLisenter;

    public PhotoAdapter(int max, Context context, List<String> paths) {
        this.max = max;
        this.context = context;
        this.paths = paths;
    }

    public void setCallBackLisenter(CallBackCloseLisenter lisenter) {
        closeLisenter = lisenter;
    }

    public void setCallBackItemLisenter(CallBackItemLisenter lisenter) {
        itemLisenter = lisenter;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the last path is the add cell, and only while there is room:
        // with max 9 and 3 paths, position 3 is the add cell, while with 9 paths position 8 is a
        // picture.
        return position == paths.size() && paths.size() < max ? TYPE_ADD : 0;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add cell, capped at max: 3 paths with max 9 gives 4 cells, and 9
        // paths gives 9, so the add cell disappears.
        return Math.min(paths.size() + 1, max);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(viewType == TYPE_ADD ? R.layout.item_photo_add : R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        // Only holders whose layout has the close view are treated as picture cells; they get the
        // picture loaded and a delete handler.
        if (holder.close != null) {
            LoadImage.loadPicture(context, paths.get(position), holder.image);
            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeLisenter != null) {
                        // getAdapterPosition is read at click time, so after removals the listener
                        // gets the current index and not the one captured at bind time.
                        closeLisenter.onColseButton(v, holder.getAdapterPosition());
                    }
                }
            });
        }
        // Set on every holder, add cell included; a click on the add cell reports position
        // paths.size().
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemLisenter != null) {
                    itemLisenter.onItemLisenter(v, holder.getAdapterPosition());
                }
            }
        });
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView close;

        PhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_photo_image);
            close = itemView.findViewById(R.id.item_photo_close);
        }
    }
}
