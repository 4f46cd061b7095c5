/*
 * Supplies image pages for a VrBannerLayout carousel, loading drawable resource ids from an
 * integer list into each page's ImageView with Glide. A click on a page is forwarded to the
 * OnBannerItemClickListener that was set, with the adapter position. The item count equals the
 * list size.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.views.VrBannerLayout;

import java.util.List;

public class VrBannerAdapter extends RecyclerView.Adapter<VrBannerAdapter.BannerHolder> {

    private Context context;
    /**
     * Integer resource ids handed directly to Glide's load.
     */
    private List<Integer> list;
    private VrBannerLayout.OnBannerItemClickListener onBannerItemClickListener;

    public VrBannerAdapter(Context context, List<Integer>  list) {
        super();
        this.context = context;
        this.list = list;
    }

    public void setOnBannerItemClickListener(final VrBannerLayout.OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the page takes its layout params
        // from the RecyclerView without being added twice.
        return new BannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vrbannerlayout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BannerHolder holder, final int position) {
        if (list != null && !list.isEmpty()) {
            // Maps the adapter position into the list by modulo; since getItemCount returns the
            // list size, position 2 of 3 stays 2.
            final int realPosition = position % list.size();
            ImageView view = holder.vr_img;
            Glide.with(context).load(list.get(realPosition)).into(view);
            holder.vr_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the adapter position, and requires setOnBannerItemClickListener to
                    // have been called before a click, as the field starts out null.
                    onBannerItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class BannerHolder extends RecyclerView.ViewHolder {

        ImageView vr_img;

        BannerHolder(View itemView) {
            super(itemView);
            vr_img = (ImageView)itemView.findViewById(R.id.vr_img);
        }
    }
}
